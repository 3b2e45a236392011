/*
 * Pages through a list of PhotoView objects supplied by the caller, one per page. When a page is
 * created, its view is added to the pager container and also used as that page's key. When the
 * page is destroyed, the view is removed again.
 */
package com.taldabex.dealer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taldabex.dealer.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewPagerAdapter extends PagerAdapter{
	Context context;

	List<PhotoView> PhotoViews;

	private static final int[] sDrawables = {R.drawable.cartype_shared, R.drawable.business_success, R.drawable.bg_video_black,
			R.drawable.gunleicar	
	};
	public PhotoViewPagerAdapter(Context context , List<PhotoView> PhotoViews){
		this.context = context;
		this.PhotoViews = PhotoViews;

	}
	
	@Override
	public int getCount() {
		return PhotoViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own views, so identity comparison is enough to match a view to
		// its page.
		return view == object;
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {

		// Each photo fills the page. A view can have only one parent, so destroyItem must remove
		// it before the pager adds it to the container again.
		container.addView(PhotoViews.get(position), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		return PhotoViews.get(position);
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

}
