/*
 * Handler bound to the creating thread's looper that clears MainActivityN's wheel view on every
 * message. Because dispatchMessage itself is overridden, the message's what and callback play no
 * part.
 */
package cn.tellanor.client.activities;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

     MainHandler(final MainActivityN activity) {
        super();
        mainActivity = activity;
    }

    public void dispatchMessage(Message msg) {
        mainActivity.wheelView.Clear();
    }
    
    private final MainActivityN mainActivity;
    
    
}
