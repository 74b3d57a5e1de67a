/*
 * Opens whatever a recommendation tile on MainActivityN points to, chosen by the entity's type.
 * Types 1 and 2 open a game detail or package screen with the content as the id. Type 3 turns the
 * wheel to the category page and shows that category's game list in a loading dialog. Type 4 opens
 * the content URL in WebViewActivity and type 5 hands it to a browser; other type values do
 * nothing.
 */
package cn.tellanor.client.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.entity.RecommendEntity;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.view.GameListView;

import java.util.List;

class MainItemClickListener implements AdapterView.OnItemClickListener {

     MainItemClickListener(final MainActivityN activity) {        
        mainActivity = activity;
        
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position,
            long id) {
        
        List<RecommendEntity> list = mainActivity.recommendAdapter.getmData();
        // The position wraps by the data size, so repeated adapter positions map back. For
        // example, position 7 with 5 recommendations picks index 2.
        RecommendEntity recommend = list.get(position % list.size());
        Intent intent;
        int i = 0;
        switch (recommend.getType()) {
        case 1:
            intent = new Intent(mainActivity, GameDetailActivity.class);
            intent.putExtra("gameid", recommend.getContent());
            mainActivity.startActivity(intent);
            break;
        case 2:
            intent = new Intent(mainActivity, PackageActivity.class);
            intent.putExtra("packid", recommend.getContent());
            mainActivity.startActivity(intent);
            break;
        case 3:
            mainActivity.wheelView.setCurrentItem(MainActivityN.PAGE_CATEGORY);
            mainActivity.wheelView.invalidateWheel(true);
            
            // Each type 3 click creates a new dialog and replaces any earlier categoryDialog
            // reference.
            mainActivity.categoryDialog = new LoadingDialog(mainActivity);
            List<CategoryEntity> categoryList = mainActivity.categoryAdapter
                    .getmData();
            // Looks for the category whose cat_id equals the recommendation's id; after the break,
            // i holds the matching index.
            for (i = 0 ; i < categoryList.size(); i++) {

                if (recommend.getId() == categoryList.get(i).getCat_id()) {
                    break;

                }

            }
            // no matching category: fall back to the first one
            if (i >= categoryList.size()) {
                i = 0;
            }
            // The adapter's highlighted category and the list shown in the dialog both use the
            // same index i.
            mainActivity.categoryAdapter.setmSelectPostion(i);
            GameListView gameList = new GameListView(mainActivity,
                    categoryList, i);
            
            mainActivity.categoryDialog.setContent(gameList);
            if (!mainActivity.categoryDialog.isShowing()) {
                mainActivity.categoryDialog.showDialog();
            }
            break;
            
        case 4:
            intent = new Intent(mainActivity, WebViewActivity.class);
            intent.putExtra("url", recommend.getContent());
            mainActivity.startActivity(intent);
            break;
        case 5:
            intent = new Intent("android.intent.action.VIEW", Uri.parse(recommend.getContent()));
            // Pins the stock browser component; without it, any browser opens the page.
            intent.setClassName("com.android.browser",
            "com.android.browser.BrowserActivity");
            try {
                mainActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Clearing the component lets the system resolve the VIEW intent to any activity
                // that handles the URI.
                intent.setComponent(null);
                mainActivity.startActivity(intent);
            }
            break;
            
        }
        
    }

    private final MainActivityN mainActivity;

}
