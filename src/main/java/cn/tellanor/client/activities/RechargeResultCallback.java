/*
 * Handles the server reply to redeeming a recharge card in ConversionActivity. On ret 0 it shows a
 * success toast and copies the bought and gift coin counts from the first element of
 * use_recharge_card_my_data into the user info. It then moves to registration, server selection or
 * the main screen and finishes the conversion screen. A non-zero ret shows an error dialog with
 * the status and the server's msg.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.widget.Toast;

import cn.tellanor.client.utils.ErrorDialog;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeResultCallback implements ResponseCallback {

     RechargeResultCallback(final ConversionActivity activity) {        
        conversionActivity = activity;
        
    }

    @Override
    public void onResult(final String result) {
        Logger.log("\u5145\u503c\u8fd4\u56de\u503c =>" + result);
        // A null reference, the text "null" or an empty body shows the 998 dialog without any
        // parsing.
        if (result == null || "null".equals(result) || "".equals(result)) {
            new ErrorDialog(conversionActivity, 998);
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            final int status = json.getInt("ret");
            if (status == 0) {

                TellanorToast.makeText(conversionActivity, R.string.recarge_success, Toast.LENGTH_LONG).show();
                // The buy coin is stored before the gift coin is read, so a reply missing
                // gift_coin_num keeps the new buy coin and still ends in the 997 dialog.
                conversionActivity.userInfo.setBuyCoin(json.getJSONArray("use_recharge_card_my_data").getJSONObject(0).getInt("bought_coin_num"));
                conversionActivity.userInfo.setGiftCoin(json.getJSONArray("use_recharge_card_my_data").getJSONObject(0).getInt("gift_coin_num"));
                // The checks run in order and only one branch runs. A user with both email and
                // phone empty goes to RegisterActivity, a negative selected server goes to
                // SelectServerActivity, and everyone else goes to MainActivityN.
                if ("".equals(conversionActivity.userInfo.getEmail()) && "".equals(conversionActivity.userInfo.getPhone())) {
                    Intent intent = new Intent(conversionActivity, RegisterActivity.class);
                    conversionActivity.startActivity(intent);
                    conversionActivity.finish();
                    
                } 
                else if (conversionActivity.userInfo.getSelectServer() < 0) {
                    
                    Intent intent = new Intent(conversionActivity, SelectServerActivity.class);
                    conversionActivity.startActivity(intent);
                    conversionActivity.finish();
                    
                }
                else 
                {
                    
                    final Intent intent = new Intent(conversionActivity, MainActivityN.class);
                    conversionActivity.startActivity(intent);
                    conversionActivity.finish();
                    
                }
                
            }
             else 
            {
                final String msg = json.getString("msg");
                new ErrorDialog(conversionActivity, status, msg);
                
            }
            
        }
        catch (JSONException e) {
            // Reached on malformed JSON or on any missing key or array element that the success or
            // msg path reads.
            new ErrorDialog(conversionActivity, 997);
            e.printStackTrace();
            
        }
        
    }

    private final ConversionActivity conversionActivity;

}
