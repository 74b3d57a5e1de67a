/*
 * Shows the game catalogue as list rows, one per GameEntity in mData. Each getView call inflates a
 * new row and fills its text from the entity. It covers the row with a mask when the game's level
 * is above the user's level, and loads the title picture through FinalBitmap with shared
 * placeholders. setmData swaps the list and redraws; getmData hands back the same list object.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellanor.client.entity.GameEntity;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GameListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GameEntity> mData;
	private FinalBitmap mFinalBitmap;
	/**
	 * Decoded once here and reused for every row, while its picture loads or after the load fails.
	 */
	private Bitmap mLoadBitmap;
	private Bitmap mLoadFailBitmap;

	public GameListAdapter(Context context) {
		mContext = context;
		mFinalBitmap = FinalBitmap.create(mContext);
		mLoadBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.loading);
		mLoadFailBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.load_fail);
		mData = new ArrayList<GameEntity>();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored. Views hidden with GONE
		// further down therefore start visible again for the next row and need no reset.
		convertView = View.inflate(mContext,
				R.layout.layout_game_list_item, null);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.image_item);
		TextView gameNameTv = (TextView) convertView
				.findViewById(R.id.game_name_tv);
		TextView gameCoinTv = (TextView) convertView
				.findViewById(R.id.game_coin_tv);
		TextView saveEnableTv = (TextView) convertView
				.findViewById(R.id.save_enable_tv);
		TextView deadlinetimeTv = (TextView) convertView
				.findViewById(R.id.deadline_time_tv);
		TextView buyCoinTv = (TextView) convertView
				.findViewById(R.id.buy_coin_tv);
		TextView controllerTv = (TextView) convertView
				.findViewById(R.id.controller_tv);

		GameEntity gameEntity = mData.get(position);
		// A save_enabled value of 1 picks the enabled wording; any other value, including 0, picks
		// the disabled one.
		saveEnableTv.setText(String.format(
				mContext.getString(R.string.game_detail_save_enable),
				gameEntity.getSave_enabled() == 1 ? mContext
						.getString(R.string.save_enable) : mContext
						.getString(R.string.save_disenable)));
		controllerTv.setText(String.format(
				mContext.getString(R.string.game_detail_max_player),
				gameEntity.getMax_player()));

		gameNameTv.setText(gameEntity.getGame_name());

		FrameLayout frameLayout = (FrameLayout) convertView
				.findViewById(R.id.game_item_masking);
		// The mask covers games above the user's stored level. For example, game level 5 with user
		// level 3 shows it. A game level of 99 never shows it, whatever the user's level.
		if (gameEntity.getLevel() > UserSettings.obtain(mContext).getLevel()
				&& gameEntity.getLevel() != 99) {
			frameLayout.setVisibility(View.VISIBLE);
		} else {
			frameLayout.setVisibility(View.GONE);
		}

		mFinalBitmap.display(imageView, gameEntity.getTitle_pic(),
				mLoadBitmap, mLoadFailBitmap);
		imageView.setBackgroundResource(R.drawable.selector);

		// A non-zero deadline shows the deadline text, and the coin text keeps its inflated
		// content. Multiplying by 1000L makes the product a long before it is formatted.
		if (0 != gameEntity.getDeadline_time()) {
			String endTime = TimeFormatter.formatTime(gameEntity.getDeadline_time()
					* 1000L);
			deadlinetimeTv.setText(String.format(
					mContext.getString(R.string.deadline_time), endTime));
		} else {
			deadlinetimeTv.setVisibility(View.GONE);

			// With no deadline, a zero coin count hides the coin text. Otherwise category 2 uses
			// the coin_in_lab label and every other category uses time_play, both formatted with
			// the coin count.
			if (gameEntity.getCoin() != 0) {
				String lable;
				if (gameEntity.getCategory() == 2) {
					lable = mContext.getString(R.string.coin_in_lab);
				} else {
					lable = mContext.getString(R.string.time_play);
				}
				gameCoinTv.setText(String.format(lable, gameEntity.getCoin()));
			} else {
				gameCoinTv.setVisibility(View.GONE);
			}
		}

		// Rows whose entity has no charge point hide the buy line.
		if (null != gameEntity.getChargepoints()) {
			String text = String.format(
					mContext.getString(R.string.buy_game_coin), gameEntity
							.getChargepoints().getCoin());
			buyCoinTv.setText(text);
		} else {
			buyCoinTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	public List<GameEntity> getmData() {
		return mData;
	}

	public void setmData(List<GameEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}
}
