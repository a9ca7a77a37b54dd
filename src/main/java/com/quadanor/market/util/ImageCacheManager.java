/*
 * Keeps one shared image-loading setup. On first use it creates the image directory under
 * MarketHelper.APP_DIR_PATH, sizes a bitmap cache by API level, and builds a request queue and a
 * loader over them. display() sends each load through that loader. flush() and release() call into
 * it, and release() also stops the queue and drops the singleton, so the next getInstance()
 * rebuilds everything.
 */
package com.quadanor.market.util;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.aa;
import com.quadanor.market.ctrl.MarketHelper;

import java.io.File;

/**
 * 构建一个用于缓存ImageCache的管理对象
 *
 */
public final class ImageCacheManager {
	static ImageCacheManager instance;
	/**
	 * Static, so each construction overwrites it with the size chosen for the running API level.
	 */
	private static int cacheSize = 3 * 1024 * 1024;
	private final int CACHE_CAPACITY_FIXED = 5 * 1024 * 1024;
	String cacheDir = "";
	RequestQueue requestQueue = null;
	com.android.volley.recycle.a_2 bitmapCache = null;
	com.android.volley.toolbox.m imageLoader = null;
	Context context;
	
	private ImageCacheManager(Context context) {
		this.context = context;
		cacheDir = MarketHelper.APP_DIR_PATH + "/image/";
		File cacheF = new File(cacheDir);
		if (!cacheF.exists()) cacheF.mkdirs();
		
        int sdkVersion = Build.VERSION.SDK_INT; 
		// The sizes are 5 MiB (5242880) on API 21 and up, 3 MiB (3145728) on API 14 to 20, and 1
		// MiB (1048576) below 14.
		if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			cacheSize = 5242880;
		} else if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			cacheSize = 3145728;
		} else {
			cacheSize = 1048576;
		}
		requestQueue = aa.a(this.context, cacheDir);
		bitmapCache = new com.android.volley.recycle.a_2(cacheSize);
		imageLoader = new com.android.volley.toolbox.m(requestQueue, bitmapCache, this.context.getResources());
	}

	/**
	 * The instance is built on the first call with that call's context. Later calls ignore their
	 * argument until release() clears the instance.
	 */
	public static ImageCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCacheManager(context);
		}

		return instance;
	}

	public static void warmUp() {
	}

	public final ImageLoader.ImageContainer display(String uri, ImageView imageView, ImageLoader.ImageListener imageListener) {
		ImageLoader.ImageContainer handler = null;
		
		imageView.setTag(uri);
		
		if (imageListener==null) imageListener = com.android.volley.toolbox.m.a(imageView, new NoopImageListener(this));
        handler = imageLoader.a(imageView, uri, imageListener);
		return handler;
	}

	public final void release() {
		if (imageLoader != null) {
			imageLoader.b();
			imageLoader.a();
		}
		
		if(requestQueue != null)
			requestQueue.stop();
		
		instance = null;
	}

	public final void flush() {
		if (imageLoader != null) imageLoader.a();
	}
}
