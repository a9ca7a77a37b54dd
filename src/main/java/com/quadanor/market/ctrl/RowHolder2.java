/*
 * Holds one row's layout and label, tied to the MoreContentAdapter that created it.
 */
package com.quadanor.market.ctrl;

import android.widget.LinearLayout;
import android.widget.TextView;

final class RowHolder2 {
	final MoreContentAdapter owner;
	
	RowHolder2(MoreContentAdapter owner) {
		this.owner = owner;
	}

	LinearLayout layout;
	TextView     label;
}
