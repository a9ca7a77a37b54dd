// Stand-in for the Volley fork's request queue (com.android.volley.u); the real Volley 1.2.1 RequestQueue does the work.
package com.android.volley;

public class u extends RequestQueue {
	public u(Cache cache, Network network) {
		super(cache, network);
	}

	public void b() {
		stop();
	}
}
