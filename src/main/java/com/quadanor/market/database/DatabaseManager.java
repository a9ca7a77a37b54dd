/*
 * Holds a context and an AppDatabaseHelper for temp.db, both built from the context passed in.
 */
package com.quadanor.market.database;

import android.content.Context;

public final class DatabaseManager {
    Context context;
    AppDatabaseHelper helper;

    public DatabaseManager(Context context) {
        helper = new AppDatabaseHelper(context);
        this.context = context;
    }
}
