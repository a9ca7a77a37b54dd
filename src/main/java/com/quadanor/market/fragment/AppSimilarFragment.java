/*
 * Shows a fixed "no similar apps" message with no loading or data: its view hides the list and the
 * empty view and leaves only the message text visible.
 */
package com.quadanor.market.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.views.CustomEdgeEffectListView;

public class AppSimilarFragment extends BaseAppsFragment
{
    private CustomEdgeEffectListView listView;
    private View emptyView;
    private TextView messageText;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.app_list_, null);
        this.listView = ((CustomEdgeEffectListView)view.findViewById(R.id.lvSimilarApps));
        this.emptyView = view.findViewById(R.id.llViewEmptyView);
        this.messageText = ((TextView)view.findViewById(R.id.tvSimilarMessage));
        // With both views hidden, the message text is the only visible content.
        this.emptyView.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.messageText.setVisibility(View.VISIBLE);
        this.messageText.setText(R.string.message_no_similar_app);
        return view;
    }
    
    /**
     * Lifecycle overrides here only call through to the base class.
     */
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
