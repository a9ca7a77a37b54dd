/*
 * Runnable that sums the lengths of the files directly in the owner's cache directory and deletes
 * every one of them once that sum exceeds owner.maxCacheSize.
 */
package com.quadanor.market.member;

import java.io.File;

final class CacheTrimTask implements Runnable
{
	
	final FileMember owner;
	
	CacheTrimTask(FileMember owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		File dir = new File(owner.cacheDir);
		if(dir.exists())
		{
			int size = 0;
			File[] dirs = dir.listFiles();
			for(File f : dirs)
			{
				if(f.exists())
				{
					size += f.length();
				}
			}
			
			if(size > owner.maxCacheSize)
			{
				for(File f : dirs)
				{
					if(f.exists())
					{
						f.delete();
					}
				}
			}
		}
	}

}
