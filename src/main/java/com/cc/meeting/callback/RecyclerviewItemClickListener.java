/*
 * Click and long-click callbacks for a list item's view and position; the long click returns a
 * boolean.
 */
package com.cc.meeting.callback;

import android.view.View;

public interface RecyclerviewItemClickListener {
	void onItemClick(View view, int position);
	boolean onItemLongClick(View view, int position);
}
