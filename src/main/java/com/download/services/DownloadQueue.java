package com.download.services;

import com.quadanor.market.database.DownloadInfo;

import java.util.LinkedList;
import java.util.Queue;

final class DownloadQueue {

	final DownloadScheduler owner;
	private Queue queue;//IN-MEMORY/ FIFO

	public DownloadQueue(DownloadScheduler scheduler) {
		this.owner = scheduler;
		queue = new LinkedList();
	}

	public final DownloadInfo takeNext() {
		//检查正在运行的下载的数量
		//实际允许3的任务
		while (true) {
			if (owner.activeTasks.size() < 3) {
				DownloadInfo next = (DownloadInfo) queue.poll();
				if (next != null) {
					return next;
				}
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public final DownloadInfo getAt(int index) {
		if (index >= size()) {
			return null;
		} else {
			LinkedList llist = (LinkedList) queue;
			return (DownloadInfo) llist.get(index);
		}
	}

	public final void offer(DownloadInfo task) {
		queue.offer(task);
	}

	public final int size() {
		return queue.size();
	}

	public final boolean remove(DownloadInfo task) {
		return queue.remove(task);
	}

	public final void clear() {
		queue.clear();
	}
}
