/*
 * Callback invoked when the item at a given position in a view is chosen.
 */
package com.cc.meeting.callback;

import android.view.View;

public interface ItemChooseListener {
    void onChooseItem(View view, int position);
}
