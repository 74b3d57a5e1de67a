/*
 * Lays out the settings menu from the set_array string resource, one tile per entry, with the tile
 * at mSelectPostion drawn larger. Sizes are fixed pixel values, not scaled by density.
 * setmSelectPostion redraws every tile, so the old selection shrinks back.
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

public class SetAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * -1 leaves every tile at the small size until a selection is set.
     */
    private int mSelectPostion = -1;
    private String[] mArray;

    public SetAdapter(Context context) {
        mContext = context;
        mArray = mContext.getResources().getStringArray(R.array.set_array);
    }

    @Override
    public int getCount() {
        return mArray.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label string for the position.
        return mArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SetViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_setitem, null);
            viewHolder = new SetViewHolder(this);
            viewHolder.centerText = (TextView) convertView.findViewById(R.id.item_center_tv);
            viewHolder.bottomText = (TextView) convertView.findViewById(R.id.item_bottom_tv);
            viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SetViewHolder) convertView.getTag();
        }
        // The cast requires root_layout to carry LinearLayout params from its parent in the
        // inflated layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.rootLayout.getLayoutParams();
        if (mSelectPostion == position) {
            // The selected tile is 228 by 200 pixels and the others 184 by 162, roughly 1.24 times
            // larger in each direction.
            params.width = 228;
            params.height = 200;
        } else {
            params.width = 184;
            params.height = 162;
        }
        viewHolder.rootLayout.setLayoutParams(params);
        viewHolder.centerText.setText(mArray[position]);
        return convertView;
    }

    public int getmSelectPostion() {
        return mSelectPostion;
    }

    public void setmSelectPostion(int mSelectPostion) {
        this.mSelectPostion = mSelectPostion;
        // Redraws all tiles so both the previous and the new selection resize.
        notifyDataSetChanged();
    }


}
