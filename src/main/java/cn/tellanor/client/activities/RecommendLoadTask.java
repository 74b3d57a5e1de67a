/*
 * Loads the recommendation list off the main thread through DataLoader and, on the UI thread,
 * hands a non-empty result to both recommendation adapters.
 */
package cn.tellanor.client.activities;

import android.os.AsyncTask;

import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.utils.DataLoader;

import java.util.List;

class RecommendLoadTask extends AsyncTask<String, Void, List<RecommendEntity>> {

     RecommendLoadTask(final MainActivityN activity) {
        super();
        mainActivity = activity;
        
    }

    protected List<RecommendEntity> doInBackground(String[] params)
    {
        
        return loadRecommend(params);
        
    }

    protected List<RecommendEntity> loadRecommend(String[] params)
    {
        
        return DataLoader.getRecommendList(mainActivity, mainActivity);
        
    }

    protected void onPostExecute(List<RecommendEntity> list)
    {
        
        showRecommend(list);
        
    }

    protected void showRecommend(List<RecommendEntity> list)
    {
        
        if (list != null && list.size() != 0)
        {
            
            // Rounds the saved position down to a multiple of the list size. For example, 8 with 3
            // items becomes 8 - 2 = 6.
            mainActivity.recommendPosition = mainActivity.recommendPosition - Math.abs(mainActivity.recommendPosition % list.size());
            mainActivity.recommendAdapter.setmData(list);
            mainActivity.recommendPreviewAdapter.setmData(list);
            
        }
        // Posted whether or not data arrived; since MainHandler reacts to any message, the wheel
        // view is cleared 1.5 seconds later.
        mainActivity.mainHandler.sendEmptyMessageDelayed(1, 1500L);
        super.onPostExecute(list);
        return;
        
    }

    private final MainActivityN mainActivity;

}
