/*
 * Gallery adapter for game-detail screenshots loaded with FinalBitmap. When focus mode is on,
 * every picture gets the selector background and all but the selected one shrink to 80% of their
 * layout size. Changes to the pictures, the focus flag or the selected position each rebind the
 * whole list.
 */
package cn.tellanor.client.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.tellanor.client.entity.GameDetailPicEntity;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GameDetailImageAdapter extends BaseAdapter {

    private List<GameDetailPicEntity> mPicArray;
    private Context mContext;
    private FinalBitmap mFinalBitmap;
    /**
     * Decoded once here and reused as the placeholder while a picture loads and as the image when
     * loading fails.
     */
    private Bitmap mLoadBitmap, mLoadFailBitmap;
    private int mSelectPostion = 0;
    private boolean isFoucse = false;
    int mGalleryItemBackground;

    public GameDetailImageAdapter(Context c) {
        this.mContext = c;
        this.mFinalBitmap = FinalBitmap.create(this.mContext);
        this.mLoadBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.loading);
        this.mLoadFailBitmap = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.load_fail);
        this.mPicArray = new ArrayList<GameDetailPicEntity>();
    }

    @Override
    public int getCount() {
        // A null list set through setmPicArray is replaced here by an empty one, so the count is 0
        // instead of a crash.
        if (this.mPicArray == null) {
            this.mPicArray = new ArrayList<GameDetailPicEntity>();
        }
        return this.mPicArray.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the picture entity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder = null;
        if (convertView == null) {
            holder = new PicViewHolder(this);
            convertView = View.inflate(mContext, R.layout.layout_game_detail_pic_item, null);
            holder.picImg = (ImageView) convertView.findViewById(R.id.pic_img);
            // The size from the inflated layout is saved in the holder as each row's base size,
            // because params is changed in place on every bind.
            holder.width = holder.picImg.getLayoutParams().width;
            holder.height = holder.picImg.getLayoutParams().height;
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.picImg.getLayoutParams();
        // Each bind starts from the picture's own size.
        params.height = holder.height;
        params.width = holder.width;
        if (isFoucse) {
            holder.picImg.setBackgroundResource(R.drawable.selector);
            if (this.mSelectPostion != position) {
                // Unselected pictures are scaled from the saved base size, so a 200×120 picture
                // becomes 160×96 and does not shrink further on rebind.
                params.height = (int) (holder.height * 0.8);
                params.width = (int) (holder.width * 0.8);
            }
        } else {
            // With focus off, every picture shows at full size on a transparent background.
            holder.picImg.setBackgroundResource(R.drawable.tran_bk);
        }

        holder.picImg.setLayoutParams(params);

        GameDetailPicEntity entity = this.mPicArray.get(position);
        // FinalBitmap shows the loading bitmap until the picture at getPic_file arrives, and the
        // failure bitmap if it cannot load.
        this.mFinalBitmap.display(holder.picImg, entity.getPic_file(), this.mLoadBitmap, this.mLoadFailBitmap);

        return convertView;
    }

    public List<GameDetailPicEntity> getmPicArray() {
        return this.mPicArray;
    }

    public void setmPicArray(List<GameDetailPicEntity> mPicArray) {
        this.mPicArray = mPicArray;
        this.notifyDataSetChanged();
    }

    public boolean isFoucse() {
        return this.isFoucse;
    }

    /**
     * Rebinding at once applies the new backgrounds and sizes to every visible picture.
     */
    public void setFoucse(boolean isFoucse) {
        this.isFoucse = isFoucse;
        this.notifyDataSetChanged();
    }

    public int getmSelectPostion() {
        return this.mSelectPostion;
    }

    /**
     * Changing the selection rebinds every row, so the old selection shrinks and the new one grows
     * back to full size.
     */
    public void setmSelectPostion(int mSelectPostion) {
        this.mSelectPostion = mSelectPostion;
        this.notifyDataSetChanged();
    }

}
