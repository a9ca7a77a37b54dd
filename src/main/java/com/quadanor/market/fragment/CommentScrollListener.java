/*
 * Pages comments into an AppCommentFragment as the list scrolls. onScroll records the visible end
 * and item count on the fragment, and onScrollStateChanged reads them to start a CommentLoadTask
 * for the next block of 30.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;

final class CommentScrollListener implements android.widget.AbsListView.OnScrollListener {
	final AppCommentFragment fragment;
	/**
	 * Holds the last task started, so only one page request runs at a time.
	 */
	private CommentLoadTask pendingTask;
	
	CommentScrollListener(AppCommentFragment appcommentfragment) {
		super();
		fragment = appcommentfragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.visibleEnd = firstVisibleItem + visibleItemCount;
		fragment.itemCount = totalItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Nothing loads until the fragment has a comment list and its loaded flag is false. An
		// empty list is reloaded whole.
		if (fragment.comments != null && !fragment.loaded) {
			if (fragment.comments.isEmpty()) {
				fragment.loadComments();
				return;
			}
			// Near the end of the list: request the next page of 30 comments
			if (fragment.visibleEnd >= -3 + fragment.itemCount) {
				// A request still pending or running blocks a new one, so nextPage is not advanced
				// twice for the same page.
				if (pendingTask != null && pendingTask.getStatus() != AsyncTask.Status.FINISHED) {
					return;
				}
				fragment.nextPage = 1 + fragment.nextPage;
				// nextPage goes from 1 to 2, which gives offset (2 - 1) * 30 = 30, the second
				// block.
				int offset = (fragment.nextPage - 1) * 30;
				CommentLoadTask commentloadtask = new CommentLoadTask(fragment, false, String.valueOf(30), String.valueOf(offset), "new");
				pendingTask = commentloadtask;
				// From API 11, executeOnExecutor puts the task on the shared thread pool rather
				// than the default executor.
				if (Build.VERSION.SDK_INT >= 11) {
					commentloadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				} else {
					commentloadtask.execute(new String[0]);
				}
			}
		}
	}
}
