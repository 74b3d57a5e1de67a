/*
 * Click handler that opens SaveActivity for the game in the static gameDetail, passing its name
 * and its id as a string. It uses request code 9527 so the result comes back to
 * GameDetailActivity, then dismisses the max player dialog.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;

class SaveClickListener implements android.view.View.OnClickListener {

     SaveClickListener(final GameDetailActivity activity) {        
        gameDetailActivity = activity;
        
    }

    public void onClick(View view) {
        
        Intent intent = new Intent(gameDetailActivity, SaveActivity.class);
        intent.putExtra("game_info", GameDetailActivity.gameDetail.getGame_name());
        intent.putExtra("gameid", GameDetailActivity.gameDetail.getGame_id() +  "");
        gameDetailActivity.startActivityForResult(intent, 9527);        
        gameDetailActivity.maxPlayerDialog.dismiss(); 
        
    }

    private final GameDetailActivity gameDetailActivity;

}
