package cn.tellanor.client.activities;

/**
 * Runnable whose run does nothing.
 */
class NoopRunnable1 implements Runnable {

     NoopRunnable1(final MainActivityN activity) {        
        mainActivity = activity;
        
    }

    public void run() {
        
    }

    private final MainActivityN mainActivity;

}
