/*
 * Feeds an endless strip of smaller recommended-game pictures from the same RecommendEntity data
 * and row layout as the main carousel, with the info panel always hidden. getCount reports
 * Integer.MAX_VALUE while data exists, and getView wraps each position onto mData by remainder. It
 * then sizes the picture from the screen density and loads it through FinalBitmap with the
 * caller's completion callback.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig.LoadImageComplete;

public class HotShadowGameAdapter extends BaseAdapter {

	private Context mContext;
	private List<RecommendEntity> mData = new ArrayList<RecommendEntity>();
	private FinalBitmap mFinalBitmap;
	private Bitmap mLoading;
	private Bitmap mLoadFail;
	private BitmapDisplayConfig.LoadImageComplete mLoadImageComplete;
	int select = -1;
	private float density = 1f;

	public HotShadowGameAdapter(Context context,
			LoadImageComplete mLoadImageComplete2) {
		mContext = context;
		mFinalBitmap = FinalBitmap.create(mContext);
		mLoading = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.loading);
		mLoadFail = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.load_fail);
		mLoadImageComplete = mLoadImageComplete2;
		density = ChargeNavigator.getDensity(mContext);
	}

	@Override
	public int getCount() {
		// Zero rows when mData is null or empty, otherwise effectively unbounded.
		return (null == mData || 0 == mData.size()) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With 3 entries, position 7 shows entry 1. An empty list never reaches here, because the
		// count is then 0.
		RecommendEntity mEntity = mData.get(position % mData.size());
		ShadowGameViewHolder holder;
		if (null == convertView) {
			holder = new ShadowGameViewHolder(this);
			convertView = View
					.inflate(mContext, R.layout.layout_recommend_item, null);
			holder.gameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.info_layout);
			holder.gameNameTv = (TextView) convertView.findViewById(R.id.game_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ShadowGameViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) holder.gameIcon
				.getLayoutParams();
		holder.gameIcon.setScaleType(ScaleType.FIT_XY);

		// A fixed 240 x 135 size scaled by the density and truncated, e.g. 480 x 270 px at density
		// 2.
		mParams.width = (int) (240f * density);
		mParams.height = (int) (135f * density);

		// The info panel is hidden on every call, so recycled views never show it.
		holder.infoLayout.setVisibility(View.GONE);

		holder.gameIcon.setLayoutParams(mParams);

		String u = mEntity.getPic_file();
		if (!u.contains("://")) {
			u = "http://" + mEntity.getPic_file();
		}

		mFinalBitmap.display(holder.gameIcon, u, mLoading, mLoadFail,
				mLoadImageComplete);
		return convertView;
	}

	public List<RecommendEntity> getmData() {
		return mData;
	}

	public void setmData(List<RecommendEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	/**
	 * Stores the position and redraws the strip.
	 */
	public void setSelect(int pos) {
		select = pos;
		notifyDataSetChanged();
	}

	public int getSelect() {
		return select;
	}

}
