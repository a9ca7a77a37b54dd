/*
 * Gives AsyncTask subclasses one start method that uses the shared thread pool where the platform
 * allows it.
 */
package com.quadanor.market.task;

import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseAsyncTask extends AsyncTask {
    public final AsyncTask executeCompat(Object... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        return execute(params);
    }
}
