/*
 * Lists dialog options from a String array and shows the current display ratio beside the entry
 * whose text exactly equals R.string.display_ratio. setmDisplayRatio updates that value and
 * redraws.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.yangcongdianshi10.R;

public class ListDialogAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mData;
	private String mDisplayRatio;

	public ListDialogAdapter(Context context, String[] data,
			String displayRatio) {
		mContext = context;
		mData = data;
		mDisplayRatio = displayRatio;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call. Entries other than the ratio one keep tv2 as
		// inflated and never show an earlier row's ratio.
		convertView = View.inflate(mContext, R.layout.layout_listdialog_item,
				null);
		TextView tv1 = (TextView) convertView.findViewById(R.id.item1_tv);
		TextView tv2 = (TextView) convertView.findViewById(R.id.item2_tv);
		String _data = mData[position];
		if (_data.equals(mContext.getString(R.string.display_ratio))) {
			tv1.setText(_data);
			tv2.setText(mDisplayRatio);
		} else {
			tv1.setText(_data);
		}

		return convertView;
	}

	public String getmDisplayRatio() {
		return mDisplayRatio;
	}

	public void setmDisplayRatio(String mDisplayRatio) {
		this.mDisplayRatio = mDisplayRatio;
		notifyDataSetChanged();
	}

}
