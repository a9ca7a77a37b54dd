package com.quadanor.market.member;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import java.lang.reflect.Method;

public final class PackageSizeQuery
{

	private Context context;
	long cacheSize;
	long dataSize;
	long codeSize;
	volatile long totalSize;
	
	public PackageSizeQuery(Context context)
	{
		this.context = context;
		cacheSize = 0;
		dataSize = 0;
		codeSize = 0;
		totalSize = 0;
	}

	/**
	 * 获取程序占用空间：0-格式化后的总大小，1-总大小（字节）
	 * @param packaganame
	 * @return
	 */
	public final String[] getPackageSizes(String packaganame)
	{
		// The query object is kept between packages, so the last package's total must not end the wait.
		totalSize = 0;
		if (packaganame != null)
		{
			PackageManager pManager = context.getPackageManager();
			try
			{
				// From API 17 the hidden method also takes a user id, here the calling uid divided
				// by 100000.
				if (Build.VERSION.SDK_INT >= 17)
				{
					// Reflection on a hidden API; any failure is swallowed and totalSize stays 0.
					Method mGetPackageSizeInfo = pManager.getClass().getDeclaredMethod("getPackageSizeInfoAsUser",
							new Class[] { String.class, int.class, android.content.pm.IPackageStatsObserver.class });
					mGetPackageSizeInfo.invoke(pManager,
							new Object[] { packaganame, android.os.Process.myUid() / 100000, new PackageSizeObserver(this) });
				}
				else
				{

					Method mGetPackageSizeInfo = pManager.getClass().getDeclaredMethod("getPackageSizeInfo",
							new Class[] { String.class, android.content.pm.IPackageStatsObserver.class });
					mGetPackageSizeInfo.invoke(pManager, new Object[] { packaganame, new PackageSizeObserver(this) });
				}

			}
			catch (Exception ex)
			{
			}
		}
		int count = 0;
		// Waits at most 150 sleeps of 7 ms, about a second, for the observer callback, which comes
		// on a binder thread and may never come.
		while (totalSize == 0)
		{
			count++;
			try
			{
				Thread.sleep(7);
			}
			catch (Exception e)
			{
			}
			if (count == 150)
			{
				break;
			}
		}
		String[] str = new String[2];
		// A result that is still 0 is reported as zero bytes.
		str[0] = Formatter.formatFileSize(context, totalSize);
		// The int cast wraps for totals of 2 GB or more.
		str[1] = String.valueOf((int)totalSize);
		return str;
	}
}
