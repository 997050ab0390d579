package com.velteto.accompanying.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Follows a swipe to the right with its content. Let go past a third of the width, it tells the
 * listener (which finishes the screen); short of that the content springs back.
 */
public class SlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private final int touchSlop;
    private OnSildingFinishListener onSildingFinishListener;
    private float downX;
    private float downY;
    private boolean isSilding;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    /**
     * Lets a child that keeps its touches (e.g. a ScrollView) start the swipe too.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slide(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        slide(event);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return slide(event);
    }

    /**
     * Raw coordinates, so the same gesture reads alike from this layout and its touch view. A
     * cancel is ignored: a child gets one when this layout takes the swipe over. Returns true
     * while the swipe is under way.
     */
    private boolean slide(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                isSilding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (!isSilding && dx > touchSlop && Math.abs(event.getRawY() - downY) < touchSlop) {
                    isSilding = true;
                }
                if (isSilding) {
                    scrollTo(-(int) Math.max(dx, 0), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isSilding) {
                    break;
                }
                isSilding = false;
                if (-getScrollX() > getWidth() / 3 && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                } else {
                    scrollTo(0, 0);
                }
                return true;
        }
        return isSilding;
    }
}
