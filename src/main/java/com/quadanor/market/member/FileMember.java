/*
 * Process-wide cache of strings kept as files under the app cache directory, one file per URI
 * named by the URI's hashCode, read and written through native methods from the FileOption
 * library. getInstance creates the single instance on first use, and putCache and getCache both
 * map a URI to the same file path. trimIfNeeded starts a CacheTrimTask on a new thread when the
 * directory holds many files, and clearCache starts a CacheClearTask the same way. If the native
 * library failed to load, reads return null and writes only log.
 */
package com.quadanor.market.member;

import android.content.Context;

import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.ctrl.MarketHelper;

import java.io.File;

public class FileMember
{
	static FileMember instance;
	
	Context context;
	String cacheDir;
	/**
	 * Byte threshold read by CacheTrimTask; once the summed file sizes pass it, the whole cache
	 * directory is emptied.
	 */
	int maxCacheSize = 10383360;
	private final int expireTime = 1000 * 60 * 5;
	long lastWriteTime = -1;
	
	static
	{
		try
		{
			System.loadLibrary("FileOption");
		}
		catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace();
		}
	}

	private FileMember(Context context)
	{
		this.context = context;
		cacheDir = context.getCacheDir().getAbsolutePath() + File.separatorChar + "files/"; 
		File dir = new File(cacheDir);
		if(!dir.exists())
			dir.mkdirs();
	}
	
	public static FileMember getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new FileMember(context);
		}
		return instance;
	}
	
	private native String read(String filename);
	
	public synchronized String getCache(String uri)
	{
		String result = null;
		// Two URIs with the same hashCode share one file, so the later putCache replaces the
		// earlier entry.
		String filename = cacheDir + File.separatorChar + uri.hashCode();
		File file = new File(filename);
		if(file.exists())
		{
			try
			{
				result = read(file.getAbsolutePath());
			}
			catch (UnsatisfiedLinkError e)
			{
				
			}
		}
		return result;
	}
	
	private native void write(String filename, String data);
	
	private synchronized void saveFile(String filename, String data)
	{
		File file = new File(filename);
		if(file.exists())
			file.delete();
		
		try
		{
			write(file.getAbsolutePath(), data);
		}
		catch (UnsatisfiedLinkError e)
		{
			e.printStackTrace();
			Logger.a("Error FileMember", "file  写入失败");
		}
	}
	
	public final void trimIfNeeded()
	{
		lastWriteTime = System.currentTimeMillis();
		File dir = new File(cacheDir);
		if(dir.exists())
		{
			File[] files = dir.listFiles();
			// Trims only when there are more than 200 files; CacheTrimTask then decides by total
			// size.
			if(files != null && files.length > 200)
			{
				trimCache();
			}
		}
	}
	 
	
	public final void putCache(String uri, String content)
	{
		String filename = cacheDir + File.separatorChar + uri.hashCode();
		saveFile(filename, content);
	}
	
	public final synchronized void clearCache()
	{
		new Thread(new CacheClearTask(this)).start();
	}

	private synchronized void trimCache()
	{
		new Thread(new CacheTrimTask(this)).start();
	}
	
	/**
	 * Deletes the files directly inside the update folder under MarketHelper.APP_DIR_PATH;
	 * CacheClearTask calls it once per cache file it deletes.
	 */
	public static void clearUpdateCache()
	{
		String path = MarketHelper.APP_DIR_PATH + "update/";
		File file = new File(path);
		if (file.exists())
		{
			File[] files = file.listFiles();
			if (file.length() > 0)
			{
				for (File f : files)
				{
					f.delete();
				}
			}
		}

	}

	public final long getCacheSize()
	{
		long size = 0;
		// listFiles returns null if the directory is missing, and the size is then 0.
		File[] files = new File(cacheDir).listFiles();
		if(files == null)
			return size;
		for(File file : files)
		{
			size += file.length();
		}
		return size;
	}

}
