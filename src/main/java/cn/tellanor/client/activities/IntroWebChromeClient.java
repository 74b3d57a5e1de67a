/*
 * Mirrors web page load progress into IntroduceActivity's loading dialog. The first report shows
 * the dialog with the percentage, later reports update its text, and reaching 100 dismisses it.
 */
package cn.tellanor.client.activities;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class IntroWebChromeClient extends WebChromeClient {

     IntroWebChromeClient(final IntroduceActivity activity) {        
        super();
        introduceActivity = activity;
        
    }

    public void onProgressChanged(WebView view, int newProgress) {
        
        // At 100 with the dialog hidden, the dialog is shown and then dismissed within the same
        // call.
        if (!introduceActivity.loadingDialog.isShowing()) {
            
            introduceActivity.loadingDialog.setProgressText(newProgress + "%");
            introduceActivity.loadingDialog.show();
            
        }
        else {
            
            introduceActivity.loadingDialog.updateProgressText(newProgress + "%");
            
        }
        if (newProgress == 100) {
            introduceActivity.loadingDialog.dismiss();
        }
        super.onProgressChanged(view, newProgress);
        
    }

    private final IntroduceActivity introduceActivity;

}
