/*
 * Holds downloads waiting to start in first-in, first-out order and hands them one at a time to
 * the scheduler's worker thread. Every access to the list locks on this object. takeNext waits by
 * polling every 10 ms until the owner's activeTasks list holds fewer than three tasks and an entry
 * is waiting.
 */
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
				DownloadInfo next;
				synchronized (this) {
					next = (DownloadInfo) queue.poll();
				}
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

	public final synchronized DownloadInfo getAt(int index) {
		if (index >= size()) {
			return null;
		} else {
			// The cast holds because the constructor always creates a LinkedList.
			LinkedList llist = (LinkedList) queue;
			return (DownloadInfo) llist.get(index);
		}
	}

	public final synchronized void offer(DownloadInfo task) {
		queue.offer(task);
	}

	public final synchronized int size() {
		return queue.size();
	}

	public final synchronized boolean remove(DownloadInfo task) {
		return queue.remove(task);
	}

	public final synchronized void clear() {
		queue.clear();
	}
}
