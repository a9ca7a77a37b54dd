/*
 * Runs one background UpdateCheckTask when started with the
 * "com.quadanor.market.filter_update_service" action, which MarketActivity.onCreate sends. The
 * started flag makes later start requests in the same service instance do nothing; onCreate resets
 * it. Binding is not supported, because onBind returns null.
 */
package com.quadanor.market;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import com.quadanor.market.database.DatabaseManager2;

public class MarketService extends Service {
    DatabaseManager2 dbHelper;

    MyApplication app;

    Context context;

    private boolean started = false;

    public IBinder onBind(Intent paramIntent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
        this.started = false;
        this.context = this;
        this.app = MyApplication.getInstance();
        this.dbHelper = DatabaseManager2.getInstance(this.context);
    }

    public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {
        // A restart by the system can deliver a null intent; nothing is started in that case.
        if (paramIntent == null)
            return super.onStartCommand(paramIntent, paramInt1, paramInt2);
        // Only the first matching start in this service instance launches the task; a second start
        // with the same action is ignored until the service is recreated.
        if (("com.quadanor.market.filter_update_service".equals(paramIntent.getAction())) && (!this.started)) {
            this.started = true;
            UpdateCheckTask localUpdateCheckTask = new UpdateCheckTask(this);
            // On API 11 and above, execute() runs tasks one at a time, so the thread pool executor
            // lets this check run alongside other AsyncTasks; older versions already run them in
            // parallel.
            if (Build.VERSION.SDK_INT >= 11) {
                localUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
            } else {
                localUpdateCheckTask.execute(new String[]{""});
            }
        }
        return super.onStartCommand(paramIntent, paramInt1, paramInt2);
    }
}
