/*
 * Renders coin history as a table of at least ten rows. setmData pads short lists with blank
 * entries. getView shows the header row and divider only above the first row, fills or blanks the
 * cells, and stripes alternate rows. Rows are recycled through a HistoryViewHolder kept as the
 * view tag, so every cell is rewritten on each call.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.CoinHistoryEntity;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private List<CoinHistoryEntity> mData;
	private Context mContext;

	public HistoryAdapter(Context context) {
		mContext = context;
		mData = new ArrayList<CoinHistoryEntity>();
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
		HistoryViewHolder holder;
		if (null == convertView) {
			convertView = View
					.inflate(mContext, R.layout.layout_history_item, null);
			holder = new HistoryViewHolder(this);
			holder.coinTv = (TextView) convertView.findViewById(R.id.coin_tv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
			holder.orderTv = (TextView) convertView.findViewById(R.id.order_tv);
			holder.tableRow = (LinearLayout) convertView
					.findViewById(R.id.tableRow1);
			holder.useTypeTv = (TextView) convertView.findViewById(R.id.use_type_TV);
			holder.lineImg = (ImageView) convertView.findViewById(R.id.line_img);
			convertView.setTag(holder);
		} else {
			holder = (HistoryViewHolder) convertView.getTag();
		}

		CoinHistoryEntity _entity = mData.get(position);
		// Header and divider belong to position 0 only; recycled views need both set either way.
		if (position == 0) {
			holder.tableRow.setVisibility(View.VISIBLE);
			holder.lineImg.setVisibility(View.VISIBLE);
		} else {
			holder.lineImg.setVisibility(View.GONE);
			holder.tableRow.setVisibility(View.GONE);
		}
		// Padding rows carry an empty order id and get blank cells. create_time is multiplied by
		// 1000L so the formatter receives a long.
		if (!"".equals(_entity.getOrder_id())) {
			holder.orderTv.setText(_entity.getOrder_id());
			holder.coinTv.setText(_entity.getCoin() + "");
			holder.useTypeTv.setText(_entity.getChargepoint_type());
			holder.dateTv.setText(TimeFormatter.formatTime(_entity.getCreate_time() * 1000L));
			holder.typeTv.setText(_entity.getChargepoint_name());
		} else {
			holder.orderTv.setText("");
			holder.coinTv.setText("");
			holder.useTypeTv.setText("");
			holder.dateTv.setText("");
			holder.typeTv.setText("");
		}

		// When position + 1 is even (positions 1, 3, 5...) the row gets the striped background;
		// positions 0, 2, 4... get no_bk.
		if ((position + 1) % 2 == 0) {
			holder.orderTv.setBackgroundResource(R.drawable.table_item_bk);
			holder.dateTv.setBackgroundResource(R.drawable.table_item_bk);
			holder.typeTv.setBackgroundResource(R.drawable.table_item_bk);
			holder.coinTv.setBackgroundResource(R.drawable.table_item_bk);
			holder.useTypeTv.setBackgroundResource(R.drawable.table_item_bk);
		} else {
			holder.orderTv.setBackgroundResource(R.drawable.no_bk);
			holder.dateTv.setBackgroundResource(R.drawable.no_bk);
			holder.typeTv.setBackgroundResource(R.drawable.no_bk);
			holder.coinTv.setBackgroundResource(R.drawable.no_bk);
			holder.useTypeTv.setBackgroundResource(R.drawable.no_bk);
		}

		return convertView;
	}

	public List<CoinHistoryEntity> getmData() {
		return mData;
	}

	public void setmData(List<CoinHistoryEntity> mData) {
		// A null list becomes an empty one and is then padded to ten blank rows.
		if (mData == null) {
			mData = new ArrayList<CoinHistoryEntity>();
		}

		// pad the table with empty rows up to ten
		if (mData.size() < 10) {
			// Blank entries are appended to the list passed in, so the caller's list grows as
			// well. For example, 3 entries gain 7 blanks, while 12 entries are kept as they are
			// with nothing trimmed.
			int j = mData.size();
			for (int i = j; i < 10; i++) {
				CoinHistoryEntity _entity = new CoinHistoryEntity();
				_entity.setOrder_id("");
				mData.add(_entity);
			}
		}

		this.mData = mData;
		notifyDataSetChanged();
	}
}
