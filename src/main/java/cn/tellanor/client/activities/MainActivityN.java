/*
 * Main screen where a wheel picks one of five pages (categories, recommended, played, settings,
 * help) and onChanged shows only the matching page view. dispatchKey maps gamepad A and B to
 * center and back. It moves within the category list or the current page's gallery, and steps the
 * wheel at the ends of the list. onCreate wires adapters and listeners, registers two broadcast
 * receivers that onDestroy unregisters, starts the splash animation and loads data through
 * refreshMainView. Key presses that open an item go through performItemClick, so they reach the
 * same click listeners as touches.
 */
package cn.tellanor.client.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import cn.tellanor.client.adapters.GameTypeAdapter;
import cn.tellanor.client.adapters.HelpAdapter;
import cn.tellanor.client.adapters.HotGameAdapter;
import cn.tellanor.client.adapters.HotShadowGameAdapter;
import cn.tellanor.client.adapters.PlayedAdapter;
import cn.tellanor.client.adapters.PlayedShadowAdapter;
import cn.tellanor.client.adapters.SetAdapter;
import cn.tellanor.client.adapters.SetListAdapter;
import cn.tellanor.client.entity.CategoryEntity;
import cn.tellanor.client.utils.ChargeNavigator;
import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.client.view.GameListView;
import cn.tellanor.client.view.OnWheelChangedListener;
import cn.tellanor.client.view.WheelView;
import cn.tellanor.yangcongdianshi10.R;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 主界面：左侧转盘切换分类、推荐、玩过的游戏、设置和帮助各页
 */
public class MainActivityN extends GameBaseMainActivity implements OnWheelChangedListener,
        BitmapDisplayConfig.LoadImageComplete {

    /** 转盘各页 */
    static final int PAGE_CATEGORY = 0;
    /**
     * Page numbers are both wheel item indexes and indexes into pages, so the two orders must stay
     * the same.
     */
    static final int PAGE_RECOMMEND = 1;
    static final int PAGE_PLAYED = 2;
    static final int PAGE_SETTINGS = 3;
    static final int PAGE_HELP = 4;
    /** 选择分类页的广播，extra "page"为分类位置 */
    public static final String ACTION_PAGE_SELECT = "cn.tellanor.page_select";

    /** 有新玩过的游戏时置位，回到主界面时刷新 */
    public static boolean playedRefreshPending = false;

    UserSettings userSettings;
    View splashView;
    View wheelLayout;
    WheelView wheelView;
    ListView menuList;
    TextView enterHintText;
    Animation showAnimation;
    Animation hideAnimation;
    boolean animating = false;
    /**
     * Category row chosen by keys or touch; selectCategory keeps it equal to the adapter's
     * selected position.
     */
    int selectedPosition = 0;
    int recommendPosition = 0;
    int playedPosition = 0;
    GameTypeAdapter categoryAdapter;
    HotGameAdapter recommendAdapter;
    HotShadowGameAdapter recommendPreviewAdapter;
    PlayedAdapter playedAdapter;
    PlayedShadowAdapter playedPreviewAdapter;
    LoadingDialog categoryDialog;
    LoadingDialog exitDialog;
    Handler mainHandler;
    /**
     * Indexed by page number; index 0 is the wheel layout, which onChanged never hides or shows.
     */
    private View[] pages;
    private Gallery recommendGallery;
    private Gallery playedGallery;
    private Gallery setGallery;
    private Gallery helpGallery;
    private SetAdapter setAdapter;
    private SetListAdapter setListAdapter;
    private HelpAdapter helpAdapter;
    private GestureDetector gestureDetector;
    private PageSelectReceiver pageSelectReceiver;
    /**
     * Kept in a field so onDestroy can unregister this anonymous receiver.
     */
    private BroadcastReceiver conversionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        userSettings = UserSettings.obtain(this);
        mainHandler = new MainHandler(this);
        splashView = findViewById(R.id.splash_img);
        wheelLayout = findViewById(R.id.wheel_layout);
        wheelView = (WheelView) findViewById(R.id.wheel_view);
        menuList = (ListView) findViewById(R.id.menu_list);
        enterHintText = (TextView) findViewById(R.id.enter_hint_tv);
        recommendGallery = (Gallery) findViewById(R.id.recommend_gallery);
        playedGallery = (Gallery) findViewById(R.id.played_gallery);
        setGallery = (Gallery) findViewById(R.id.set_gallery);
        helpGallery = (Gallery) findViewById(R.id.help_gallery);
        // Help has no wrapper layout, so its gallery serves as the page view itself.
        pages = new View[] {wheelLayout, findViewById(R.id.recommend_layout), findViewById(R.id.played_layout),
                findViewById(R.id.set_layout), helpGallery};

        categoryAdapter = new GameTypeAdapter(this);
        menuList.setAdapter(categoryAdapter);
        // Selecting a row only moves the highlight; clicking a row also opens the game list for
        // that category.
        menuList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCategory(position);
                openCurrent(PAGE_CATEGORY, null);
            }
        });
        // Touches on the list go to a separate fling detector; when it returns true, the list does
        // not get the event.
        menuList.setOnTouchListener(new View.OnTouchListener() {
            private final GestureDetector flingDetector = new GestureDetector(MainActivityN.this,
                    new MainFlingGestureListener(MainActivityN.this));

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return flingDetector.onTouchEvent(event);
            }
        });
        recommendAdapter = new HotGameAdapter(this, this);
        recommendPreviewAdapter = new HotShadowGameAdapter(this, this);
        playedAdapter = new PlayedAdapter(this, this);
        playedPreviewAdapter = new PlayedShadowAdapter(this, this);
        recommendGallery.setAdapter(recommendAdapter);
        ((Gallery) findViewById(R.id.recommend_preview_gallery)).setAdapter(recommendPreviewAdapter);
        playedGallery.setAdapter(playedAdapter);
        ((Gallery) findViewById(R.id.played_preview_gallery)).setAdapter(playedPreviewAdapter);
        recommendGallery.setOnItemClickListener(new MainItemClickListener(this));
        playedGallery.setOnItemClickListener(new PlayedItemClickListener(this));
        // One SelectListener class serves all four galleries and tells them apart by the parent
        // argument.
        recommendGallery.setOnItemSelectedListener(new SelectListener());
        playedGallery.setOnItemSelectedListener(new SelectListener());
        setAdapter = new SetAdapter(this);
        setGallery.setAdapter(setAdapter);
        setGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSetting(position);
            }
        });
        setGallery.setOnItemSelectedListener(new SelectListener());
        ListView setList = (ListView) findViewById(R.id.set_list);
        // The settings list starts with the current decode mode text, and onRestart refreshes it
        // when the user returns from another screen.
        setListAdapter = new SetListAdapter(this, decodeMode());
        setList.setAdapter(setListAdapter);
        setList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSetting(position);
            }
        });
        helpAdapter = new HelpAdapter(this);
        helpGallery.setAdapter(helpAdapter);
        helpGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openHelp(position);
            }
        });
        helpGallery.setOnItemSelectedListener(new SelectListener());

        showAnimation = AnimationUtils.loadAnimation(this, R.anim.main_show_anim);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.main_hide_anim);
        hideAnimation.setAnimationListener(new HideAnimationListener(this));
        // Two changing listeners are attached: MainWheelChangedListener and this activity's
        // onChanged, which switches the page views.
        wheelView.setViewAdapter(new MainWheelAdapter(this, this));
        wheelView.addChangingListener(new MainWheelChangedListener(this));
        wheelView.addChangingListener(this);
        wheelView.addClickingListener(new WheelClickListener(this));
        enterHintText.setText(R.string.enter_type);
        gestureDetector = new GestureDetector(this, new MainGestureListener(this));

        exitDialog = new LoadingDialog(this);
        // The exit prompt is built once, and the back key reuses it instead of creating a new
        // dialog on each press.
        exitDialog.setButtons(getString(R.string.exit_app_tips), new DismissAndExitListener(this),
                getString(R.string.ok), new DismissListener(this), getString(R.string.dialog_cancel));

        pageSelectReceiver = new PageSelectReceiver(this);
        // Both receivers registered here must be unregistered in onDestroy, or they outlive the
        // activity.
        registerReceiver(pageSelectReceiver, new IntentFilter(ACTION_PAGE_SELECT));
        conversionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ChargeNavigator.openCharge(MainActivityN.this);
            }
        };
        registerReceiver(conversionReceiver, new IntentFilter("cn.tellanor.to_conversion"));

        // The wheel starts hidden while the splash animation plays and refreshMainView loads data.
        wheelLayout.setVisibility(View.GONE);
        Animation splash = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha_anim);
        splash.setAnimationListener(new MainEnterAnimationListener(this));
        splashView.startAnimation(splash);
        refreshMainView();
    }

    /** 重新加载分类、推荐和玩过的游戏 */
    void refreshMainView() {
        // Cached category JSON fills the list at once; the two tasks then load recommended and
        // played games.
        showCategories(userSettings.getCatCache());
        new RecommendLoadTask(this).execute();
        new PlayedLoadTask(this).execute();
        wheelView.post(new NoopRunnable(this));
        menuList.post(new NoopRunnable(this));
    }

    /** 分类列表，json为空或无法解析时保留原来的分类 */
    public void showCategories(String json) {
        try {
            // Null, empty or unparsable JSON leaves the current categories in place; parse errors
            // are only printed.
            if (json != null && json.length() > 0) {
                categoryAdapter.setmData(JSON.parseArray(json, CategoryEntity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setListAdapter.setmItem1Str(decodeMode());
        setListAdapter.setmUpdateProgressStr(TimeFormatter.formatUpdateProgress(this));
        // The fade and refresh animation runs only when playedRefreshPending is set; otherwise
        // only the settings texts are updated.
        if (playedRefreshPending) {
            Animation refresh = AnimationUtils.loadAnimation(this, R.anim.welcome_alpha_anim);
            refresh.setAnimationListener(new MainRefreshAnimationListener(this));
            splashView.startAnimation(refresh);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the two registerReceiver calls in onCreate and runs before super.onDestroy.
        unregisterReceiver(pageSelectReceiver);
        unregisterReceiver(conversionReceiver);
        super.onDestroy();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The loop starts at 1, so the wheel layout at index 0 stays visible on every page; for
        // example, newValue 2 shows only played_layout among pages 1 to 4.
        for (int i = 1; i < pages.length; i++) {
            pages[i].setVisibility(i == newValue ? View.VISIBLE : View.GONE);
        }
        categoryAdapter.setParentIsSelect(newValue == PAGE_CATEGORY);
        // Focus moves into the new page so its gallery gets key events; on the category page,
        // focus is left where it is.
        if (newValue > PAGE_CATEGORY) {
            pages[newValue].requestFocus();
        }
    }

    @Override
    public void loadImageComplete(ImageView view, Bitmap bitmap) {
        // Each finished image load invalidates the wheel so that it redraws.
        wheelView.invalidateWheel(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector gets the event first; default handling runs only if the detector
        // does not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * The category page has no gallery, so this returns null there and callers must check for it.
     */
    private Gallery currentGallery(int page) {
        switch (page) {
            case PAGE_RECOMMEND:
                return recommendGallery;
            case PAGE_PLAYED:
                return playedGallery;
            case PAGE_SETTINGS:
                return setGallery;
            case PAGE_HELP:
                return helpGallery;
            default:
                return null;
        }
    }

    /**
     * 上下键：分类页在分类列表内移动，到列表两端或在其他页时切换转盘；左右键在各页的横向列表中移动；
     * 确定键打开选中项；返回键询问是否退出
     */
    @Override
    public boolean dispatchKey(KeyEvent event) {
        int key = event.getKeyCode();
        // Gamepad buttons are remapped through keyMap: A (4096) acts as center and B (8192) acts
        // as back; all other keys keep their own code.
        int mapped = GamePadManager.keyMap.get(GamePadManager.toKeyCode(event));
        if (mapped == 4096) {
            key = KeyEvent.KEYCODE_DPAD_CENTER;
        } else if (mapped == 8192) {
            key = KeyEvent.KEYCODE_BACK;
        }
        // Movement acts on key down, so held keys repeat it, while opening an item and the exit
        // prompt act on key up and fire once.
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
        int page = wheelView.getCurrentItem();
        Gallery gallery = currentGallery(page);
        switch (key) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (down) {
                    // For example, on the category page at row 3, up selects row 2; at row 0 it
                    // sets the wheel to page -1, and WheelView decides what that does.
                    if (page == PAGE_CATEGORY && selectedPosition > 0) {
                        selectCategory(selectedPosition - 1);
                    } else {
                        wheelView.setCurrentItem(page - 1);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (down) {
                    // At the last category row, or on any other page, down moves the wheel to the
                    // next page.
                    if (page == PAGE_CATEGORY && selectedPosition < categoryAdapter.getCount() - 1) {
                        selectCategory(selectedPosition + 1);
                    } else {
                        wheelView.setCurrentItem(page + 1);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The new position is clamped to the gallery's range; for example, right at index
                // 4 of 5 items stays at 4.
                if (down && gallery != null) {
                    int step = key == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1;
                    int position = Math.max(0, gallery.getSelectedItemPosition() + step);
                    gallery.setSelection(Math.min(position, gallery.getCount() - 1));
                }
                // Returning false on the category page lets left and right fall through to normal
                // handling.
                return gallery != null;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!down) {
                    openCurrent(page, gallery);
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // The isShowing check stops a second back press from showing the same dialog
                // again.
                if (!down && !exitDialog.isShowing()) {
                    exitDialog.show();
                }
                return true;
            default:
                return false;
        }
    }

    private void selectCategory(int position) {
        // Also re-applies the position when the adapter's selection differs from the field, so the
        // two stay in sync.
        if (selectedPosition != position || categoryAdapter.getmSelectPostion() != position) {
            selectedPosition = position;
            categoryAdapter.setmSelectPostion(position);
            menuList.setSelection(position);
        }
    }

    private void openCurrent(int page, Gallery gallery) {
        if (page == PAGE_CATEGORY) {
            // A new dialog is created on each open, but only when at least one category exists;
            // with none, the center key does nothing.
            if (categoryAdapter.getmData().size() > 0) {
                categoryDialog = new LoadingDialog(this);
                categoryDialog.setContent(new GameListView(this, categoryAdapter.getmData(), selectedPosition));
                categoryDialog.showDialog();
            }
            return;
        }
        int position = gallery.getSelectedItemPosition();
        // With no selection (-1) or an empty gallery, there is nothing to open.
        if (position < 0 || gallery.getCount() == 0) {
            return;
        }
        // performItemClick sends the key through the gallery's click listener, so keys and touches
        // share one path.
        gallery.performItemClick(gallery.getSelectedView(), position, position);
    }

    /** 当前的解码方式，显示在设置页第二行 */
    private String decodeMode() {
        SharedPreferences prefs = getSharedPreferences("set_xml", MODE_PRIVATE);
        String[] modes = getResources().getStringArray(R.array.decode_array);
        // auto_decode defaults to true, which gives entry 0; otherwise perf_key_use_mediacodec
        // picks entry 1 when true and entry 2 when false.
        if (prefs.getBoolean("auto_decode", true)) {
            return modes[0];
        }
        return prefs.getBoolean("perf_key_use_mediacodec", false) ? modes[1] : modes[2];
    }

    /** 横向列表中选中的一项放大或显示说明 */
    private class SelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Any parent other than the first three galleries is treated as the help gallery.
            if (parent == recommendGallery) {
                recommendAdapter.setSelect(position);
            } else if (parent == playedGallery) {
                playedAdapter.setSelect(position);
            } else if (parent == setGallery) {
                setAdapter.setmSelectPostion(position);
            } else {
                helpAdapter.setmSelectPostion(position);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** 设置页：选择服务器、解码方式、签到、消费记录、版本、绑定设备、充值卡、高级设置 */
    void openSetting(int position) {
        // The array index equals the settings position; positions beyond the eight entries are
        // ignored.
        Class<?>[] targets = {SelectServerActivity.class, ChangeDecodeActivity.class, SignActivity.class,
                HistoryPayActivity.class, VersionActivity.class, DeviceListActivity.class, ConversionActivity.class,
                SettingsActivity.class};
        if (position < targets.length) {
            startActivity(new Intent(this, targets[position]));
        }
    }

    /** 帮助页：手柄说明、支持设备、服务介绍、声明、关于、意见反馈 */
    void openHelp(int position) {
        // Uses the same position-to-screen scheme as openSetting, with six entries.
        Class<?>[] targets = {GamePadActivity.class, SupportActivity.class, IntroduceActivity.class,
                StatementActivity.class, AboutActivity.class, FeedBackActivity.class};
        if (position < targets.length) {
            startActivity(new Intent(this, targets[position]));
        }
    }

    @Override
    public void launchGame() {
        Intent intent = new Intent(this, GameActivity.class);
        // Passes the current static game name to GameActivity under game_detail.
        intent.putExtra("game_detail", GameActivity.m_GameInfo.gameName);
        startActivity(intent);
    }

    @Override
    public void onReloadRequested() {
        // Sends message 1 to the inherited handler field, which is separate from mainHandler.
        handler.sendEmptyMessage(1);
    }
}
