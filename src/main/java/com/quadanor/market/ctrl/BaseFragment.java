/*
 * Fragment that shows one text string centred on the screen, with its views built in code rather
 * than from a layout. The text is kept in content, read back in onCreate from the saved-state
 * bundle and written in onSaveInstanceState under the same key, so it survives recreation.
 */
package com.quadanor.market.ctrl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

/**
 * 居中显示一段文字的Fragment
 */
public final class BaseFragment extends Fragment {
    

    /**
     * Placeholder text, shown until a saved state supplies a value.
     */
    private String content = "???";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The bundle is null on first creation, and the key check keeps a bundle without the
            // key from replacing the placeholder.
            if ((savedInstanceState != null)
                            && savedInstanceState.containsKey("BaseFragment:Content")) {
                    content = savedInstanceState.getString("BaseFragment:Content");
            }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setGravity(Gravity.CENTER);
            text.setText(content);
            // setTextSize takes sp, and multiplying by density scales it again; for example, a
            // density of 2 gives 40 sp.
            text.setTextSize(20 * getResources().getDisplayMetrics().density);
            // Padding values are raw pixels and are not scaled by density.
            text.setPadding(20, 20, 20, 20);

            LinearLayout layout = new LinearLayout(getActivity());
            layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));
            layout.setGravity(Gravity.CENTER);
            layout.addView(text);

            return layout;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("BaseFragment:Content", content);
    }
}
