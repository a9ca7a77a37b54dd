/*
 * Activity that hosts one AppsSampleFragment. It builds a bare LinearLayout with id 117 as its
 * content and replaces that container with a new fragment.
 */
package com.quadanor.market;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.quadanor.market.fragment.AppsSampleFragment;

public class testDiscoActivity extends FragmentActivity {
    LinearLayout layout;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        layout = new LinearLayout(this);
        // The transaction finds its container by this id, so it must match the one passed to
        // replace.
        layout.setId(117);
        setContentView(layout);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(117, new AppsSampleFragment());
        // Commits even after state is saved, so the change may be lost on restore instead of
        // throwing.
        ft.commitAllowingStateLoss();
    }
}
