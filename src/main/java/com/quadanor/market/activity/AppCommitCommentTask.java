/*
 * Submits a comment (star, text and optional remark) for the app held by an AppCommitComment
 * through MarketHelper.postComment. A loading dialog is shown before the background call and
 * dismissed after it. A non-negative resultCode with a subtitle stores the session id and an
 * evaluation record, deletes the comment saved for this package and version, and returns
 * RESULT_OK. A negative code saves the star and text under the package and version code, returns
 * RESULT_CANCELED and shows a failure toast.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.MarketHelper;
import com.quadanor.market.member.CategoryInfo;
import com.quadanor.market.views.LoadingDialog;

/**
 * 发布评论
 * 
 */
final class AppCommitCommentTask extends AsyncTask<Object, Integer, Object> {
    final AppCommitComment comment;
    String errorMessage = null;
    String resultMessage = null;
    int star;
    String content;
    String remark;

    public AppCommitCommentTask(AppCommitComment activity, int _star, String _content, String _remark) {
        comment = activity;
        this.star = _star;
        this.content = _content;
        this.remark = _remark;
    }

    @Override
    public final Object doInBackground(Object... params) {
        // A null or empty remark is sent as an empty string.
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        CategoryInfo rtObj = MarketHelper.postComment(comment.serviceId, comment.appName, star, content, remark,
                comment.type);
        return rtObj;
    }

    @Override
    public final void onPostExecute(Object result) {
        CategoryInfo listItem = (CategoryInfo) result;
        super.onPostExecute(listItem);
        comment.loadingDialog.dismiss();

        // A non-negative resultCode means the post succeeded; the session id is then taken from
        // subtitle.
        if (listItem != null && listItem.resultCode >= 0) {
            // A non-negative code without a subtitle saves nothing and leaves the activity open. A
            // null reply also leaves it open, with only the dialog dismissed.
            if (listItem.subtitle != null) {
                Intent intent = new Intent();
                intent.putExtra("session_id", listItem.subtitle);
                comment.setResult(Activity.RESULT_OK, intent);
                comment.commentStore.saveCommentSessionId(comment.serviceId, listItem.subtitle);
                // The evaluation record reuses ItemData fields: name holds the comment text, size
                // the star count, url the package name and path the formatted submit time.
                ItemData data = new ItemData();
                data.name = content;
                data.size = star;
                data.url = comment.packageName;
                data.path = MarketHelper.formatDate(System.currentTimeMillis());
                comment.commentStore.saveEvaluate(data);
                comment.commentStore.deleteComment(comment.packageName, comment.versionCode);
                Toast.makeText(comment.context, R.string.comment_success, Toast.LENGTH_SHORT).show();
                comment.finish();
            }
        } else if (listItem != null && listItem.resultCode < 0) {
            comment.commentStore.saveComment(comment.packageName, comment.versionCode, star, content);
            comment.setResult(Activity.RESULT_CANCELED);
            Toast.makeText(comment.context, R.string.comment_fail, Toast.LENGTH_SHORT).show();
            comment.finish();
        }

    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        // The dialog is built once and stored on the activity, so a repeated submit shows the same
        // instance again.
        if (comment.loadingDialog == null) {
            comment.loadingDialog = new LoadingDialog(comment.context).showLoading();
        }

        comment.loadingDialog.show();
    }

}
