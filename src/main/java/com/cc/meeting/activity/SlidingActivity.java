/*
 * Base activity for screens that can be closed by sliding: onCreate sets the subclass's layout,
 * binds a SlidingLayout unless enableSliding is overridden to return false, and applies immersive
 * status-bar styling.
 */
package com.cc.meeting.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cc.meeting.utils.StatusBarCompat;
import com.cc.meeting.view.SlidingLayout;

/**
 * 基类Activity，使用了自定义SlidingLayout封装了滑动退出Activity效果
 */

public abstract class SlidingActivity extends AppCompatActivity {

    /**
     * 状态栏是否处于黑色状态
     */
    private boolean isBarColorDrak = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());

        //初始化滑动退出Activity的SlidingLayout
        if (enableSliding()) {
            SlidingLayout rootLayout = new SlidingLayout(this);
            rootLayout.bindActivity(this);
        }
        // isBarColorDrak stays false in this class, so showImmersive always receives true.
        StatusBarCompat.showImmersive(this, !isBarColorDrak);
    }

    /**
     * 子Activity通过返回页面布局文件布局id
     *
     * @return
     */
    abstract int setContentLayout();

    /**
     * 开启滑动退出Activity效果
     * 子类可以重写来改变是否支持该功能
     *
     * @return
     */
    protected boolean enableSliding() {
        return true;
    }
}
