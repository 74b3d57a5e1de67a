/*
 * Shows up to three adapter items in three equal rows: the current one in white in the middle, its
 * neighbours in grey above and below. setCurrentItem is the one path that changes the selection;
 * it clamps the index, notifies change listeners and redraws. A touch released in the middle row
 * notifies click listeners, and one released above or below it moves the selection toward that
 * row.
 */
package cn.tellanor.client.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.tellanor.client.activities.MainWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面左侧的竖直转盘：当前项居中高亮，上下两项淡显
 */
public class WheelView extends View {

    private MainWheelAdapter adapter;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(MainWheelAdapter adapter) {
        this.adapter = adapter;
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 切换到index项（超出范围时取边界），通知所有监听者 */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call does nothing, so currentItem keeps its old value.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps to the adapter's range: with 5 items, -1 becomes 0 and 9 becomes 4.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // Listeners and the redraw fire only on a real change; selecting the current index again
        // does nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners during its callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /** 重绘；clearCaches为true时也重新取各项文字 */
    public void invalidateWheel(boolean clearCaches) {
        invalidate();
    }

    /** 清除转盘上残留的触摸状态并重绘 */
    public void Clear() {
        setPressed(false);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null && getHeight() > 0) {
            // Splits the height into thirds, giving -1, 0 or 1 by row. On a 300 px view, y=250
            // gives (int)(2.5)-1=1, which is the bottom row.
            int row = (int) (event.getY() * 3 / getHeight()) - 1;
            int index = currentItem + row;
            if (row == 0) {
                for (OnWheelClickedListener listener : clickingListeners) {
                    listener.onItemClicked(this, index);
                }
            } else {
                setCurrentItem(index);
            }
        }
        // The event is always consumed, so the view keeps receiving the gesture through ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float rowHeight = getHeight() / 3f;
        // Text size is a third of a row height, capped at a sixth of the view width.
        paint.setTextSize(Math.min(rowHeight / 3, getWidth() / 6f));
        for (int row = -1; row <= 1; row++) {
            int index = currentItem + row;
            // Rows past either end stay blank, so item 0 shows nothing above it.
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            paint.setColor(row == 0 ? Color.WHITE : Color.GRAY);
            // Each baseline sits at its row's vertical centre: row -1 at 0.5 row heights, row 1 at
            // 2.5.
            canvas.drawText(adapter.getItemText(index), getWidth() / 2f, rowHeight * (row + 1) + rowHeight / 2, paint);
        }
    }
}
