/*
 * Renders the server list one row per entry. Each row marks the user's current server, shows a
 * delay colored against two integer resources, and shows speed-test progress or results. Two
 * positions drive the styling: mSelectPostion enlarges its row by 1.2 and shows the press-A tips,
 * and mClickPostion shows the progress view. The entity's test progress can then override both.
 * Each holder records its row's original size at inflation, so scaling never compounds on recycled
 * views. setmData and setmSelectPostion redraw, while setmClickPostion leaves refreshing to the
 * caller.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.client.view.TasksCompletedView;
import cn.tellanor.yangcongdianshi10.R;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends BaseAdapter {

    private Context mContext;
    private List<ServerEntity> mData;
    /**
     * -1 means no row has been clicked.
     */
    private int mClickPostion = -1;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int mSelectPostion = 0;
    /**
     * Indexed 0 to 2 by the test result, so the resource array needs at least three entries.
     */
    private String[] mDefinition;

    public ServerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<ServerEntity>();
        mDefinition = mContext.getResources().getStringArray(R.array.definition_array);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself; a position outside the list throws, as List.get does.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_server_item, null);
            viewHolder = new ServerViewHolder(this);
            viewHolder.name = (TextView) convertView.findViewById(R.id.server_name);
            viewHolder.pressATips = (ImageView) convertView.findViewById(R.id.press_a_tips);
            viewHolder.progress = (TasksCompletedView) convertView.findViewById(R.id.tasksCompletedView1);
            viewHolder.delay = (TextView) convertView.findViewById(R.id.delay_tv);
            viewHolder.tipsLine = (ImageView) convertView.findViewById(R.id.tips_line_image);
            viewHolder.testResult = (TextView) convertView.findViewById(R.id.test_result_tv);
            viewHolder.layoutParent = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
            viewHolder.testResultLayout = (RelativeLayout) convertView.findViewById(R.id.test_reseult_layout);
            viewHolder.testResultImg = (ImageView) convertView.findViewById(R.id.test_result_img);
            viewHolder.currentImage = (ImageView) convertView.findViewById(R.id.current_image);
            viewHolder.bottomPressATips = (ImageView) convertView.findViewById(R.id.bottom_press_a_tips);
            // Captured once from the inflated layout, so later scaling always starts from the base
            // size and not from an already scaled one.
            viewHolder.width = viewHolder.layoutParent.getLayoutParams().width;
            viewHolder.height = viewHolder.layoutParent.getLayoutParams().height;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ServerViewHolder) convertView.getTag();
        }
        // The selected row is 1.2 times the row's own size; any other row is its own size.
        float scale = 1f;
        if (position == mSelectPostion) {
            // The press-A tips shown here may be hidden again below if the entity's test is
            // running or finished.
            viewHolder.pressATips.setVisibility(View.VISIBLE);
            scale = 1.2f;
        } else {
            viewHolder.pressATips.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.layoutParent.getLayoutParams();
        // With a base of 300 by 100, the selected row becomes 360 by 120.
        params.width = (int) (viewHolder.width * scale);
        params.height = (int) (viewHolder.height * scale);
        viewHolder.layoutParent.setLayoutParams(params);
        // The clicked row shows the progress view; the test-progress branch further down may
        // change that.
        if (position == mClickPostion) {
            viewHolder.progress.setVisibility(View.VISIBLE);
        } else {
            viewHolder.progress.setVisibility(View.GONE);
        }
        ServerEntity entity = mData.get(position);
        // 判断服务器是否是当前选中的服务器
        if (entity.getId() == UserSettings.obtain(mContext).getSelectServer()) {
            viewHolder.currentImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.currentImage.setVisibility(View.GONE);
        }
        // Delay is shown only when a host is known and the delay is nonzero. Both comparisons are
        // strict, so a delay equal to ping_medium is yellow when it exceeds ping_perfect, and one
        // equal to ping_perfect is green.
        if (entity.getConnectHoast() != null && entity.getDelay() != 0) {
            viewHolder.delay.setVisibility(View.VISIBLE);
            viewHolder.delay.setText(String.format(mContext.getString(R.string.delay_tips), entity.getDelay()));
            viewHolder.tipsLine.setVisibility(View.VISIBLE);
            if (entity.getDelay() > mContext.getResources().getInteger(R.integer.ping_medium)) { // 差
                viewHolder.tipsLine.setBackgroundResource(R.drawable.red_line);
            } else if (entity.getDelay() > mContext.getResources().getInteger(R.integer.ping_perfect)) { // 中
                viewHolder.tipsLine.setBackgroundResource(R.drawable.yellow_line);
            } else { // 好
                viewHolder.tipsLine.setBackgroundResource(R.drawable.green_line);
            }
        } else {
            viewHolder.tipsLine.setVisibility(View.GONE);
            // Without a usable delay, status 0 shows a maintenance notice and any other status a
            // ping-failure notice.
            if (entity.getStatus() == 0) {
                viewHolder.delay.setVisibility(View.VISIBLE);
                viewHolder.delay.setText("维护中...");
            } else {
                viewHolder.delay.setVisibility(View.VISIBLE);
                viewHolder.delay.setText("Ping不通");
            }
        }
        // Progress strictly between 0 and 100 means the test is running. At 100 or more the result
        // is shown. At 0 or below, no result is shown.
        if (entity.getTestProgress() < 100 && entity.getTestProgress() > 0) {
            // Progress strictly between 0 and 100, e.g. 40, forces the progress view on whatever
            // the click check chose and feeds it the value.
            viewHolder.progress.setVisibility(View.VISIBLE);
            // Hides the top press-A tips even on the selected row while a test runs.
            viewHolder.pressATips.setVisibility(View.GONE);
            viewHolder.progress.setProgress(entity.getTestProgress());
            viewHolder.testResult.setVisibility(View.VISIBLE);
            viewHolder.testResultLayout.setVisibility(View.GONE);

            viewHolder.testResult.setText("正在为您测速...");
        } else if (entity.getTestProgress() >= 100) {
            // Once the test finishes, only the selected row shows the bottom press-A tips.
            if (position == mSelectPostion) {
                viewHolder.bottomPressATips.setVisibility(View.VISIBLE);
            } else {
                viewHolder.bottomPressATips.setVisibility(View.GONE);
            }
            viewHolder.pressATips.setVisibility(View.GONE);
            viewHolder.progress.setVisibility(View.GONE);
            viewHolder.testResult.setVisibility(View.VISIBLE);
            viewHolder.testResultLayout.setVisibility(View.VISIBLE);
            // Level 0 pairs the net_good image with definition entry 2, level 1 pairs net_general
            // with entry 1, and any other level pairs net_bad with entry 0. All three use the
            // net_good text with the bandwidth plus " mbps".
            switch (ChargeNavigator.getNetLevel(mContext, entity)) {
                case 0:
                    viewHolder.testResultImg.setImageResource(R.drawable.net_good);
                    viewHolder.testResult.setText(String.format(mContext.getString(R.string.net_good), entity.getBandwidth() + " mbps", mDefinition[2]));
                    break;
                case 1:
                    viewHolder.testResultImg.setImageResource(R.drawable.net_general);
                    viewHolder.testResult.setText(String.format(mContext.getString(R.string.net_good), entity.getBandwidth() + " mbps", mDefinition[1]));
                    break;
                default:
                    viewHolder.testResultImg.setImageResource(R.drawable.net_bad);
                    viewHolder.testResult.setText(String.format(mContext.getString(R.string.net_good), entity.getBandwidth() + " mbps", mDefinition[0]));
                    break;
            }
        } else {
            // Here the progress view keeps whatever the click check chose.
            viewHolder.testResult.setVisibility(View.GONE);
            viewHolder.testResultLayout.setVisibility(View.GONE);
        }
        viewHolder.name.setText(entity.getName());
        return convertView;
    }

    public int getmClickPostion() {
        return mClickPostion;
    }

    public List<ServerEntity> getmData() {
        return mData;
    }

    public int getmSelectPostion() {
        return mSelectPostion;
    }

    /**
     * Does not call notifyDataSetChanged; callers must refresh for the change to show.
     */
    public void setmClickPostion(int mClickPostion) {
        this.mClickPostion = mClickPostion;
    }

    public void setmData(List<ServerEntity> mData) {
        // Keeps the caller's list, not a copy.
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setmSelectPostion(int mSelectPostion) {
        // Skips the redraw when the position is unchanged.
        if (this.mSelectPostion != mSelectPostion) {
            this.mSelectPostion = mSelectPostion;
            notifyDataSetChanged();
        }
    }


}
