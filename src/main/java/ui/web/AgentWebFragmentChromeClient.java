/*
 * Chrome client middleware that hands each received page title, after super has handled it, to the
 * fragment's handleReceivedTitle instead of to an activity.
 */
package ui.web;

import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;
import com.dorromex.baselib.base.web.BaseAgentWebViewFragment;

public class AgentWebFragmentChromeClient extends MiddlewareWebChromeBase {
    public final BaseAgentWebViewFragment fragment;

    public AgentWebFragmentChromeClient(BaseAgentWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        this.fragment.handleReceivedTitle(view, title);
    }
}
