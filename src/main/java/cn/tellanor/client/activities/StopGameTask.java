/*
 * Stops the running game and releases its playback resources. A non-zero result from stopGame(0)
 * is only logged and changes nothing else, so stopping_game stays set. On success it stops and
 * releases the MediaCodec video decoder (only when use_mediacodec is on) and the audio player. It
 * nulls their static fields and finally clears stopping_game.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.Logger;

class StopGameTask implements Runnable {

    final GameActivity activity;

    StopGameTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int ret;
        ret = activity.stopGame(0);
        if (ret != 0) {
            Logger.error(GameActivity.AppName, "stop game failed. code:" + ret);
        } else {
            Logger.info(GameActivity.AppName, "stop game succeeded. ");

            if (GameActivity.m_GameInfo.use_mediacodec && null != GameActivity.m_VDecoder) {
                // Stop comes before release, and the field is nulled afterwards so later code sees
                // no decoder and does not touch a released one.
                GameActivity.m_VDecoder.stop();
                GameActivity.m_VDecoder.release();
                GameActivity.m_VDecoder = null;
            }
            Logger.info(GameActivity.AppName, "video decoder stopped. ");

            if (null != GameActivity.m_AudioPlayer) {
                GameActivity.m_AudioPlayer.stop();
                GameActivity.m_AudioPlayer.release();
                GameActivity.m_AudioPlayer = null;
            }
            Logger.info(GameActivity.AppName, "audio player stopped. ");

            GameActivity.stopping_game = false;
        }
    }
}
