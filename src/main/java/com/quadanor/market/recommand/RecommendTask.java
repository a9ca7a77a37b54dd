/*
 * Background fetch of recommended apps for RecommadServer. doInBackground loads the page from the
 * service's serverUrl, passes two of its numbers to MyApplication, marks every AppInfo as
 * fromRecommend and drops the apps already installed. onPostExecute then hands the remaining list
 * to MyApplication as the pending list, or stops the service when the fetch produced no list.
 */
package com.quadanor.market.recommand;

import android.os.AsyncTask;

import com.quadanor.market.MyApplication;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.AppInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public final class RecommendTask extends AsyncTask
{
	final RecommadServer service;
	
	public RecommendTask(RecommadServer service)
	{
		this.service = service;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		ArrayList result = fetchRecommendations();
		return result;
	}

	@Override
	protected final void onPostExecute(Object res)
	{
		ArrayList result = (ArrayList)res;
		super.onPostExecute(result);
		// A null list means the fetch threw or returned no page; a list left empty after filtering
		// still counts as success, is stored, and leaves the service running.
		if(result != null)
		{
			MyApplication.getInstance().setPendingList(result);
		}
		else
		{
			service.stopSelf();
		}
	}
	
	private ArrayList fetchRecommendations()
	{
		ArrayList apps = null;
		try
		{
			RecommendResult rpr = MarketHelper.fetchRecommendPage(service.context, service.serverUrl);
			if(rpr != null)
			{
				apps = rpr.apps;
				// currentPage and pageCount are reused as the application's mode and download limit.
				MyApplication.getInstance().setMode(rpr.currentPage);
				MyApplication.getInstance().setDownloadLimit(rpr.pageCount);
			}
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(apps!=null)
        {
            // Removal goes through the iterator so the list can shrink while it is walked; e.g.
            // three apps with one installed leave two.
            for (Iterator iterator = apps.iterator(); iterator.hasNext();)
            {
                AppInfo appInfo = (AppInfo)iterator.next();
                appInfo.fromRecommend = true;
                
                if(service.isInstalled(appInfo.packageName))
                {
                    iterator.remove();  //删除已经安装的应用
                }
            }
        }
		
		return apps;
	}

}
