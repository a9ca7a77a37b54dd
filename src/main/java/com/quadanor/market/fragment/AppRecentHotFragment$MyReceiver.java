/*
 * Turns download-progress and package install/remove broadcasts into single-row refreshes on the
 * owning fragment's adapter. Download broadcasts are matched by their "url" extra, and the
 * broadcast "type" is mapped to an adapter state code. Package broadcasts are matched by the
 * package name taken from the intent's data string. The adapter field is read each time a
 * broadcast arrives, so the receiver works with whatever adapter the fragment holds at that
 * moment.
 */
package com.quadanor.market.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRecentHotFragment$MyReceiver extends BroadcastReceiver
{
    final AppRecentHotFragment fragment;
    
    public AppRecentHotFragment$MyReceiver(AppRecentHotFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            String action = intent.getAction();
            if (action.equals("com.download.activities.Download"))
            {
                int type = intent.getIntExtra("type", -1);
                String url =  intent.getStringExtra("url");
                
                // Type 4 maps to 4, types 1 and 3 map to 3, and types 2 and 6 map to 6. A missing
                // extra (-1) or any other type refreshes nothing.
                switch (type)
                {
                    case 4:
                    {
                        this.fragment.adapter.refreshItemById(url, 4);
                        break;
                    }
                    case 1:
                    {
                        this.fragment.adapter.refreshItemById(url, 3);
                        break;
                    }
                    case 3:
                    {
                        this.fragment.adapter.refreshItemById(url, 3);
                        break;
                    }
                    case 6:
                    case 2:
                    {

                        this.fragment.adapter.refreshItemById(url, 6);
                        break;
                    }
                    case 9:
                    {

                        // Type 9 refreshes the same row twice, first with state 9 and then with
                        // state 6.
                        this.fragment.adapter.refreshItemById(url, 9);
                        this.fragment.adapter.refreshItemById(url, 6);
                        break;
                    }
                }
                
            }
            else if (action.equals("android.intent.action.PACKAGE_ADDED"))
            {
                String dataString = intent.getDataString();
                if (dataString != null)
                {
                    // Package broadcasts carry data such as "package:com.example.app". Splitting
                    // on ':' and taking index 1 yields "com.example.app".
                    String packageName = dataString.split(":")[1];
                    // Added packages pass code 1004 and removed packages pass 1005 (see below),
                    // both matched by package name.
                    this.fragment.adapter.refreshItemByPackage(packageName, 1004);
                }
            }
            else if (action.equals("android.intent.action.PACKAGE_REMOVED"))
            {
                String dataString = intent.getDataString();
                if (dataString != null)
                {
                    String packageName = dataString.split(":")[1];
                    this.fragment.adapter.refreshItemByPackage(packageName, 1005);
                }
            }
        }
    }
}
