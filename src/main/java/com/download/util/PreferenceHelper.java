package com.download.util;

import android.content.Context;

/** Keeps the URLs of the running downloads, one key "url" + slot each. */
public final class PreferenceHelper {
    public static void saveUrl(Context context, String key, String url) {
        // commit() writes synchronously, so the URL is stored before this returns.
        context.getSharedPreferences("download_urls", Context.MODE_PRIVATE).edit().putString(key, url).commit();
    }

    public static void removeSavedUrl(Context context, int index) {
        // The key is built as "url" + index, so saveUrl must be given keys in that form for them
        // to be removed here.
        context.getSharedPreferences("download_urls", Context.MODE_PRIVATE).edit().remove("url" + index).commit();
    }
}
