/*
 * ActionBarActivity base class that adds two request-code constants, 100 and 101, and keeps the
 * default onCreate.
 */
package com.quadanor.market;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class BaseFragmentActivity2 extends ActionBarActivity {

	final int requestCodeFirst = 100;
	final int requestCodeSecond = 101;


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

	}

}
