/*
 * List adapter for a charge-card history table. setmData always leaves at least ten rows by adding
 * blank entries. getView binds each row through a cached CardViewHolder: it shows the column
 * header and divider only on the first row, stripes every second row, and leaves blank entries
 * empty.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.CardHistoryEntity;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come only from setmData, which fills short lists up to ten, so the table never shrinks
 * below ten lines.
 */
public class CardHistoryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list so getCount returns 0 before any data is set.
     */
    private List<CardHistoryEntity> mData;

    public CardHistoryAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.mData = new ArrayList<CardHistoryEntity>();
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        // A recycled row already carries its holder as its tag, so the view lookups happen only
        // once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(this.mContext, R.layout.layout_card_history_item, null);
            holder = new CardViewHolder(this);
            holder.cardPwdTv = (TextView) convertView.findViewById(R.id.card_pwd_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.detailTv = (TextView) convertView.findViewById(R.id.detail_tv);
            holder.cardTypeTv = (TextView) convertView.findViewById(R.id.card_type_tv);
            holder.headerRow = (LinearLayout) convertView.findViewById(R.id.tableRow1);
            holder.lineImg = (ImageView) convertView.findViewById(R.id.line_img);

            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        CardHistoryEntity entity = this.mData.get(position);
        // The header and divider sit inside the row layout. Every row has to set their visibility,
        // or a recycled first row would carry the header into other positions.
        if (position == 0) {
            holder.headerRow.setVisibility(View.VISIBLE);
            holder.lineImg.setVisibility(View.VISIBLE);
        } else {
            holder.lineImg.setVisibility(View.GONE);
            holder.headerRow.setVisibility(View.GONE);
        }

        // Uses 1-based numbering: position 1, the second row, gets table_item_bk, and positions 0,
        // 2, 4 get no_bk. Both branches set the background so recycled rows lose the old stripe.
        if ((position + 1) % 2 == 0) {
            holder.cardPwdTv.setBackgroundResource(R.drawable.table_item_bk);
            holder.dateTv.setBackgroundResource(R.drawable.table_item_bk);
            holder.detailTv.setBackgroundResource(R.drawable.table_item_bk);
            holder.cardTypeTv.setBackgroundResource(R.drawable.table_item_bk);
        } else {
            holder.cardPwdTv.setBackgroundResource(R.drawable.no_bk);
            holder.dateTv.setBackgroundResource(R.drawable.no_bk);
            holder.detailTv.setBackgroundResource(R.drawable.no_bk);
            holder.cardTypeTv.setBackgroundResource(R.drawable.no_bk);
        }

        // Padding rows have an empty card id and are shown blank.
        if (!"".equals(entity.getCard_id())) {
            holder.cardPwdTv.setText(entity.getCard_pass());
            holder.detailTv.setText(entity.getChargepoint_name());
            holder.cardTypeTv.setText(entity.getChargepoint_type());
            // The charge time is scaled by 1000 as a long before formatting.
            holder.dateTv.setText(TimeFormatter.format(entity.getCharge_time() * 1000L));
        } else {
            holder.cardPwdTv.setText("");
            holder.detailTv.setText("");
            holder.cardTypeTv.setText("");
            holder.dateTv.setText("");
        }

        return convertView;
    }

    public List<CardHistoryEntity> getmData() {
        return this.mData;
    }

    /**
     * Null becomes an empty list, which then fills to ten blank rows. Entries are added to the
     * list passed in, so the caller's list grows. With 3 entries, 7 blanks are added at indexes
     * 3–9.
     */
    public void setmData(List<CardHistoryEntity> mData) {
        if (mData == null) {
            mData = new ArrayList<CardHistoryEntity>();
        }
        // pad with empty rows so the table always shows at least 10 lines
        if (mData.size() < 10) {
            for (int i = mData.size(); i < 10; i++) {
                CardHistoryEntity entity = new CardHistoryEntity();
                entity.setCard_id("");
                mData.add(entity);
            }
        }

        // Replaces the current list and tells the attached view to rebind.
        this.mData = mData;
        this.notifyDataSetChanged();
    }

}
