/*
 * Lists game categories, and falls back to the labels in R.array.game_type_array while no
 * CategoryEntity list is loaded. Two fields drive the styling, parentIsSelect and mSelectPostion,
 * and each is set through a setter that redraws the list. Rows are recycled through a
 * CategoryViewHolder stored as the view tag.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

public class GameTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<CategoryEntity> mData;
	private String[] mArray;
	private boolean parentIsSelect = false;
	/**
	 * -1 matches no row, so no row gets the highlighted style until a position is set.
	 */
	private int mSelectPostion = -1;

	public GameTypeAdapter(Context context) {
		mContext = context;
		mArray = mContext.getResources().getStringArray(R.array.game_type_array);
		mData = new ArrayList<CategoryEntity>();
	}

	@Override
	public int getCount() {
		// A null or empty list makes the count the array length, so the fallback labels are shown.
		return (null == mData || mData.size() <= 0) ? mArray.length : mData
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a CategoryEntity when categories are loaded and the fallback String otherwise,
		// so callers must check the type.
		return mData.size() > 0 ? mData.get(position) : mArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;

		if (null == convertView) {
			convertView = View
					.inflate(mContext, R.layout.layout_game_type_item, null);
			holder = new CategoryViewHolder(this);
			holder.typeTv = (TextView) convertView.findViewById(R.id.game_type_tv);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.game_type_root);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		if (mData.size() > 0) {
			holder.typeTv.setText(mData.get(position).getCat_name());
		} else {
			holder.typeTv.setText(mArray[position]);
		}

		// There are three styles. When the parent is not selected, every row gets textsize3 on a
		// transparent background. When it is selected, the row at mSelectPostion gets textsize1
		// with the item background and every other row gets textsize2 on transparent. Every branch
		// sets both size and background, so a recycled row never keeps an old style.
		if (parentIsSelect) {
			if (position == mSelectPostion) {
				holder.typeTv.setTextSize(mContext.getResources().getInteger(
						R.integer.game_type_textsize1));
				holder.rootLayout.setBackgroundResource(R.drawable.game_type_item_bk);
			} else {
				holder.typeTv.setTextSize(mContext.getResources().getInteger(
						R.integer.game_type_textsize2));
				holder.rootLayout.setBackgroundResource(R.color.transparent);
			}
		} else {
			holder.typeTv.setTextSize(mContext.getResources().getInteger(
					R.integer.game_type_textsize3));
			holder.rootLayout.setBackgroundResource(R.color.transparent);
		}

		return convertView;
	}

	public List<CategoryEntity> getmData() {
		return mData;
	}

	public void setmData(List<CategoryEntity> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	public int getmSelectPostion() {
		return mSelectPostion;
	}

	public void setmSelectPostion(int postion) {
		mSelectPostion = postion;
		notifyDataSetChanged();
	}

	public boolean isParentIsSelect() {
		return parentIsSelect;
	}

	public void setParentIsSelect(boolean flag) {
		parentIsSelect = flag;
		notifyDataSetChanged();
	}

}
