/*
 * Opens the game detail screen for a tapped entry in MainActivityN's played list, passing the game
 * id as a string extra. If the tapped slot is a placeholder, it shows a tip toast instead.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.yangcongdianshi10.R;

import java.util.List;

class PlayedItemClickListener implements AdapterView.OnItemClickListener {

     PlayedItemClickListener(final MainActivityN activity) {
        
        mainActivity = activity;
        
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position,long id) {
        List<PlayedEntity> list = mainActivity.playedAdapter.getmData();
        
        // A null or empty list ignores the click, which also keeps the modulo below from dividing
        // by zero.
        if (list == null || list.size() == 0) {
            return;
        }
        // Wraps the position by the list size. For example, position 6 with 5 entries gives index
        // 1.
        PlayedEntity entity = list.get(position % list.size());
        int gameid = entity.getGame_id();
        // Placeholder entries carry game id -1, as added by PlayedLoadTask when it pads the list.
        if (-1 != gameid) {
            Intent intent = new Intent(mainActivity, GameDetailActivity.class);
            intent.putExtra("gameid", entity.getGame_id() + "");
            mainActivity.startActivity(intent);
            
        }
        else 
        {
            
            TellanorToast.makeText(mainActivity, R.string.no_play_tips, Toast.LENGTH_LONG).show();
            
        }
        
    }

    private final MainActivityN mainActivity;

}
