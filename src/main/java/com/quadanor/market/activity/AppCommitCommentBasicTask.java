/*
 * Sends a star rating and text for the app held by an AppCommitComment on a background thread,
 * through MarketHelper.rateTopic with the activity's serviceId, appName and type. When a
 * CategoryInfo comes back, its subtitle is returned to the caller as the session_id extra with
 * RESULT_OK. The activity is finished in both cases; when the reply is null, no result is set.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.CategoryInfo;

/**
 * 快速发布评论
 * 
 */
final class AppCommitCommentBasicTask extends AsyncTask<Object, Integer, Object> {
    final AppCommitComment comment;
    String errorMessage = null;
    String resultMessage = null;
    int star;
    String content;

    public AppCommitCommentBasicTask(AppCommitComment activity, int _star, String _content) {
        comment = activity;
        this.star = _star;
        this.content = _content;
    }

    @Override
    public final Object doInBackground(Object... params) {

        CategoryInfo rtObj = MarketHelper.rateTopic(comment.serviceId, comment.appName, star, content, comment.type);
        return rtObj;
    }

    @Override
    public final void onPostExecute(Object result) {
        CategoryInfo listItem = (CategoryInfo) result;
        super.onPostExecute(listItem);

        if (listItem != null) {
            Intent intent = new Intent();
            intent.putExtra("session_id", listItem.subtitle);
            comment.setResult(Activity.RESULT_OK, intent);
        }
        comment.finish();

    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

    }

}
