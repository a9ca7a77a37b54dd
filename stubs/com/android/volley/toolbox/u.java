// Stand-in for the Volley fork's image listener (com.android.volley.toolbox.u): Volley 1.2.1's ImageLoader.ImageListener.
package com.android.volley.toolbox;

public interface u extends ImageLoader.ImageListener {
}
