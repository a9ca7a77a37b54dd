/*
 * Lets the user rate an app and optionally write a comment, then sends the result with a
 * background task. onCreate reads session, app and version details from the intent. It prefills
 * the rating and text from the comment stored in DatabaseManager2 for that package and version.
 * Submitting needs a non-zero rating: a rating alone goes through AppCommitCommentBasicTask, and a
 * rating with text goes through AppCommitCommentTask. Only the second path records the comment
 * state. onRatingChanged keeps the label under the stars in step with the rating.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quadanor.market.R;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.views.LoadingDialog;

public class AppCommitComment extends Activity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener
{
    RatingBar ratingBar;

    ImageButton submitButton;

    EditText commentInput;

    TextView ratingLabel;

    DatabaseManager2 commentStore;

    String packageName;

    /**
     * Last rating seen by onRatingChanged; onClick reads the bar directly instead.
     */
    float rating;

    LoadingDialog loadingDialog;

    Context context;

    /**
     * True only when the stored comment state for packageName is 1.
     */
    boolean isCommented = false;

    String sessionId = "";

    String serviceId = "";

    String appName = "";

    String type = "";

    /**
     * Stays 0 when there is no intent; with an intent, a missing extra gives -1.
     */
    int versionCode = 0;

    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.app_comment_ok_button:
            if (ratingBar.getRating() == 0.0F)
            {
                Toast.makeText(this, R.string.rating_can_not_be_empty, Toast.LENGTH_LONG).show();
            } else if (ratingBar.getRating() != 0.0F && TextUtils.isEmpty(commentInput.getText().toString()))
            {
                // Rating with empty text. The cast drops the fraction, so 3.5 stars are sent as 3.
                AppCommitCommentBasicTask appCommentBastTask = new AppCommitCommentBasicTask(this, (int) ratingBar.getRating(), sessionId);
                if (Build.VERSION.SDK_INT >= 11)
                {
                    // executeOnExecutor exists only from API level 11, so older versions fall back
                    // to execute.
                    appCommentBastTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else
                {
                    appCommentBastTask.execute(new String[0]);
                }
            } else
            {
                // The emptiness check above uses the untrimmed text, so whitespace-only input
                // reaches this branch and is sent as an empty string.
                AppCommitCommentTask appCommentTask = new AppCommitCommentTask(this, (int) ratingBar.getRating(),
                        commentInput.getText().toString().trim(), sessionId);
                if (Build.VERSION.SDK_INT >= 11)
                {
                    appCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                } else
                {
                    appCommentTask.execute(new String[0]);
                }
                // The state is recorded as soon as the task starts, without waiting for its
                // result.
                commentStore.setCommentState(packageName);
            }
            break;

        }
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        boolean flag = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_commit_comment);
        context = this;
        commentStore = DatabaseManager2.getInstance(context);
        if (getIntent() != null)
        {
            sessionId = getIntent().getStringExtra("session_id");
            serviceId = getIntent().getStringExtra("serviceid");
            appName = getIntent().getStringExtra("app_name");
            packageName = getIntent().getStringExtra("package_name");
            type = getIntent().getStringExtra("type");
            versionCode = getIntent().getIntExtra("versioncode", -1);
            if (commentStore.getCommentState(packageName) != 1)
            {
                flag = false;
            }
            isCommented = flag;
        }
        ratingBar = (RatingBar) findViewById(R.id.app_comment_rating);
        submitButton = (ImageButton) findViewById(R.id.app_comment_ok_button);
        commentInput = (EditText) findViewById(R.id.app_comment_edit_comment);
        ratingLabel = (TextView) findViewById(R.id.rating_value);
        ratingBar.setOnRatingBarChangeListener(this);
        submitButton.setOnClickListener(this);

        ItemData itemData = commentStore.getComment(packageName, versionCode);
        if (itemData != null)
        {
            // The stored record keeps the rating in size and the comment text in name.
            ratingBar.setRating(itemData.size);
            commentInput.setText(itemData.name);
        }
    }

    /**
     * Reads the bar rather than the rating parameter and maps half-star steps to labels: 0.5 to
     * 1.5 is experimental, 2 to 2.5 bad, 3 to 3.5 normal, 4 to 4.5 good and 5 extraordinary, so
     * 3.5 shows the normal label. Exact float comparison works because these halves are exactly
     * representable. Any other value, including 0, shows the none label.
     */
    public void onRatingChanged(RatingBar ratingbar, float rating, boolean fromUser)
    {
        this.rating  = ratingbar.getRating();
        Logger.debug("devlog", "onRatingChanged numStars=" + this.rating);
        if (this.rating == 0.5)
        {
            ratingLabel.setText(R.string.rating_experimental);
        } else if (this.rating == 1.0F || this.rating == 1.5)
        {
            ratingLabel.setText(R.string.rating_experimental);
        } else if (this.rating == 2.0F || this.rating == 2.5)
        {
            ratingLabel.setText(R.string.rating_bad);
        } else if (this.rating == 3.0F || this.rating == 3.5)
        {
            ratingLabel.setText(R.string.rating_normal);
        } else if (this.rating == 4.0F || this.rating == 4.5)
        {
            ratingLabel.setText(R.string.rating_good);
        } else if (this.rating == 5.0F)
        {
            ratingLabel.setText(R.string.rating_extraordinary);
        } else
        {
            ratingLabel.setText(R.string.rating_none);
        }
    }
}
