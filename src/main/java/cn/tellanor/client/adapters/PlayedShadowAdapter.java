/*
 * Supplies an endless strip of played-game tiles in which the selected tile is drawn large and
 * shifted by a negative bottom margin, while the others stay small. A non-empty list reports
 * Integer.MAX_VALUE rows, and getView maps each position back onto the list with modulo. Child
 * views are cached in a holder kept in the view tag. Images come from a bundled placeholder or are
 * loaded by FinalBitmap, and both setters redraw through notifyDataSetChanged.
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
import cn.tellanor.client.utils.Logger;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PlayedShadowAdapter extends BaseAdapter {

    /**
     * Compared with the raw, unwrapped position, so only one repeat of an entry is enlarged; -1
     * means none.
     */
    int select = -1;
    private Context mContext;
    private List<PlayedEntity> mData = new ArrayList<PlayedEntity>();
    private FinalBitmap mFinalBitmap;
    private Bitmap mLoading, mLoadFail;
    private BitmapDisplayConfig.LoadImageComplete mLoadImageComplete;

    public PlayedShadowAdapter(Context context, BitmapDisplayConfig.LoadImageComplete loadImageComplete) {
        mContext = context;
        mFinalBitmap = FinalBitmap.create(mContext);
        mLoading = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loading);
        mLoadFail = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.load_fail);
        mLoadImageComplete = loadImageComplete;
        density = ChargeNavigator.getDensity(mContext);
    }

    @Override
    public int getCount() {
        // Null or empty yields zero rows, so getView never takes a modulo by zero.
        return mData == null || mData.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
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
        // With 4 entries, position 10 shows entry 10 % 4 = 2.
        PlayedEntity entity = mData.get(position % mData.size());
        PlayedShadowViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new PlayedShadowViewHolder(this);
            convertView = View.inflate(mContext, R.layout.layout_recommend_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.game_icon);
            viewHolder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
            viewHolder.gameName = (TextView) convertView.findViewById(R.id.game_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PlayedShadowViewHolder) convertView.getTag();
        }
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
        if (select == position) { //选中的项
            // At density 1.5 the selected icon is (int)440.4 = 440 by (int)247.2 = 247 pixels.
            iconParams.width = (int) (146.8 * 2 * density );
            iconParams.height = (int) (164.8 * density );
            // The negative margin is raw pixels, not scaled by density.
            iconParams.bottomMargin = -55;
            viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.infoLayout.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            // At density 1.5 an unselected icon is 82 * 2 * 1.5 = 246 by 92 * 1.5 = 138 pixels.
            iconParams.width = (int) (82 * 2 * density );
            iconParams.height = (int) (92 * density);
            // Resetting the margin matters because a recycled view may still carry the selected
            // tile's -55.
            iconParams.bottomMargin = 0;
            viewHolder.infoLayout.setVisibility(View.GONE);
        }
        viewHolder.icon.setLayoutParams(iconParams);

        // A game id of -1 shows the bundled placeholder instead of loading a picture.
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
        // Reads mData.size(), so the list passed in must not be null here.
        Logger.log("玩过的游戏==>"+mData.size());
        notifyDataSetChanged();
    }

    /**
     * Replaced by the constructor's value, since field initializers run before the constructor
     * body.
     */
    private float density = 1.0F;

}
