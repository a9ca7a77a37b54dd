/*
 * Dialog-style activity asking whether to update. show starts it for result with request code 100
 * and type 1, and onCreate picks the forced or optional message from the "forceupdate" extra. The
 * confirm and cancel buttons finish with RESULT_OK or RESULT_CANCELED.
 */
package com.quadanor.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Dialog asking whether to update
 */
public class UpdateDialog extends Activity implements View.OnClickListener {

    TextView messageView;
    TextView okButton;
    TextView cancelButton;

    /**
     * The caller gets the button result in onActivityResult under request code 100.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, UpdateDialog.class);
        intent.putExtra("type", 1);
        intent.putExtra("forceupdate", false);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Leaving by Back instead returns RESULT_CANCELED, the default result.
        switch (id) {
        case R.id.confirm_button:
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.cancel_button:
            setResult(RESULT_CANCELED);
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_dialog);

        Intent intent = getIntent();
        int type = intent.getIntExtra("type", -1);

        // finish only schedules closing, so the views below are still looked up and bound.
        if (type == -1) {
            finish();
        }

        messageView = (TextView) findViewById(R.id.message);
        okButton = (TextView) findViewById(R.id.confirm_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);

        // Only type 1 sets a message; any other type keeps the layout's own text.
        switch (type) {
        case 1:
            boolean forceupdate = intent.getBooleanExtra("forceupdate", false);
            if (forceupdate) {
                messageView.setText(R.string.notice_version_force_update);

            } else {
                messageView.setText(R.string.notice_version_ask_update);
            }
            break;
        }

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
