/*
 * Shows a game's pictures full screen in a swipeable pager, starting at the index passed in the
 * "postion_flag" extra. The picture list comes from the static GameDetailActivity.gameDetail, so
 * that object must already be filled in before this screen opens. Each adapter page is loaded
 * through FinalBitmap before the adapter is attached to the pager.
 */
package cn.tellanor.client.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.tellanor.client.adapters.PicPagerAdapter;
import cn.tellanor.yangcongdianshi10.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 全屏查看游戏图片，从"postion_flag"指定的那张开始
 */
public class PicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic);
        ViewPager pager = (ViewPager) findViewById(R.id.pic_pager);
        // Both the adapter and the image loop below read the same static picture list, so page i
        // and picture i line up.
        PicPagerAdapter adapter = new PicPagerAdapter(this, GameDetailActivity.gameDetail.getPics());
        FinalBitmap bitmap = FinalBitmap.create(this);
        // Page views are looked up by index from the adapter, so getmViews() must hold at least
        // getCount() views in picture order.
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView image = (ImageView) adapter.getmViews().get(i).findViewById(R.id.pic_iv);
            bitmap.display(image, GameDetailActivity.gameDetail.getPics().get(i).getPic_file());
        }
        pager.setAdapter(adapter);
        // A missing extra starts at the first picture (index 0).
        pager.setCurrentItem(getIntent().getIntExtra("postion_flag", 0));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes the screen but still passes the event on to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
