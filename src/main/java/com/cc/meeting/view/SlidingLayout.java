/*
 * Moves an activity's content into this layout inside the window's decor, then watches for a
 * rightward drag that starts within 24 dp of the left edge. Once the drag is intercepted, the
 * content follows the finger. Letting go past a third of the width finishes the activity;
 * otherwise the content snaps back.
 */
package com.cc.meeting.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content so that a swipe from the left edge to the right closes it.
 */
public class SlidingLayout extends FrameLayout {
    private final int touchSlop;
    private final int edge;
    private Activity activity;
    private View content;
    private float downX;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edge = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Call this once per activity. The decor's first child is moved under this layout, and this
     * layout takes its place in the decor.
     */
    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downX < edge && ev.getX() - downX > touchSlop) {
            // A drag starts only when the down was in the edge strip and the finger has since
            // moved right by more than the touch slop. Vertical movement is never checked.
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Leftward movement is clamped to 0, so the content never slides left of its place. On a
        // 1080 px wide layout, letting go 400 px right of the down point finishes the activity;
        // letting go at 300 px snaps it back.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                dragging = false;
                break;
        }
        return true;
    }
}
