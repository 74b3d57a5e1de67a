/*
 * Shows the players of a game as rows labelled 1P, 2P and so on, and also writes the first
 * player's name into a separate TextView given at construction. setPlayers replaces the whole
 * array and refreshes both the side TextView and the list.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 游戏中的玩家列表；1号玩家另外显示在playerTv中
 */
public class UserListAdapter extends BaseAdapter {

    private final Context mContext;
    private final TextView mPlayerTv;
    private String[] mPlayers = new String[0];

    public UserListAdapter(Context context, TextView playerTv) {
        mContext = context;
        mPlayerTv = playerTv;
    }

    public void setPlayers(String[] players) {
        // A null array becomes empty, so getCount returns 0 and the side TextView is cleared to an
        // empty string.
        mPlayers = players == null ? new String[0] : players;
        mPlayerTv.setText(mPlayers.length > 0 ? mPlayers[0] : "");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlayers.length;
    }

    @Override
    public Object getItem(int position) {
        return mPlayers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is a TextView; otherwise a bare TextView with
        // default styling is made. Position 0 shows as "1P name", position 1 as "2P name".
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setText((position + 1) + "P " + mPlayers[position]);
        return tv;
    }
}
