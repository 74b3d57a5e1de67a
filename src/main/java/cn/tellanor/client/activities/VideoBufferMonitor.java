/*
 * Runs ls -l on /dev/amstream_vbuf and stores a piece of its output as the vbuf user setting. The
 * process is destroyed afterwards, even when reading fails.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.UserSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

class VideoBufferMonitor implements Runnable {

     VideoBufferMonitor(final TellanorApplication app) {
        application = app;
        
    }

    public void run() {
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("ls -l /dev/amstream_vbuf");
            BufferedReader buf = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String str;
            while ((str = buf.readLine()) != null) {
                str = str + "\r\n";
                // Each line is split on '-' and the piece at index 2 is saved, so when several
                // lines are read the last one wins.
                String[] info = str.split("-");
                UserSettings.obtain(application.getApplicationContext()).setVbuf(info[2]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // p stays null when exec itself throws, so only a process that actually started is
            // destroyed.
            if (p != null) {
                p.destroy();
            }
        }
    }

    final TellanorApplication application;

}
