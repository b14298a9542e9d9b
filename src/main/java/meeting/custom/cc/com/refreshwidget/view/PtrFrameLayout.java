/*
 * A vertical LinearLayout that inserts a 48 dp TextView header as child 0 and treats child 1 as
 * the content. It intercepts a downward drag past the touch slop while the content is already at
 * its top. The header then shows the refresh time. Letting go at least the header's height below
 * the down point marks the layout as refreshing and calls the listener. While refreshing, or with
 * pulling disabled, touches pass through until stopRefresh hides the header.
 */
package meeting.custom.cc.com.refreshwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: pulling its content down past the header's height and letting go
 * starts a refresh, which lasts until stopRefresh.
 */
public class PtrFrameLayout extends LinearLayout {

    public interface OnPtrRefreshListener {
        void onRefreshBegin(PtrFrameLayout frame);
    }

    protected final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnPtrRefreshListener listener;
    private boolean pullEnable = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private String refreshTime = "";

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        // The header is added in the constructor, before children from layout XML are attached.
        // Those children therefore come after it, and the first one declared becomes index 1.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnRefreshListener(OnPtrRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullEnable = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    private View content() {
        // With no content child, intercept returns false and a pull never starts.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnable || refreshing || content() == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > touchSlop
                && !content().canScrollVertically(-1)) {
            // The pull is taken only when the content cannot scroll further up. Otherwise the drag
            // goes to the list.
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // downY comes from the intercepted down, so dy is the whole pull distance. At density 2
        // the header is 96 px: letting go 100 px below starts a refresh, and letting go at 90 px
        // just hides the header.
        float dy = ev.getY() - downY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setText(refreshTime);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (dy >= headerHeight && listener != null) {
                    refreshing = true;
                    listener.onRefreshBegin(this);
                } else {
                    header.setVisibility(GONE);
                }
                break;
        }
        return true;
    }
}
