/*
 * Web page screen driven by two intent extras. "title" fills the title bar and "url" is loaded
 * into the WebView, and the back button closes the activity. All setup happens in initView, so
 * initData is empty.
 */
package com.base.wdtk.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.base.library.base.BaseActivity;
import com.base.wdtk.R;

//网页：标题栏加 WebView，打开 "url"
public class AgentWebActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_agent_web;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.activity_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mActivityWebTitle = findViewById(R.id.activity_web_title);
        mActivityWebTitle.setText(getIntent().getStringExtra("title"));
        WebView mWebView = findViewById(R.id.web_view);
        // Links open inside this WebView instead of an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The WebView settings keep their defaults, under which JavaScript is off.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
