/*
 * Shows a list of images full screen, one per ViewPager page, starting at a chosen index; tapping
 * the page image or pressing back closes it. onCreate inflates one page view per URL into
 * pageViews before giving the pager an adapter that attaches and detaches those same views. It
 * then loads only the starting page's image. Each later page loads its image when it becomes
 * selected, through ImageCacheManager with a listener built by m.a. onDestroy clears pageViews,
 * after which the adapter reports zero pages.
 */
package com.quadanor.market.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.m;
import com.quadanor.market.R;
import com.quadanor.market.ctrl.Logger;
import com.quadanor.market.util.ImageCacheManager;

import java.util.ArrayList;

/**
 * 软件详情 图片无缝滑动
 * 
 */
public class AppChatThumbnail extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	Context context;
	ViewPager pager;
	ImageView currentImage;
	/**
	 * One inflated vp_item_image view per URL, in the same order as imageUrls, so one page index
	 * picks both the view and its URL.
	 */
	ArrayList pageViews;
	int currentPage;
	ArrayList imageUrls;
	int selectedIndex;
	ViewPagerAdapter pagerAdapter;
	ProgressBar progressBar;
	View placeholderView;

	public AppChatThumbnail() {
		super();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of this activity forward and closes the
	 * activities above it, rather than stacking a second one. onCreate reads only the "index" and
	 * "data" extras.
	 */
	public static void start(Context mContext, int mCurrentPage,
			ArrayList dataInfo, ArrayList thumbUrls) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index", mCurrentPage);
		intent.putStringArrayListExtra("data", dataInfo);
		intent.putStringArrayListExtra("thumb", thumbUrls);

		intent.setClass(mContext, AppChatThumbnail.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_thumb_imageview:
			finish();
			break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_chat_thumbnail);
		context = this;

		pager = (ViewPager) findViewById(R.id.scroll_view);
		if (getIntent() != null) {
			// imageUrls must be non-null after this block, because the loop below calls size() on
			// it.
			imageUrls = getIntent().getStringArrayListExtra("data");
			selectedIndex = getIntent().getIntExtra("index", 0);
		}
		LayoutInflater mInflater = LayoutInflater.from(this);
		pageViews = new ArrayList();
		for (int a = 0; a < imageUrls.size(); a++)
			pageViews.add(mInflater.inflate(
					R.layout.vp_item_image, null));

		currentPage = 0;
		pagerAdapter = new ViewPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		// setCurrentItem runs before the page-change listener is registered, so this activity gets
		// no onPageSelected call for the starting page; the steps below load that page directly.
		// selectedIndex must be below the URL count, since pageViews.get(selectedIndex) follows.
		pager.setCurrentItem(selectedIndex);
		pager.setOnPageChangeListener(this);
		
		int tabSpace = getResources().getDimensionPixelSize(R.dimen.view_pager_item_margin);
        pager.setPageMargin(tabSpace);

		currentImage = ((ImageView) ((View) pageViews.get(selectedIndex))
				.findViewById(R.id.chat_thumb_imageview));
		placeholderView = ((View) pageViews.get(selectedIndex)).findViewById(R.id.chat_thumb_touch_imageview_placeholder);
		placeholderView.setVisibility(View.GONE);

		currentImage.setOnClickListener(this);

		String thumbUrl = selectedIndex < imageUrls.size() ? (String) imageUrls.get(selectedIndex) : (String) imageUrls.get(imageUrls.size() - 1);

		progressBar = (ProgressBar) ((View) pageViews.get(selectedIndex))
				.findViewById(R.id.chat_thumb_progress);
		progressBar.setVisibility(View.VISIBLE);
		
		// m.a pairs the image view with a ChatThumbnailCallback that holds this activity. display
		// then fetches thumbUrl through the shared ImageCacheManager into currentImage.
		ImageLoader.ImageListener listener = m.a(currentImage, new ChatThumbnailCallback(this));
        ImageCacheManager.getInstance(context).display(thumbUrl, currentImage, listener);
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info("tag", "appChatActivity onDestory()");
		pageViews.clear();
		pageViews = null;
		currentImage.setBackgroundDrawable(null);
		currentImage = null;
		System.gc();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; after finish() the event is still passed on to the
		// superclass.
		if (keyCode == 4) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
	}

    @Override
	public void onPageScrollStateChanged(int arg0) {
	}

    @Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/* 滑动结束后 */
    @Override
	public void onPageSelected(int index) {
		currentPage = index;
		currentImage = ((ImageView) ((View) pageViews.get(index))
				.findViewById(R.id.chat_thumb_imageview));
		currentImage.setOnClickListener(this);

		// Both size checks must pass before the page's views and URL are used; otherwise only
		// currentImage and its click listener change.
		if (index < imageUrls.size()) {
			String thumbUrl = (String) imageUrls.get(index);
			if (pageViews.size() > index) {
				progressBar = (ProgressBar) ((View) pageViews.get(index))
						.findViewById(R.id.chat_thumb_progress);
				progressBar.setVisibility(View.VISIBLE);
				
				placeholderView = ((View) pageViews.get(index)).findViewById(R.id.chat_thumb_touch_imageview_placeholder);
				placeholderView.setVisibility(View.GONE);
				
				// Pages reached by swiping use ChatThumbnailFallbackCallback instead of the
				// starting page's callback. Selecting a page again starts another display call for
				// it.
				ImageLoader.ImageListener listener = m.a(currentImage, new ChatThumbnailFallbackCallback(this));
		        ImageCacheManager.getInstance(context).display(thumbUrl, currentImage, listener);
			}
		}
	}

	public class ViewPagerAdapter extends PagerAdapter {
		final AppChatThumbnail thumbnail;
		
		public ViewPagerAdapter(AppChatThumbnail appchatthumbnail)
        {
			super();
			thumbnail = appchatthumbnail;
        }

        /**
         * Detaches the view from the pager but keeps it in pageViews, so instantiateItem can
         * attach it again for the same position.
         */
        public void destroyItem(View view, int i, Object obj)
        {
            ((ViewPager)view).removeView((View)thumbnail.pageViews.get(i));
        }

        public void finishUpdate(View view)
        {
        }

        public int getCount()
        {
        	return thumbnail.pageViews == null ? 0 : thumbnail.pageViews.size();
        }

        public Object instantiateItem(View view, int i)
        {
            ((ViewPager)view).addView((View)thumbnail.pageViews.get(i));
            // The view itself is the page key, which is why isViewFromObject can compare by
            // identity.
            return thumbnail.pageViews.get(i);
        }

        public boolean isViewFromObject(View view, Object obj)
        {
            return view == obj;
        }

        public void restoreState(Parcelable parcelable, ClassLoader classloader)
        {
            super.restoreState(parcelable, classloader);
        }

        public Parcelable saveState()
        {
            return super.saveState();
        }

        public void startUpdate(View view)
        {
        }

	}

}
