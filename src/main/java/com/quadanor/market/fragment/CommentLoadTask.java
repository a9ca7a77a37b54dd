/*
 * Fetches one page of comments for the fragment's app in the background and merges it into the
 * fragment's comment list. A page number of "0" replaces the list and any other page appends to
 * it. A short or empty page marks the list as fully loaded and removes the footer. The first
 * response that arrives also fills in the rating summary, and later pages leave it unchanged.
 */
package com.quadanor.market.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.CategoryInfo;

final class CommentLoadTask extends AsyncTask {
    final AppCommentFragment fragment;
    boolean showProgress;
    String orderBy,
            pageNo,
            type;
    public CommentLoadTask(AppCommentFragment fragment,boolean showProgress,String orderBy,String pageNo,String type){
        this.fragment=fragment;
        this.showProgress=showProgress;
        this.orderBy=orderBy;
        this.pageNo=pageNo;
        this.type=type;
    }
    public final Object doInBackground(Object[] params){
        // An empty app id is normalised to an empty string before the request is made.
        if (TextUtils.isEmpty(fragment.appId)) { fragment.appId = ""; }
        CategoryInfo categoryInfo = MarketHelper.getComments(fragment.appInfo.packageName, fragment.appInfo.version, type, orderBy, pageNo, fragment.appId, fragment.appInfo.size);
        return categoryInfo;
    }

    public final void onPostExecute(Object object){
        CategoryInfo comment = (CategoryInfo)object;
        super.onPostExecute(comment);
        if (comment != null) {
            if (comment.items != null && !comment.items.isEmpty()) {
                // pageNo must be numeric, or Integer.valueOf throws NumberFormatException on the
                // UI thread.
                if (Integer.valueOf(pageNo).intValue() == 0) { fragment.comments.clear(); }
                fragment.comments.addAll(comment.items);
                fragment.commentAdapter.setList(fragment.comments);
                // A page with fewer than 30 items counts as the last one. For example, 12 items
                // remove the footer and stop further loads.
                if (comment.items.size() < 30) {
                    AppCommentFragment.removeFooter(fragment);
                    fragment.loaded = true;
                }
            } else {
                AppCommentFragment.removeFooter(fragment);
                fragment.loaded = true;
            }
            // The app id returned in the response's subtitle is kept, and the next page request
            // sends it.
            this.fragment.appId = comment.subtitle;
            if (this.fragment.commentInfo == null){
                fragment.commentInfo = comment;
                // The largest star count becomes the reference that percentOf sets each of the
                // five bars against, on a 0 to 100 scale.
                int max = AppCommentFragment.maxOfFive(fragment.commentInfo.rateFive, fragment.commentInfo.rateFour, fragment.commentInfo.rateThree, fragment.commentInfo.rateTwo, fragment.commentInfo.rateOne);
                fragment.averageText.setText(String.valueOf(fragment.commentInfo.rating));
                fragment.ratingBar.setRating(Float.valueOf(fragment.commentInfo.rating));
                fragment.starBar1.setMax(100);
                fragment.starBar1.setProgress(AppCommentFragment.percentOf(fragment.commentInfo.rateOne, max));
                fragment.starBar2.setMax(100);
                fragment.starBar2.setProgress(AppCommentFragment.percentOf(fragment.commentInfo.rateTwo, max));
                fragment.starBar3.setMax(100);
                fragment.starBar3.setProgress(AppCommentFragment.percentOf(fragment.commentInfo.rateThree, max));
                fragment.starBar4.setMax(100);
                fragment.starBar4.setProgress(AppCommentFragment.percentOf(fragment.commentInfo.rateFour, max));
                fragment.starBar5.setMax(100);
                fragment.starBar5.setProgress(AppCommentFragment.percentOf(fragment.commentInfo.rateFive, max));
            }
        }

        // The progress layout is hidden whatever the result, including a null response.
        fragment.contentLayout.setVisibility(View.GONE);
        fragment.commentAdapter.notifyDataSetChanged();
        // Having no comments at all also counts as fully loaded, so no further pages are
        // requested.
        if (fragment.comments.size() > 0) { this.fragment.emptyText.setVisibility(View.GONE); }
        else{ fragment.loaded = true; this.fragment.emptyText.setVisibility(View.VISIBLE); }
    }

    public final void onPreExecute(){
        super.onPreExecute();
        if (this.showProgress) { fragment.contentLayout.setVisibility(View.VISIBLE); }
    }
}
