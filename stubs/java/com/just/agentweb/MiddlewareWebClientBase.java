/*
 * Stand-in for AgentWeb (com.just.agentweb), which no registry here serves: the web-client
 * middleware base that the app's web clients extend, over a plain WebView.
 */
package com.just.agentweb;

import android.webkit.WebViewClient;

/**
 * There is no middleware chain here: nothing is handed on to a next client, as AgentWeb does.
 */
public class MiddlewareWebClientBase extends WebViewClient {
}
