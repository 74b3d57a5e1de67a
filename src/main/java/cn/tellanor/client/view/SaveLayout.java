/*
 * A vertical panel that inflates a five-slot game-save layout and keeps five parallel view arrays,
 * indexed 0 to 4, one entry per slot. initView fills the arrays and registers this class as focus
 * and click listener on each slot. Focus changes are forwarded to an outer listener, then scale
 * the slot up or down and post message 0 to a SaveLayoutHandler. setmData fills each slot's text
 * and upload row from the first SavesEntity's saves. The constructor sets context before inflating
 * and calling initView, and setmData depends on initView having filled the arrays.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.SaveEntity;
import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.DensityUtils;
import cn.tellanor.client.utils.TimeFormatter;
import cn.tellanor.yangcongdianshi10.R;

import java.util.List;
import java.util.Random;

/**
 * 游戏存档
 */
public class SaveLayout extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, ShadowCallBack {
	@SuppressWarnings("unused")
	private String TAG = "SettingLayout";
	/**
	 * Each array below holds one view per slot, and the same index means the same slot in every
	 * array.
	 */
	ImageView[] shadowBackgrounds = new ImageView[5];
	private FrameLayout[] frameLayoutViews = new FrameLayout[5];
	private TextView[] mTips = new TextView[5];
	private View[] mViews = new View[5];
	private LinearLayout[] mUploadView = new LinearLayout[5];
	private List<SavesEntity> mData;
	/**
	 * Starts at -1 so the first createRandom call accepts any result.
	 */
	private int randomTemp = -1;
	private ImageView[] mUploadIcon = new ImageView[5];
	private ImageView whiteBorder;
	private OnClickListener onClickListener;
	private OnFocusChangeListener onFocusChangeListener;

	public SaveLayout(Context context) {
		super(context);
		this.context = context;
		animEffect = new ScaleAnimEffect();
		// Slot size converted from dp to pixels, stored in the width and height fields.
		width = DensityUtils.dp2px(this.context, 247);
		height = DensityUtils.dp2px(this.context, 357);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.LEFT);
		this.setOrientation(LinearLayout.VERTICAL);
		// Inflated with no parent and then added, so the layout's own root parameters are not
		// applied.
		View view = LayoutInflater.from(this.context).inflate(R.layout.layout_save, null);
		this.addView(view);
		initView();
	}

	/**
	 * Returns a value in 0 to p-1 that differs from the previous call's result. p must be positive
	 * for nextInt, and at least 2 for the retry loop to end once a previous value is stored.
	 */
	private int createRandom(int p) {
		Random random = new Random();
		int result = random.nextInt(p);
		while (result == this.randomTemp) {
			result = random.nextInt(p);
		}
		this.randomTemp = result;
		return result;
	}

	/**
	 * Animates the border over 150 ms to 1.105 times the given size, the same factor used to
	 * enlarge a focused slot, and moves it to absolute px and py. Scale is target over current
	 * size: a target width of 300 px with a border 100 px wide gives scaleX 331.5 / 100 = 3.315. A
	 * zero size is treated as 1 to avoid dividing by zero.
	 */
	final void flyWhiteBorder(int width, int height, float px, float py) {
		if (whiteBorder != null) {
			whiteBorder.setVisibility(View.VISIBLE);
			int mWidth = whiteBorder.getWidth();
			int mHeight = whiteBorder.getHeight();
			if (0 == mWidth || 0 == mHeight) {
				mWidth = 1;
				mHeight = 1;
			}
			ViewPropertyAnimator animator = whiteBorder.animate();
			animator.setDuration(150);
			animator.scaleX((float) (width * 1.105) / mWidth);
			animator.scaleY((float) (height * 1.105) / mHeight);
			animator.x(px);
			animator.y(py);
			animator.start();
		}
	}

	/**
	 * Reverses the focus scale, from 1.105 back to 1.0 over 100 ms, and hides the slot's shadow.
	 */
	private void showLooseFocusAinimation(int position) {
		// 缩小
		animEffect.setAttributs(1.105f, 1.0f, 1.105f, 1.0f, 100);
		Animation anim = animEffect.createAnimation();
		mViews[position].startAnimation(anim);
		shadowBackgrounds[position].setVisibility(View.GONE);
	}

	private void showOnFocusAnimation(int position) {
		// 放大
		frameLayoutViews[position].bringToFront();
		animEffect.setAttributs(1.0f, 1.105f, 1.0f, 1.105f, 100);
		Animation anim = animEffect.createAnimation();
		// The listener receives this layout and the slot index to act on when the animation ends.
		anim.setAnimationListener(new FocusAnimationListener(this, position));
		mViews[position].startAnimation(anim);
	}

	/**
	 * Shared by both focus animations, and reconfigured by setAttributs before each use.
	 */
	ScaleAnimEffect animEffect;

	/**
	 * Border target position for the last focused slot, set in onFocusChange.
	 */
	float x = 0;
	float y = 0;
	int width = 0;
	int height = 0;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The outer listener is called before any animation runs.
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(v, hasFocus);
		}
		int position = -1;
		// initView registers this listener only on the five slot views, and each maps here to a
		// position 0 to 4 and a pixel target for x and y.
		switch (v.getId()) {
		case R.id.save1_layout:
			x = DensityUtils.dp2px(context, 118);
			y = DensityUtils.dp2px(context, 96);
			position = 0;
			break;
		case R.id.save2_layout:
			position = 1;
			x = DensityUtils.dp2px(context, 374);
			y = DensityUtils.dp2px(context, 96);
			break;
		case R.id.save3_layout:
			position = 2;
			x = DensityUtils.dp2px(context, 634);
			y = DensityUtils.dp2px(context, 96);
			break;
		case R.id.save4_layout:
			position = 3;
			x = DensityUtils.dp2px(context, 740);
			y = DensityUtils.dp2px(context, 96);
			break;
		case R.id.save5_layout:
			x = DensityUtils.dp2px(context, 820);
			y = DensityUtils.dp2px(context, 96);
			position = 4;
			break;
		}
		if (hasFocus) {
			showOnFocusAnimation(position);
			Message message = new Message();
			message.what = 0;
			mHandler.sendMessage(message);
		} else {
			showLooseFocusAinimation(position);
			// INVISIBLE hides the border while keeping its layout space.
			whiteBorder.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Forwards clicks unchanged to the single listener set through
		// initListener(OnClickListener).
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	/**
	 * Created when the instance is made, and receives message 0 each time a slot gains focus.
	 */
	private Handler mHandler = new SaveLayoutHandler(this);
	private Context context;

	@Override
	public void initView() {
		frameLayoutViews[0] = (FrameLayout) findViewById(R.id.save1_framelayout);
		frameLayoutViews[1] = (FrameLayout) findViewById(R.id.save2_framelayout);
		frameLayoutViews[2] = (FrameLayout) findViewById(R.id.save3_framelayout);
		frameLayoutViews[3] = (FrameLayout) findViewById(R.id.save4_framelayout);
		frameLayoutViews[4] = (FrameLayout) findViewById(R.id.save5_framelayout);
		shadowBackgrounds[0] = (ImageView) findViewById(R.id.save1_shadow);
		shadowBackgrounds[1] = (ImageView) findViewById(R.id.save2_shadow);
		shadowBackgrounds[2] = (ImageView) findViewById(R.id.save3_shadow);
		shadowBackgrounds[3] = (ImageView) findViewById(R.id.save4_shadow);
		shadowBackgrounds[4] = (ImageView) findViewById(R.id.save5_shadow);
		mTips[0] = (TextView) findViewById(R.id.save1_tv);
		mTips[1] = (TextView) findViewById(R.id.save2_tv);
		mTips[2] = (TextView) findViewById(R.id.save3_tv);
		mTips[3] = (TextView) findViewById(R.id.save4_tv);
		mTips[4] = (TextView) findViewById(R.id.save5_tv);

		mUploadView[0] = (LinearLayout) findViewById(R.id.save_upload1);
		mUploadView[1] = (LinearLayout) findViewById(R.id.save_upload2);
		mUploadView[2] = (LinearLayout) findViewById(R.id.save_upload3);
		mUploadView[3] = (LinearLayout) findViewById(R.id.save_upload4);
		mUploadView[4] = (LinearLayout) findViewById(R.id.save_upload5);

		mUploadIcon[0] = (ImageView) findViewById(R.id.save1_success_icon);
		mUploadIcon[1] = (ImageView) findViewById(R.id.save2_success_icon);
		mUploadIcon[2] = (ImageView) findViewById(R.id.save3_success_icon);
		mUploadIcon[3] = (ImageView) findViewById(R.id.save4_success_icon);
		mUploadIcon[4] = (ImageView) findViewById(R.id.save5_success_icon);
		context.getResources().getStringArray(R.array.helper_center_array);
		mViews[0] = findViewById(R.id.save1_layout);
		mViews[1] = findViewById(R.id.save2_layout);
		mViews[2] = findViewById(R.id.save3_layout);
		mViews[3] = findViewById(R.id.save4_layout);
		mViews[4] = findViewById(R.id.save5_layout);
		whiteBorder = (ImageView) findViewById(R.id.white_boder);
		// Zero size at first, with margins given in raw pixels rather than converted from dp.
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(0, 0);
		mParams.leftMargin = 168;
		mParams.topMargin = 60;
		whiteBorder.setLayoutParams(mParams);
		// All shadows start hidden, and each slot gets both listeners.
		for (int i = 0; i < shadowBackgrounds.length; i++) {
			shadowBackgrounds[i].setVisibility(View.GONE);
			mViews[i].setOnFocusChangeListener(this);
			mViews[i].setOnClickListener(this);
		}
	}

	/**
	 * Empty callback overrides, and listeners are set through the overloads below instead.
	 */
	@Override
	public void initListener() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void updateData() {

	}

	/**
	 * A later call replaces the earlier listener, so only one is kept.
	 */
	public void initListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void initListener(OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	public List<SavesEntity> getmData() {
		return mData;
	}

	public void setmData(List<SavesEntity> datas) {
		this.mData = datas;
		// Only the first SavesEntity is read, and save i is shown in slot i.
		if (null != datas) {
			SavesEntity mSavesEntity = datas.get(0);
			List<SaveEntity> mSaveEntities = mSavesEntity.getSaves();
			if (null != mSaveEntities && mSaveEntities.size() != 0) {
				for (int i = 0; i < mSaveEntities.size(); i++) {
					SaveEntity entity = mSaveEntities.get(i);
					// A zero upload time or an empty compressed MD5 shows the upload row and the
					// uploading icon instead of size and time details.
					boolean isUpload = ((0L == entity.getUpload_time()) || ("".equals(entity.getCompressed_md5())));
					if (isUpload) {
						mUploadView[i].setVisibility(View.VISIBLE);
						mTips[i].setText(R.string.upload_save);
						mUploadIcon[i].setImageResource(R.drawable.save_uploading);
					} else {
						// Integer division truncates, so 1500 bytes shows as 1Kb and 204800 bytes
						// as 200Kb.
						long fileSize = entity.getCompressed_size() / 1024;// 存档大小
						// Time values divided by 60: create 1000 and upload 1300 give 300 / 60 = 5
						// minutes.
						long mTime = (entity.getUpload_time() - entity.getCreate_time()) / 60;// 上传时长
						mTips[i].setText(String.format(getContext().getString(R.string.save_item_msg), fileSize + "Kb",
								mTime + "分钟", TimeFormatter.formatTime(entity.getCreate_time() * 1000)));
						mUploadIcon[i].setImageResource(R.drawable.save_success);
						mUploadView[i].setVisibility(View.GONE);
					}
				}
				// Slots past the last save are shown empty.
				for (int i = mSaveEntities.size(); i < mTips.length; i++) {
					mTips[i].setText(R.string.not_save);
					mUploadView[i].setVisibility(View.GONE);
					mUploadIcon[i].setImageResource(R.drawable.save_success);
				}

			} else {
				// A null or empty saves list resets all five slots to the not-saved text.
				for (int i = 0; i < mTips.length; i++) {
					mTips[i].setText(R.string.not_save);
					mUploadView[i].setVisibility(View.GONE);
					mUploadIcon[i].setImageResource(R.drawable.save_success);
				}
			}

		}
	}
}
