/*
 * Unbound service that, on each start command, runs a RecommendTask to fetch the recommended apps
 * from serverUrl, and that tells that task whether a package is installed.
 */
package com.quadanor.market.recommand;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

public class RecommadServer extends Service
{
	Context context;
	
	String serverUrl = "http://json.appstore.example/json/bibei/1.json";

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		RecommendTask task = new RecommendTask(this);
		task.execute(new Void[0]);
		return super.onStartCommand(intent, 1, startId);
	}

	public final boolean isInstalled(String packagename)
	{
		// Null or empty names count as not installed; otherwise a package is installed when
		// getApplicationInfo finds it, and GET_UNINSTALLED_PACKAGES also lets it find removed
		// packages that kept their data.
		boolean result = packagename != null && !"".equals(packagename);
		if(result)
		{
			try
			{
				context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
				
			}catch(PackageManager.NameNotFoundException e)
			{
				result = false;
			}
		}
		return result;
	}

}
