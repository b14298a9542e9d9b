/*
 * Supplies its layout id through setContentLayout, then in onCreate wires the title bar from the
 * launching intent and loads the page URL into the WebView. onCreate gives only the back label
 * this activity as click listener.
 */
package com.cc.meeting.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cc.meeting.R;

/**
 * A meeting page the server links to (phoneMeetingShortUrl), shown in a WebView under the title
 * bar; titleName, when given, is its title.
 */
public class PhoneMeetingActivity extends SlidingActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the confirm button is hidden but still keeps its space in
        // the title bar.
        findViewById(R.id.title_ok).setVisibility(View.INVISIBLE);
        String title = getIntent().getStringExtra("titleName");
        if (title != null) {
            ((TextView) findViewById(R.id.title_name)).setText(title);
        }
        WebView webView = (WebView) findViewById(R.id.phone_meeting_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("phoneMeetingShortUrl"));
    }

    @Override
    int setContentLayout() {
        return R.layout.cc_layout_phone_meeting_activity;
    }

    @Override
    public void onClick(View v) {
        // Only the back label gets this listener from onCreate, so a click here ends the screen.
        finish();
    }
}
