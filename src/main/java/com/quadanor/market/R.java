package com.quadanor.market;

public final class R {
}
