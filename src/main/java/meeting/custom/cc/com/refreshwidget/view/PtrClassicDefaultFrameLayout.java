package meeting.custom.cc.com.refreshwidget.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container the screens use in their layouts.
 */
public class PtrClassicDefaultFrameLayout extends PtrFrameLayout {

    /**
     * Adds nothing to PtrFrameLayout; layouts name this class.
     */
    public PtrClassicDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
