// Stand-in for the Volley fork's load callback (com.android.volley.toolbox.v): a() when the image is shown, b() when it failed.
package com.android.volley.toolbox;

public interface v {
	void a();

	void b();
}
