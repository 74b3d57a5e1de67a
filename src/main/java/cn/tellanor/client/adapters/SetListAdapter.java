/*
 * Lists settings rows labeled from the set_array string resource. Rows 0, 1 and 4 also show a
 * value: servername, the caller's string, and an update-progress text made by TimeFormatter at
 * construction. The two setters swap a value and redraw through notifyDataSetChanged.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

public class SetListAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mTipsArray;
    private String mItem1Str;
    private String servername = "";
    private String mUpdateProgressStr = "";

    public SetListAdapter(Context context, String item1Str) {
        this.mContext = context;
        mTipsArray = mContext.getResources().getStringArray(R.array.set_array);
        this.mItem1Str = item1Str;
        // Computed once here; later values arrive only through setmUpdateProgressStr.
        mUpdateProgressStr = TimeFormatter.formatUpdateProgress(mContext);
    }

    @Override
    public int getCount() {
        // Row count follows the resource array, so the values for rows 1 and 4 appear only if it
        // has at least two and five entries.
        return mTipsArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the label.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SetListViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_set_item, null);
            viewHolder = new SetListViewHolder(this);
            viewHolder.tipsText = (TextView) convertView.findViewById(R.id.tips_tv);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SetListViewHolder) convertView.getTag();
        }
        viewHolder.tipsText.setText(mTipsArray[position]);
        // Hiding first means a recycled view from row 0, 1 or 4 does not carry its value onto
        // another row.
        viewHolder.itemText.setVisibility(View.GONE);
        // Position 4, for example, shows mUpdateProgressStr, while position 2 falls to default and
        // stays hidden.
        switch (position) {
            case 0:
                viewHolder.itemText.setVisibility(View.VISIBLE);
                viewHolder.itemText.setText(servername);
                break;
            case 1:
                viewHolder.itemText.setVisibility(View.VISIBLE);
                viewHolder.itemText.setText(mItem1Str);
                break;
            case 4:
                viewHolder.itemText.setVisibility(View.VISIBLE);
                viewHolder.itemText.setText(mUpdateProgressStr);
                break;
            default:
                break;
        }
        return convertView;
    }

    public String getmItem1Str() {
        return mItem1Str;
    }

    public String getmUpdateProgressStr() {
        return mUpdateProgressStr;
    }

    public void setmItem1Str(String mItem1Str) {
        this.mItem1Str = mItem1Str;
        // Redraws so row 1 picks up the new string.
        notifyDataSetChanged();
    }

    public void setmUpdateProgressStr(String updateProgressStr) {
        this.mUpdateProgressStr = updateProgressStr;
        // Redraws so row 4 picks up the new progress text.
        notifyDataSetChanged();
    }


}
