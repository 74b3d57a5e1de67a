// Stand-in for the afinal library's BitmapDisplayConfig: only its load-complete callback is used.
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapDisplayConfig {

    public interface LoadImageComplete {
        void loadImageComplete(ImageView view, Bitmap bitmap);
    }
}
