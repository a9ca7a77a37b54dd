/*
 * Plain holder that pairs a text label with start and end integer positions.
 */
package com.quadanor.market.util;

public final class LabeledRange {
    public String label;

    public int    start;

    public int    end;
}
