/*
 * Chrome client middleware that passes each page title the WebView receives to its activity's
 * onReceivedWebTitle, after super has handled it.
 */
package ui.web;

import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;
import com.dorromex.baselib.base.web.BaseAgentWebViewActivity;

public class AgentWebChromeClient extends MiddlewareWebChromeBase {
    public final BaseAgentWebViewActivity activity;
    public AgentWebChromeClient(BaseAgentWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.activity.onReceivedWebTitle(view, title);
    }
}
