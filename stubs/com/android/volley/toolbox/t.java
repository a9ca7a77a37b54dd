// Stand-in for the Volley fork's request handle (com.android.volley.toolbox.t): wraps Volley 1.2.1's ImageContainer.
package com.android.volley.toolbox;

public class t {
	final ImageLoader.ImageContainer container;

	t(ImageLoader.ImageContainer container) {
		this.container = container;
	}

	public void a() {
		container.cancelRequest();
	}
}
