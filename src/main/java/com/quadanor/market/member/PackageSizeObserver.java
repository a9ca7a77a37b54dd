/*
 * Binder callback that copies a package's cache, data and code sizes into the given
 * PackageSizeQuery, setting the volatile totalSize last, which getPackageSizes polls as its signal
 * that the sizes have arrived.
 */
package com.quadanor.market.member;

import android.content.pm.PackageStats;

public final class PackageSizeObserver extends android.content.pm.IPackageStatsObserver.Stub
{
 
    final PackageSizeQuery query;
 
    public PackageSizeObserver(PackageSizeQuery query)
    {
        this.query = query;
    }
 
    @Override
    public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
    {
    	query.cacheSize = pStats.cacheSize;
    	query.dataSize = pStats.dataSize;
    	query.codeSize = pStats.codeSize;
    	query.totalSize = query.dataSize + query.cacheSize
    			+ query.codeSize;
    }
 
}
