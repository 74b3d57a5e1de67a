/*
 * List adapter for the user's registered devices. Each row shows the client type, the id, the
 * last-login time, an icon chosen from the type text, and a flag on the row whose id matches the
 * device id in UserSettings. That row's position is remembered as the current device while the
 * list binds.
 */
package cn.tellanor.client.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellanor.client.entity.DeviceEntity;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class DeviceListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceEntity> mList;
    /**
     * Set only as a side effect of getView when the matching row is bound, or by
     * setmCurrentDevice. It stays 0 until then.
     */
    private int mCurrentDevice = 0;
    private UserSettings mMyuser;

    public DeviceListAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.mList = new ArrayList<DeviceEntity>();
        // User settings are fetched once here, so the device id used for the flag is whatever that
        // object reports at bind time.
        mMyuser = UserSettings.obtain(mContext);
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder = null;

        // Holder and views are built only for fresh rows. Recycled rows reuse the holder stored in
        // their tag.
        if (convertView == null) {
            holder = new DeviceViewHolder(this);
            convertView = View.inflate(this.mContext,
                    R.layout.layout_device_item, null);
            holder.typeTv = (TextView) convertView.findViewById(R.id.type_tv);
            holder.modeTv = (TextView) convertView.findViewById(R.id.mode_tv);
            holder.flagTv = (TextView) convertView.findViewById(R.id.flag_tv);
            holder.iconImg = (ImageView) convertView.findViewById(R.id.icon);
            holder.lastLoginTv = (TextView) convertView.findViewById(R.id.last_login_tv);

            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        DeviceEntity item = this.mList.get(position);
        holder.typeTv.setText(item.getClient_type());
        holder.modeTv.setText(String.format(mContext.getString(R.string.device_id),
                item.getId()));
        // The last-login value is scaled by 1000 as a long before TimeFormatter formats it.
        holder.lastLoginTv.setText(String.format(mContext.getString(R.string.last_login),
                TimeFormatter.format(item.getLast_login_time() * 1000L)));

        // Both branches set the flag so a recycled row never keeps a stale mark. INVISIBLE keeps
        // the row's layout width the same.
        if (mMyuser.getDeviceId() == item.getId()) {
            this.mCurrentDevice = position;
            holder.flagTv.setVisibility(View.VISIBLE);
        } else {
            holder.flagTv.setVisibility(View.INVISIBLE);
        }

        // Checked in order: "box" or "stb" wins over "tv", so a type such as "tvbox" gets the box
        // icon. Any other type falls to the unknown icon.
        if (item.getClient_type().contains("box")
                || item.getClient_type().contains("stb")) {
            holder.iconImg.setImageResource(R.drawable.box_icon);
        } else if (item.getClient_type().contains("tv")) {
            holder.iconImg.setImageResource(R.drawable.tv_icon);
        } else {
            holder.iconImg.setImageResource(R.drawable.unknow_icon);
        }

        return convertView;
    }

    public List<DeviceEntity> getmList() {
        return this.mList;
    }

    /**
     * Reflects only rows bound so far: if the matching device has not been scrolled into view,
     * this still holds the last value set.
     */
    public int getmCurrentDevice() {
        return this.mCurrentDevice;
    }

    public void setmCurrentDevice(int mCurrentDevice) {
        this.mCurrentDevice = mCurrentDevice;
    }

    /**
     * The list is stored as given with no null check or copy. getCount calls size on it.
     */
    public void setmList(List<DeviceEntity> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

}
