// Stand-in for the Volley fork's queue factory (com.android.volley.toolbox.aa): a started Volley 1.2.1 queue with its disk cache in the folder given.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.u;

import java.io.File;

public class aa {
	public static u a(Context context, String dir) {
		u queue = new u(new DiskBasedCache(new File(dir)), new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}
