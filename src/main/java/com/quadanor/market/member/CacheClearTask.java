package com.quadanor.market.member;

import com.quadanor.market.database.DatabaseManager2;

import java.io.File;

final class CacheClearTask implements Runnable
{

	final FileMember owner;
	
	CacheClearTask(FileMember owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		File[] files = new File(owner.cacheDir).listFiles();
		// listFiles returns null if the directory is missing, and the loop is then skipped.
		if(files != null) for(File file : files)
		{
			file.delete();
			//加上更新缓存的文件删除
			owner.clearUpdateCache();
		}
		
		DatabaseManager2 databaseManager2 = DatabaseManager2.getInstance(owner.context);
		// Also clears visit records from the database, on this background thread.
		databaseManager2.clearVisitRecords();

		
	}

}
