/*
 * Supplies the pages of the banner slideshow from a list of app entries. Each page inflates a
 * slide layout, loads the entry's image through the shared image cache, shows the category name
 * and subtitle, and tints itself with the entry's color. A click listener on the page opens that
 * entry. The page view is also the pager's key object, so destroyItem removes it and
 * isViewFromObject matches it by identity.
 */
package com.quadanor.market.fragment;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadanor.market.R;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.util.ImageCacheManager;

import java.util.ArrayList;
import java.util.List;

final class BannerPagerAdapter extends PagerAdapter {
    final OldDisCoverFragment fragment;
    private int count=0;
    private List items;

    /**
     * count is fixed here from the list's size and later serves as the modulus in instantiateItem,
     * so items must not be null when the adapter is built.
     */
    public BannerPagerAdapter(OldDisCoverFragment fragment,ArrayList items){ this.fragment=fragment; this.items = items; this.count=this.items.size(); }

    public final void destroyItem(ViewGroup container,int position,Object object) { container.removeView((View)object); }
    public final int getCount(){ return ((this.items == null) || (this.items.isEmpty()) ? 0 : this.items.size()); }
    public final Object instantiateItem(ViewGroup container,int position) {
        View view = LayoutInflater.from(fragment.context).inflate(R.layout.ad_pic_item, null);
        // -1 is the int form of opaque white.
        if (this.items.isEmpty()){ view.setBackgroundColor(-1); }
        else{
            // Because getCount returns the list size, position is already below count and the
            // modulo returns it unchanged. For example, with 4 entries, page 2 reads entry 2.
            AppInfo app = (AppInfo)this.items.get(position % this.count);
            ImageView imgView = (ImageView)view.findViewById(R.id.slide_imgview);
            ImageCacheManager.getInstance(this.fragment.context).display(app.imageUrl, imgView, null);
            boolean isChildren = false;
            if (app.total <= 1) isChildren = true;

            TextView childrenTitle = (TextView)view.findViewById(R.id.slide_titlemo);
            childrenTitle.setVisibility(View.GONE);
            if (isChildren) {
                String str = app.cateName.trim();
                // Only single-entry banners get this. Each space becomes a line break, so "Top
                // Free Games" shows as three stacked words.
                if (str.contains(" ")) str = str.replace(" ", "\n");
                ((TextView)view.findViewById(R.id.slidetitle)).setText("" + str);
            } else {
                childrenTitle.setVisibility(View.GONE);
                ((TextView)view.findViewById(R.id.slidetitle)).setText("" + app.cateName);
            }

            ((TextView)view.findViewById(R.id.slide_titledes)).setText("" + app.subtitle);
            // Adding at index 0 puts the new page first among the container's children.
            container.addView(view, 0);
            // color holds hex digits without the leading '#'. For example, "FF8800" becomes
            // "#FF8800". Color.parseColor throws IllegalArgumentException on a malformed value.
            view.setBackgroundColor(Color.parseColor("#" + app.color));
            // 0 is fully transparent, so the page's own tint is the one that shows.
            this.fragment.slidePager.setBackgroundColor(0);
            view.setOnClickListener(new BannerClickListener(this, app));
        }
        return view;
    }
    public final boolean isViewFromObject(View view,Object object) { return (view == object); }
}
