/*
 * A routed page whose web view sits in webParent; it loads the URL from its intent and passes each
 * page title to the activity's own title.
 */
package com.dorromex.baselib.common.web;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bagua.zmalbum.R;
import com.dorromex.baselib.base.web.BaseAgentWebViewActivity;

/**
 * The "/base/h5" page: loads its "url" extra and shows the page title.
 */
@Route(path = "/base/h5")
public class WebActivity extends BaseAgentWebViewActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.base_lib_activity_web;
    }

    @Override
    public void assignViews() {
    }

    @Override
    public void registerEvents() {
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.webParent);
    }

    @Override
    protected String getUrl() {
        // Returns null when the intent has no "url" extra.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void setTitle(WebView view, String title) {
        // Calls Activity.setTitle(CharSequence) rather than itself, because only the title is
        // passed.
        setTitle(title);
    }
}
