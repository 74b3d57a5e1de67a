/*
 * Supplies ViewPager pages for game-detail pictures, inflating one layout_pic view per picture
 * entry up front in the constructor. The pager adds and removes those cached views by position and
 * uses each view itself as the page key.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.tellanor.client.entity.GameDetailPicEntity;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

public class PicPagerAdapter extends PagerAdapter {
	private Context mContext;
	private List<View> mViews;
	private List<GameDetailPicEntity> mPics;

	public PicPagerAdapter(Context context, List<GameDetailPicEntity> pics) {
		mPics = pics;
		mContext = context;
		mViews = new ArrayList<View>();
		// The page count is fixed by the picture count here; an empty list gives zero pages.
		for (int i = 0; i < mPics.size(); i++) {
			View view = View.inflate(mContext, R.layout.layout_pic, null);
			mViews.add(view);
		}
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView(mViews.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// The default PagerAdapter answer keeps existing pages at their positions when the data
		// changes.
		return super.getItemPosition(object);
	}

	public List<View> getmViews() {
		return mViews;
	}

	public void setmViews(List<View> mViews) {
		this.mViews = mViews;
	}

}
