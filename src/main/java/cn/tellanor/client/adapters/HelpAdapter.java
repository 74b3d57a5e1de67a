/*
 * Shows the fixed entries of R.array.helper_center_array as help-centre tiles and enlarges the one
 * at mSelectPostion. setmSelectPostion stores the position and redraws, so moving the selection
 * resizes both the old tile and the new one.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.yangcongdianshi10.R;

public class HelpAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * -1 leaves every tile at the normal size.
	 */
	private int mSelectPostion = -1;
	private String[] mArray;

	public HelpAdapter(Context context) {
		mContext = context;
		mArray = mContext.getResources().getStringArray(
				R.array.helper_center_array);
	}

	@Override
	public int getCount() {
		return mArray.length;
	}

	@Override
	public Object getItem(int position) {
		return mArray[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HelpViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(mContext, R.layout.layout_setitem, null);
			holder = new HelpViewHolder(this);
			holder.centerTv = (TextView) convertView.findViewById(R.id.item_center_tv);
			holder.bottomTv = (TextView) convertView
					.findViewById(R.id.item_bottom_tv);
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(R.id.root_layout);
			convertView.setTag(holder);
		} else {
			holder = (HelpViewHolder) convertView.getTag();
		}

		// the selected item is drawn larger
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.rootLayout
				.getLayoutParams();
		// The cast requires rootLayout's parent to be a LinearLayout. Both branches write weight
		// and height, because a recycled view still carries the size set for its previous
		// position. The selected tile gets weight 228 and height 200 px; the others get 184 and
		// 162.
		if (mSelectPostion == position) {
			params.weight = 228;
			params.height = 200;
		} else {
			params.weight = 184;
			params.height = 162;
		}
		holder.rootLayout.setLayoutParams(params);

		holder.centerTv.setText(mArray[position]);
		return convertView;
	}

	public int getmSelectPostion() {
		return mSelectPostion;
	}

	public void setmSelectPostion(int mSelectPostion) {
		this.mSelectPostion = mSelectPostion;
		notifyDataSetChanged();
	}

}
