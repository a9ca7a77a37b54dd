/*
 * Reloads the download manager list off the main thread. The background step collects tasks
 * through the adapter and sorts them; the main-thread step copies them into fragment.downloadList
 * and switches between the list and the empty text. loading is true from onPreExecute until the
 * end of onPostExecute. The loading view appears only when the list was empty before.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.view.View;

import com.quadanor.market.R;
import com.quadanor.market.activity.AppManagerActivity;

import java.util.ArrayList;

final class LoadTasksTask extends AsyncTask {

	final DownLoadManagerFragment fragment;
	
	LoadTasksTask(DownLoadManagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	private ArrayList loadTasks() {
		try {
			// Sleeps 10 ms before collecting. An interrupt is only printed, and loading continues.
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ArrayList list = fragment.adapter.collectTasks();
		DownLoadManagerFragment.sortDownloads(fragment, list);
		return list;
	}	
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadTasks();
	}
	@Override
	protected final void onPostExecute(Object result) {
		ArrayList downloadList = (ArrayList)result;
		super.onPostExecute(downloadList);
		
		// A non-empty result replaces the contents of fragment.downloadList in place, which the
		// adapter reads on every call. A null or empty result shows the purge text and turns edit
		// mode on instead. Both branches cast context to AppManagerActivity.
		if(downloadList!= null && downloadList.size() != 0) {
			fragment.downloadList.clear();
			fragment.downloadList.addAll(downloadList);
			fragment.adapter.notifyDataSetChanged();
			
			((AppManagerActivity)fragment.context).setEditMode(false);
			fragment.listView.setVisibility(View.VISIBLE);
			fragment.footerView.setVisibility(View.GONE);
			fragment.emptyText.setVisibility(View.GONE);
		}else {
			fragment.listView.setVisibility(View.GONE);
			fragment.emptyText.setVisibility(View.VISIBLE);
			fragment.emptyText.setText(R.string.download_manager_down_purge);
			((AppManagerActivity)fragment.context).setEditMode(true);
		}
		fragment.loadingView.setVisibility(View.GONE);
		fragment.loading = false;
	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		fragment.loading = true;
		if(fragment.downloadList != null && fragment.downloadList.size() != 0) {
			
		}else {
			fragment.loadingView.setVisibility(View.VISIBLE);
		}
	}
}
