/*
 * Runnable whose run method does nothing when posted or executed.
 */
package cn.tellanor.client.activities;

class NoopRunnable implements Runnable {

     NoopRunnable(final MainActivityN activity) {        
        mainActivity = activity;
        
    }

    public void run() {
        
    }

    private final MainActivityN mainActivity;

}
