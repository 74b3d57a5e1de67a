/*
 * Loads the recently played list off the main thread through DataLoader. Back on the UI thread, it
 * pads the list to at least five entries with placeholders whose game id is -1, then hands it to
 * both played adapters. The static playedRefreshPending flag decides whether the wheel is redrawn,
 * and it is cleared after each delivery.
 */
package cn.tellanor.client.activities;

import android.os.AsyncTask;

import cn.tellanor.client.entity.PlayedEntity;
import cn.tellanor.client.utils.DataLoader;

import java.util.ArrayList;
import java.util.List;

class PlayedLoadTask extends AsyncTask<String, Void, List<PlayedEntity>> {

     PlayedLoadTask(final MainActivityN activity) {
        super();
        mainActivity = activity;
        
    }

    protected List<PlayedEntity> doInBackground(String[] params)
    {
        
        return loadPlayed(params);
        
    }

    protected List<PlayedEntity> loadPlayed(String[] params)
    {
        
        return DataLoader.getPlayedList(mainActivity, mainActivity);
        
    }

    protected void onPostExecute(List<PlayedEntity> list)
    {
        
        showPlayed(list);
        
    }

    protected void showPlayed(List<PlayedEntity> list)
    {
        
        super.onPostExecute(list);
        // No data still yields one placeholder, which the loop below grows to five.
        if (list == null || list.size() == 0) {
            list = new ArrayList<PlayedEntity>();
            PlayedEntity entity = new PlayedEntity();
            entity.setGame_id(-1);
            list.add(entity);
            
        }
        if (list != null && list.size() != 0) {
            int pos = list.size();
            // For example, 2 loaded games get 3 placeholders, making 5; lists of 5 or more are
            // left as they are.
            if (pos < 5) {
                
                while (pos < 5) {
                    PlayedEntity entity = new PlayedEntity();
                    entity.setGame_id(-1);
                    list.add(entity);
                    pos++;
                    
                }
                
            }
            // Rounds the saved position down to a multiple of the list size. For example, 12 with
            // 5 entries becomes 12 - 2 = 10.
            mainActivity.playedPosition = mainActivity.playedPosition - Math.abs(mainActivity.playedPosition % list.size());
            mainActivity.playedAdapter.setmData(list);
            mainActivity.playedPreviewAdapter.setmData(list);
            if (MainActivityN.playedRefreshPending) {
                mainActivity.wheelView.invalidateWheel(true);
                
            }
            MainActivityN.playedRefreshPending = false;
            
        }
        
    }

    private final MainActivityN mainActivity;
    
}
