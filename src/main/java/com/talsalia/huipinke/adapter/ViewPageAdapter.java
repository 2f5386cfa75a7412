/*
 * Banner pager that pairs a list of ImageViews with a list of AdBean by index: instantiateItem
 * adds the view, starts loading the ad's image through AsyncBitmapLoader and sets the click;
 * destroyItem removes the view again.
 */
package com.talsalia.huipinke.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsalia.huipinke.activity.WebActivity;
import com.talsalia.huipinke.entity.AdBean;
import com.talsalia.huipinke.tools.AsyncBitmapLoader;

import java.util.List;

/** The ad banner: each page shows its ad's image; a tap opens the ad's link in WebActivity. */
public class ViewPageAdapter extends PagerAdapter {
	/**
	 * Every entry must be an ImageView, and there must be at least as many ads as views, because
	 * instantiateItem casts each view and reads the ad at the same index.
	 */
	private List<View> views;
	private List<AdBean> ads;
	private Context context;
	private AsyncBitmapLoader loader = new AsyncBitmapLoader();

	public ViewPageAdapter(List<View> views, List<AdBean> ads, Context context) {
		this.views = views;
		this.ads = ads;
		this.context = context;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The pages are the views themselves, which is why instantiateItem returns the view as its
		// key.
		return view == object;
	}

	/** The views are rebuilt on refresh, so every page is made again. */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = (ImageView) views.get(position);
		final AdBean ad = ads.get(position);
		// The view is added before its image loads, so the page shows at once and the bitmap
		// arrives later through the callback.
		container.addView(view);
		loader.loadBitmap("", context, view, ad.content, new AsyncBitmapLoader.ImageCallBack() {
			@Override
			public void imageLoad(ImageView imageView, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
			}
		});
		// The listener is set again on each instantiate, so a view that is shown again opens the
		// link of its current ad.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("url", ad.link);
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
