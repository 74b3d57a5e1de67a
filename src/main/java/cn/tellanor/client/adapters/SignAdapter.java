/*
 * Fills a sign-in calendar row by row from SignEntity rewards, then styles each day from two
 * caller-set values. mSigned is compared against each day's position, and mCanSign opens the one
 * day that may be signed. getView both draws each row and records on its entity whether it may be
 * clicked, and it writes mCanSelectPostion as it goes. setmSigned and setmCanSign do not redraw,
 * so they must come before setmData or a notifyDataSetChanged call for the change to show.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.SignEntity;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends BaseAdapter {

	private Context mContext;
	private List<SignEntity> mData;
	/**
	 * -1 puts every position in the not-yet-reached branch, so no day is clickable or marked.
	 */
	private int mSigned = -1;
	private boolean mCanSign = false;
	/**
	 * Public and written inside getView whenever signing is open and mSigned is below 7, so it is
	 * only current after rows have been drawn.
	 */
	public int mCanSelectPostion = 0;

	public SignAdapter(Context context) {
		mContext = context;
		mData = new ArrayList<SignEntity>();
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
		SignViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new SignViewHolder(this);
			convertView = View.inflate(mContext, R.layout.layout_sign_item,
					null);
			viewHolder.coinText = (TextView) convertView
					.findViewById(R.id.sign_coin_tv);
			viewHolder.dayText = (TextView) convertView
					.findViewById(R.id.sing_day_tv);
			viewHolder.expText = (TextView) convertView
					.findViewById(R.id.sign_exp_tv);
			viewHolder.tipsImage = (ImageView) convertView
					.findViewById(R.id.sign_tips_image);
			viewHolder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.root_layout);
			viewHolder.giftFrame = (FrameLayout) convertView
					.findViewById(R.id.gift_framelayout);
			viewHolder.firstSignTips = (TextView)convertView.findViewById(R.id.first_sign_tips_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SignViewHolder) convertView.getTag();
		}
		SignEntity entity = mData.get(position);
		viewHolder.coinText.setText(String.format(
				mContext.getString(R.string.sign_coin_text),
				entity.getGift_coin()));
		viewHolder.dayText.setText(String.format(
				mContext.getString(R.string.sing_day_item_text),
				entity.getSign_day()));
		// INVISIBLE rather than GONE keeps the gift frame's space, so rows stay aligned.
		if(entity.getExtra_gift_coin() != 0){
			
			viewHolder.giftFrame.setVisibility(View.VISIBLE);
			viewHolder.firstSignTips.setText(String.format(mContext.getString(R.string.first_gift_lab), entity.getExtra_gift_coin()));
		}else{
			viewHolder.giftFrame.setVisibility(View.INVISIBLE);
		}
		// A zero exp gift shows no exp text.
		if(entity.getGift_exp()!=0){
			viewHolder.expText.setText(String.format(mContext.getString(R.string.sign_exp_text), entity.getGift_exp()));
		}else{
			viewHolder.expText.setText("");
		}
		if (mSigned >= 7) { // 新一轮签到周期
			if (mCanSign) {
				// Only the last of seven rows, position 6, becomes clickable; with mSigned 9, for
				// example, it is labeled day 10.
				if (6 == position) {
					viewHolder.dayText.setText(String.format(
							mContext.getString(R.string.sing_day_item_text),
							mSigned + 1));
					entity.setmCanClick(true);
					viewHolder.tipsImage.setVisibility(View.GONE);
					viewHolder.rootLayout
							.setBackgroundResource(R.drawable.sign_selector);
				} else {
					entity.setmCanClick(false);
					viewHolder.rootLayout
							.setBackgroundResource(R.drawable.nosign_selector);
				}
			} else {
				entity.setmCanClick(false);
				viewHolder.rootLayout
						.setBackgroundResource(R.drawable.nosign_selector);
				// When signing is closed, position 6 shows the tips image and the day count
				// itself, e.g. day 9 for mSigned 9.
				if (6 == position) {
					viewHolder.tipsImage.setVisibility(View.VISIBLE);
					viewHolder.dayText.setText(String.format(
							mContext.getString(R.string.sing_day_item_text),
							mSigned));
				}
			}
		} else {
			// With mSigned 3 and signing open, positions 0 to 2 get the tips image, position 3
			// becomes clickable with sign_selector, and positions 4 to 6 stay unclickable.
			if (position < mSigned) {
				viewHolder.tipsImage.setVisibility(View.VISIBLE);
				viewHolder.rootLayout
						.setBackgroundResource(R.drawable.nosign_selector);
				if (mCanSign) { // 还没签到
					mCanSelectPostion = mSigned;
					if (mSigned == position) { // 选中的项
						entity.setmCanClick(true);
						viewHolder.tipsImage.setVisibility(View.GONE);
						viewHolder.rootLayout
								.setBackgroundResource(R.drawable.sign_selector);
					}
				}
			} else {
				viewHolder.tipsImage.setVisibility(View.GONE);
				// The row at position mSigned is the one day that can be signed.
				if (mCanSign) {
					mCanSelectPostion = mSigned;
					if (mSigned == position) {
						entity.setmCanClick(true);
						viewHolder.tipsImage.setVisibility(View.GONE);
						viewHolder.rootLayout
								.setBackgroundResource(R.drawable.sign_selector);
					} else {
						entity.setmCanClick(false);
						viewHolder.rootLayout
								.setBackgroundResource(R.drawable.nosign_selector);
					}
				} else {
					// With signing closed, days from mSigned onward are shown unclickable.
					entity.setmCanClick(false);
					viewHolder.rootLayout
							.setBackgroundResource(R.drawable.nosign_selector);
				}

			}
		}
		return convertView;
	}

	public List<SignEntity> getmData() {
		return mData;
	}

	public int getmSigned() {
		return mSigned;
	}

	public boolean ismCanSign() {
		return mCanSign;
	}

	public void setmCanSign(boolean mCanSign) {
		// No redraw here; the new value shows only on the next getView pass.
		this.mCanSign = mCanSign;
	}

	public void setmData(List<SignEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	public void setmSigned(int mSigned) {
		// Also sets no redraw, so a later refresh is needed for the change to show.
		this.mSigned = mSigned;
	}

}
