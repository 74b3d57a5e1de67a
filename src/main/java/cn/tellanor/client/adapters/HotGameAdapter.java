/*
 * Feeds an endless carousel of recommended games: getCount reports Integer.MAX_VALUE whenever data
 * exists, and getView maps each position back onto mData by remainder. Each tile sizes its picture
 * from the screen density and shows the title and HTML description. Its info panel appears only at
 * the selected position, and the picture loads through FinalBitmap with the caller's
 * LoadImageComplete callback.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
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

public class HotGameAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecommendEntity> mData = new ArrayList<RecommendEntity>();
	private FinalBitmap mFinalBitmap;
	private Bitmap mLoading;
	private Bitmap mLoadFail;
	/**
	 * Supplied by the caller and passed to every image load.
	 */
	private BitmapDisplayConfig.LoadImageComplete mLoadImageComplete;
	int select = -1;
	/**
	 * Screen density from ChargeNavigator, used to scale tile sizes; it stays 1 until the
	 * constructor sets it.
	 */
	private float density = 1f;

	public HotGameAdapter(Context context,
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
		// endless list: positions wrap around the data
		return (null == mData || 0 == mData.size()) ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position boxed as an Integer, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The remainder maps any position onto the data; for example, with 4 entries position 10
		// shows entry 2.
		RecommendEntity _entity = mData.get(position % mData.size());
		GameViewHolder holder;
		if (null == convertView) {
			holder = new GameViewHolder(this);
			convertView = View
					.inflate(mContext, R.layout.layout_recommend_item, null);
			holder.gameIcon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.infoLayout = (RelativeLayout) convertView
					.findViewById(R.id.info_layout);
			holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (GameViewHolder) convertView.getTag();
		}

		RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams) holder.gameIcon
				.getLayoutParams();
		holder.titleTv.setText(_entity.getTitle());
		holder.contentTv.setText(Html.fromHtml(_entity.getDesc()));
		holder.gameIcon.setBackgroundResource(R.drawable.selector);
		RelativeLayout.LayoutParams _textParams = (RelativeLayout.LayoutParams) holder.contentTv
				.getLayoutParams();

		// The tile is 448 x 252 scaled by 0.8 and by the density, then truncated; at density 1.5
		// that gives 537 x 302 px. The description is made exactly as wide as the picture.
		_params.width = (int) (448 * 0.8 * density);
		_params.height = (int) (252 * 0.8 * density);

		_textParams.width = _params.width;
		holder.contentTv.setLayoutParams(_textParams);

		holder.gameIcon.setScaleType(ScaleType.FIT_XY);

		// select is compared with the raw position. With 4 entries, select 2 reveals the panel at
		// position 2 but not at position 6, even though both show entry 2.
		if (select == position) {
			holder.infoLayout.setVisibility(View.VISIBLE);
		} else {
			holder.infoLayout.setVisibility(View.INVISIBLE);
		}
		holder.gameIcon.setLayoutParams(_params);

		String u = _entity.getPic_file();
		if (!u.contains("://")) {
			u = "http://" + _entity.getPic_file();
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
	 * Stores the selected position and redraws so the info panel moves.
	 */
	public void setSelect(int pos) {
		select = pos;
		notifyDataSetChanged();
	}

	public int getSelect() {
		return select;
	}
}
