/*
 * Builds a WebView in onViewCreated with JavaScript on, gives both clients this fragment, adds the
 * view at full size to the subclass's container, and loads getUrl. Page titles reach setTitle
 * through handleReceivedTitle, and setTitle does nothing unless overridden.
 */
package com.dorromex.baselib.base.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseFragment;

import ui.web.AgentWebFragmentChromeClient;
import ui.web.AgentWebFragmentClient;

/**
 * A fragment that shows one web page in the container its subclass names, and hands each page
 * title to setTitle.
 */
public abstract class BaseAgentWebViewFragment extends BaseFragment {
    protected WebView webView;

    /** The container the web view goes in. */
    protected abstract ViewGroup getAgentWebParent();

    /** The page to load. */
    protected abstract String getUrl();

    protected void setTitle(WebView view, String title) {
    }

    public void handleReceivedTitle(WebView view, String title) {
        setTitle(view, title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh WebView is made each time the fragment's view is created, because onDestroyView
        // destroys the previous one.
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AgentWebFragmentClient(this));
        webView.setWebChromeClient(new AgentWebFragmentChromeClient(this));
        // Runs after super.onViewCreated, so the container must already be findable in the
        // fragment's view; a null container throws here.
        getAgentWebParent().addView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getUrl());
    }

    @Override
    public void onDestroyView() {
        // Destroyed with the view rather than the fragment, so a fragment on the back stack keeps
        // no WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
