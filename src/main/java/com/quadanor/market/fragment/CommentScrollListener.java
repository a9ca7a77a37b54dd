package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;

/**
 * Scroll listener for the comment list that pages in 30 comments at a time once the last visible
 * row nears the end.
 */
final class CommentScrollListener implements android.widget.AbsListView.OnScrollListener {
	final AppCommentFragment fragment;
	private CommentLoadTask pendingTask;
	
	CommentScrollListener(AppCommentFragment appcommentfragment) {
		super();
		fragment = appcommentfragment;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// Index one past the last visible row, e.g. first 10 plus 8 visible gives 18; compared
		// against the item count below.
		fragment.totalCount = i + j;
		fragment.pageNumber = k;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		if (fragment.comments != null && !fragment.loaded) {
			if (fragment.comments.isEmpty()) {
				fragment.loadComments();
				return;
			}
			// Near the end of the list: request the next page of 30 comments
			if (fragment.totalCount >= -3 + fragment.pageNumber) {
				if (pendingTask != null && pendingTask.getStatus() != AsyncTask.Status.FINISHED) {
					return;
				}
				fragment.nextPage = 1 + fragment.nextPage;
				// Offset of the page to fetch: after the increment, nextPage 2 gives offset 30.
				int j = (fragment.nextPage - 1) * 30;
				CommentLoadTask commentloadtask = new CommentLoadTask(fragment, false, String.valueOf(30), String.valueOf(j), "new");
				pendingTask = commentloadtask;
				// From API 11 the default executor is serial, so the pool executor is chosen
				// explicitly to run alongside other tasks.
				if (Build.VERSION.SDK_INT >= 11) {
					commentloadtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
				} else {
					commentloadtask.execute(new String[0]);
				}
			}
		}
	}
}
