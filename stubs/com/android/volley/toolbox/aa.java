// Stand-in for the Volley fork's queue factory (com.android.volley.toolbox.aa): a started Volley 1.2.1 queue with its disk cache in the folder given.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.io.File;

public class aa {
	public static RequestQueue a(Context context, String dir) {
		RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(dir)), new BasicNetwork(new HurlStack()));
		queue.start();
		return queue;
	}
}
