/*
 * Supplies played-game tiles to an AdapterView as an endless strip. Any non-empty list reports
 * Integer.MAX_VALUE rows, and getView wraps each position back onto the list with modulo, so
 * entries repeat while scrolling. Each tile caches its child views in a holder kept in the view
 * tag. Its icon is sized by screen density and shows either a bundled placeholder or a title
 * picture loaded by FinalBitmap. setmData and setSelect swap state and redraw through
 * notifyDataSetChanged.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PlayedAdapter extends BaseAdapter {

    /**
     * Raw adapter position of the selected tile, not the wrapped list index; -1 means none.
     */
    int select = -1;
    private Context mContext;
    private List<PlayedEntity> mData = new ArrayList<PlayedEntity>();
    private FinalBitmap mFinalBitmap;
    private Bitmap mLoading, mLoadFail;
    private BitmapDisplayConfig.LoadImageComplete mLoadImageComplete;

    public PlayedAdapter(Context context, BitmapDisplayConfig.LoadImageComplete loadImageComplete) {
        mContext = context;
        mFinalBitmap = FinalBitmap.create(mContext);
        mLoading = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading);
        mLoadFail = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.load_fail);
        mLoadImageComplete = loadImageComplete;
        density = ChargeNavigator.getDensity(mContext);
    }

    @Override
    public int getCount() {
        // Null or empty gives zero rows, which also keeps getView from taking a modulo by zero.
        return mData == null || mData.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelect() {
        return select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With 3 entries, position 7 reads entry 7 % 3 = 1.
        PlayedEntity entity = mData.get(position % mData.size());
        PlayedViewHolder viewHolder = null;
        // Only a new view gets a holder; recycled views read it back from their tag.
        if (convertView == null) {
            viewHolder = new PlayedViewHolder(this);
            convertView = View.inflate(mContext, R.layout.layout_recommend_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.game_icon);
            viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
            viewHolder.gameName = (TextView) convertView.findViewById(R.id.game_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlayedViewHolder) convertView.getTag();
        }
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
        viewHolder.icon.setBackgroundResource(R.drawable.selector);
        // Both branches apply the same size; at density 2 the icon is (int)588.8 = 588 by
        // (int)331.2 = 331 pixels.
        if (select == position) { //选中的项
            iconParams.width = (int) (density * 294.4);
            iconParams.height = (int) (density * 165.6);
            viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);

            viewHolder.infoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            iconParams.width = (int) (density * 294.4);
            iconParams.height = (int) (density * 165.6);
            viewHolder.infoLayout.setVisibility(View.GONE);
        }
        viewHolder.icon.setLayoutParams(iconParams);

        // A game id of -1 shows the bundled placeholder and skips the network load.
        if (-1 == entity.getGame_id()) {
            viewHolder.icon.setImageResource(R.drawable.no_play_pic);
        } else {
            String url = entity.getTitle_pic().contains("://") ? entity.getTitle_pic() : "http://" + entity.getTitle_pic();
            mFinalBitmap.display(viewHolder.icon, url, mLoading, mLoadFail, mLoadImageComplete);
        }
        return convertView;
    }

    public List<PlayedEntity> getmData() {
        return mData;
    }

    public void setSelect(int select) {
        this.select = select;
        notifyDataSetChanged();
    }

    public void setmData(List<PlayedEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Overwritten in the constructor, since field initializers run before the constructor body.
     */
    private float density = 1.0F;
}
