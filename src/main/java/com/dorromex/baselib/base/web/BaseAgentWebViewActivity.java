/*
 * After BaseActivity.onCreate, it builds a WebView in code with JavaScript on, gives both clients
 * this activity, adds the view to the subclass's container at full size, and loads getUrl. Titles
 * come in through onReceivedWebTitle and go to the overridable setTitle, which ignores them by
 * default. onDestroy destroys the view before the base teardown.
 */
package com.dorromex.baselib.base.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;

import ui.web.AgentWebChromeClient;
import ui.web.AgentWebClient;

/**
 * A screen that shows one web page in the container its subclass names, and hands each page
 * title to setTitle.
 */
public abstract class BaseAgentWebViewActivity extends BaseActivity {
    protected WebView webView;

    /** The container the web view goes in. */
    protected abstract ViewGroup getAgentWebParent();

    /** The page to load. */
    protected abstract String getUrl();

    protected void setTitle(WebView view, String title) {
    }

    public void onReceivedWebTitle(WebView view, String title) {
        setTitle(view, title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AgentWebClient(this));
        webView.setWebChromeClient(new AgentWebChromeClient(this));
        // The container is requested after super.onCreate, so it must exist by then; a null
        // container throws here.
        getAgentWebParent().addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getUrl());
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared so that the destroyed view is never used again.
            webView = null;
        }
        super.onDestroy();
    }
}
