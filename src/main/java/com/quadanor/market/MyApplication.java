/*
 * Process-wide state holder, reached through getInstance once onCreate has run. It keeps the
 * download map keyed by apkPath, loaded lazily from DatabaseManager2, plus the installed-app map,
 * the app list and a pending list. Download control methods first update the map entry, and for
 * startDownload the database too. They then send an explicit intent to the download service whose
 * "type" extra selects the action and whose "url" extra names the entry's apkPath.
 */
package com.quadanor.market;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.database.DownloadInfo;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.member.InstalledApp;
import com.quadanor.market.util.UpdatePrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    static MyApplication instance;
    Context context;

    public List appList;
    public Map appInfos;

    ArrayList pendingList;
    /**
     * Keyed by DownloadInfo.apkPath; it is a synchronized map, and the multi-step updates below
     * also lock on it.
     */
    private Map<String, DownloadInfo> downloads;
    private int downloadLimit = 0;
    public int mode = 1;
    private String channel = "";
    private boolean initialized = false;
    private final Object updateLock = new Object();

    public static MyApplication getInstance(){
        return instance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        context = this;
        // Created here so the synchronized blocks below have a map to lock on from the start.
        downloads = Collections.synchronizedMap(new HashMap<String, DownloadInfo>());
        instance = this;
        
        
        Resources resources = this.getResources();
        // Applies a default Configuration, e.g. a font scale of 1, to the app's resources in place
        // of the device's own settings.
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees the pending and app lists; getAppList then hands out the emptied list rather than
        // null.
        if (pendingList != null && !pendingList.isEmpty()) {
            pendingList.clear();
        }
        if (appList != null && !appList.isEmpty()) {
            appList.clear();
        }
       
        Logger.debug("application", "Market app  is low memory");
    }

	public final boolean isInitialized() {
		return initialized;
	}

	public final ArrayList getPendingList() {
		return pendingList;
	}

	public final void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public final void setPendingList(ArrayList pendingList) {
		this.pendingList = pendingList;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setDownloadLimit(int limit) {
		this.downloadLimit = limit;
	}

	/**
	 * Reloads from the database whenever the map is missing or empty, so with no stored downloads
	 * every call queries again. Each loaded entry gets ignoreStatus 1 if UpdatePrefs marks its
	 * package as ignored, otherwise 0. A reload replaces the map object, so callers should not
	 * keep an old reference.
	 */
	public final Map<String, DownloadInfo> getDownloads() {
		if (downloads == null || downloads.size() == 0) {
			DatabaseManager2 dm = DatabaseManager2.getInstance(context);
			downloads = Collections.synchronizedMap(new HashMap<String, DownloadInfo>());
			List<DownloadInfo> list = dm.getAllData();
			if (list != null) {
				for (int i = 0, size = list.size(); i < size; i++) {
					DownloadInfo info = list.get(i);
					if (!UpdatePrefs.isIgnoredUpdate(context, info.packageName)) {
						info.ignoreStatus = 0;
					}
					else {
						info.ignoreStatus = 1;
					}
					// Rows sharing an apkPath collapse to one entry, and the last row read wins.
					downloads.put(info.apkPath, info);
				}
			}
		}
		return downloads;
	}


	public final DownloadInfo getDownload(String key) {
		DownloadInfo info = null;

		synchronized (downloads) {
			if (downloads != null)
				info = downloads.get(key);
		}

		return info;
	}

	public final DownloadInfo removeDownload(String key) {
		DownloadInfo info;

		synchronized (downloads) {
			info = downloads.remove(key);
		}

		return info;
	}

    public final void addDownload(DownloadInfo info) {
    	if (info != null) {
    		synchronized (downloads) {
				if (downloads == null) {
					downloads = Collections.synchronizedMap(new HashMap<String, DownloadInfo>());
				}

				downloads.put(info.apkPath, info);
			}
    	}
    }

    /**
     * Records status 4 in the map, then sends type 3 for the entry's apkPath; nothing is sent when
     * the map is null.
     */
    public final void pauseDownload(DownloadInfo info) {
        if (info != null) {
            if (downloads != null) {
                synchronized (downloads) {
                    info.loadStatus = 4;
                    downloads.put(info.apkPath, info);
                }

                // tell the service to pause
                Intent downIntent = new Intent("com.market.download.services.IDownloadService").setPackage(getPackageName());
                downIntent.putExtra("type", 3);
                downIntent.putExtra("url", info.apkPath);
                startService(downIntent);
            }
        }
    }


    /**
     * Collects entries with status 1 or 2 first and changes them afterwards, so the map is not
     * written while its values are being iterated. One type 7 intent is sent, and only when at
     * least one entry matched.
     */
    public final void pauseAllDownloads() {

        List<DownloadInfo> list = new ArrayList<DownloadInfo>();

        Iterator iter = downloads.values().iterator();
        while (iter.hasNext()) {
            DownloadInfo info = (DownloadInfo)iter.next();
            if (info.loadStatus == 1 || info.loadStatus == 2) {
                list.add(info);
            }
        }

        int size = list.size();
        if (size > 0) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();)  {
                DownloadInfo data = (DownloadInfo) iterator.next();
                data.loadStatus = 4;
                data.networkPause = false;
                downloads.put(data.apkPath, data);
            }

            // tell the service to pause everything
            Intent downIntent = new Intent("com.market.download.services.IDownloadService").setPackage(getPackageName());
            downIntent.putExtra("type", 7);
            startService(downIntent);
        }

    }



    /**
     * Marks the entry as status 2, stores it in the map and the database, then sends type 6 with
     * its apkPath.
     */
    public final void startDownload(DownloadInfo info) {
    	if (info != null) {
    		synchronized (downloads) {
				if (downloads == null) {
					downloads = Collections.synchronizedMap(new HashMap<String, DownloadInfo>());
				}

				// startTime is kept only when it is positive and the status is 7 or 4. E.g. status
				// 4 with startTime 1000 keeps 1000, while status 5 gets the current time.
				if (info.startTime <= 0
						|| (info.loadStatus != 7
						&& info.loadStatus != 4)) {
					info.startTime = System.currentTimeMillis();
				}

				info.loadStatus = 2;
				info.updateTimeMillis = 0;

				downloads.put(info.apkPath, info);

				DatabaseManager2 dm = DatabaseManager2.getInstance(context);
				dm.saveDownloadInfo(info);
			}

            // make service to start downloading
            Intent downIntent = new Intent("com.market.download.services.IDownloadService").setPackage(getPackageName());
            downIntent.putExtra("type", 6);
            downIntent.putExtra("url", info.apkPath);
            startService(downIntent);
		}
    }

    /**
     * Restarts every entry with status 4 or 5; they are gathered first because startDownload
     * writes back into the same map.
     */
    public final void restartDownloads() {

        List<DownloadInfo> list = new ArrayList<DownloadInfo>();

        Iterator iter = downloads.values().iterator();
        while (iter.hasNext()) {
            DownloadInfo info = (DownloadInfo)iter.next();
            if (info.loadStatus == 4 || info.loadStatus == 5) {
                list.add(info);
            }
        }

        Iterator it = list.iterator();
        while (it.hasNext()) {
            DownloadInfo data = (DownloadInfo)it.next();
            startDownload(data);
        }
    }

    /**
     * Calls getDownloads first so the map is loaded, then returns how many entries were restarted,
     * which is 0 when Wi-Fi is off.
     */
    public final int startPendingDownloads() {
        // restart pending and running tasks, only on wifi
        int count = 0;
        getDownloads();
        if (MarketHelper.isWifiEnabled(context)) {

            List<DownloadInfo> list = new ArrayList<DownloadInfo>();

            Iterator iter = downloads.values().iterator();
            while (iter.hasNext()) {
                DownloadInfo info = (DownloadInfo)iter.next();
                if (info.loadStatus == 2 || info.loadStatus == 1) {
                    list.add(info);
                }
            }

            count = list.size();

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                DownloadInfo data = (DownloadInfo)iterator.next();
                startDownload(data);
            }

        }
        return count;
    }

    /**
     * Starts the download service with no "type" extra.
     */
    public final void startDownloadService() {
        Intent startIntent = new Intent("com.market.download.services.IDownloadService").setPackage(getPackageName());
        startService(startIntent);
    }

    /**
     * Only sends type 4 for the entry's apkPath; the map and the database are left as they are
     * here.
     */
    public final void cancelDownload(DownloadInfo info) {
        if (info != null) {
            Intent cancelIntent = new Intent("com.market.download.services.IDownloadService").setPackage(getPackageName());
            cancelIntent.putExtra("type", 4);
            cancelIntent.putExtra("url", info.apkPath);
            startService(cancelIntent);
        }
    }

    /**
     * Stores the entry in memory only; unlike startDownload, it writes nothing to the database.
     */
    public final void saveDownload(DownloadInfo info) {
    	if (info != null) {
    		synchronized (downloads) {
				if (downloads == null) {
					downloads = Collections.synchronizedMap(new HashMap<String, DownloadInfo>());
				}

				downloads.put(info.apkPath, info);
			}
    	}
    }

	public final Object getUpdateLock() {
		return updateLock;
	}

	public final void setAppList(List appList) {
		this.appList = appList;
	}

	/**
	 * Counts entries whose status is 1, 2 or 4; e.g. statuses 2, 4 and 5 give 2.
	 */
	public final int countActiveDownloads() {
		if (downloads != null && !downloads.isEmpty()) {
			int count = 0;
			for (String key : downloads.keySet()) {
				DownloadInfo info = this.downloads.get(key);
				if (info.loadStatus == 2
						|| info.loadStatus == 1
						|| info.loadStatus == 4) {
					count++;
				}
			}

			return count;
		}

		return 0;
	}

	/**
	 * Queries installed apps only when the cache is missing or empty; refreshAppInfos below always
	 * queries.
	 */
	public final Map loadAppInfos() {
		if (appInfos == null || appInfos.isEmpty()) {
			appInfos = MarketHelper.getInstalledApps(context);
		}
		return appInfos;
	}

	public final Map refreshAppInfos() {
		if (appInfos == null || appInfos.isEmpty()) {
			appInfos = MarketHelper.getInstalledApps(context);
		}
		else {
			// Clearing first also empties the old map for any caller still holding it.
			appInfos.clear();
			appInfos = MarketHelper.getInstalledApps(context);
		}
		return appInfos;
	}

	public final Map getAppInfos() {
		return appInfos;
	}

	/**
	 * Never returns null: a missing list is replaced by a new empty one.
	 */
	public final List getAppList() {
		if (appList == null) {
			appList = new ArrayList();
		}
		return appList;
	}

	public final void removeAppInfo(String key) {
		if (appInfos != null) {
			appInfos.remove(key);
		}
	}

	/**
	 * Does nothing until appInfos has been loaded, e.g. by loadAppInfos.
	 */
	public final void putAppInfo(String key, InstalledApp info) {
		if (appInfos != null) {
			appInfos.put(key, info);
		}
	}

	/**
	 * Always rereads every row into the existing map; unlike getDownloads, it leaves ignoreStatus
	 * untouched.
	 */
	public final void reloadDownloads() {

		DatabaseManager2 dm = DatabaseManager2.getInstance(context);
		if (downloads == null) {
			downloads = Collections.synchronizedMap(new HashMap<String, DownloadInfo>());
		}

		downloads.clear();

		List<DownloadInfo> list = dm.getAllData();
		if (list != null) {
			for (int i = 0, size = list.size(); i < size; i++) {
				DownloadInfo info = list.get(i);
				downloads.put(info.apkPath, info);
			}
		}
	}

	public final InstalledApp getAppInfo(String key) {
		if (appInfos != null && appInfos.size() != 0) {
			return (InstalledApp) appInfos.get(key);
		}
		return null;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}
	
	public final String getChannel() {
		return channel;
	}

	/**
	 * Counts the apps in the app list whose package fails the ignore check.
	 */
	public final int countUninstalledApps() {
		int count = 0;
		if (appList != null) {
			int size = appList.size();
			for (int i = 0; i < size; i++) {
				// Each element must be an AppInfo; any other type throws ClassCastException here.
				AppInfo info = (AppInfo) appList.get(i);
				if (!UpdatePrefs.isIgnoredUpdate(context, info.packageName)) {
					count++;
				}
			}
		}
		return count;
	}
}
