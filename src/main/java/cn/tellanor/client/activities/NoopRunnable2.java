package cn.tellanor.client.activities;

/**
 * Runnable whose run does nothing.
 */
class NoopRunnable2 implements Runnable {

     NoopRunnable2(final MainActivityN activity) {        
        mainActivity = activity;
        
    }

    public void run() {
        
    }

    private final MainActivityN mainActivity;

}
