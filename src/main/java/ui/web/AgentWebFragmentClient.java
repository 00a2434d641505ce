/*
 * Web client middleware for a fragment; it adds no overrides and does not keep the fragment passed
 * in.
 */
package ui.web;

import com.just.agentweb.MiddlewareWebClientBase;
import com.dorromex.baselib.base.web.BaseAgentWebViewFragment;

public class AgentWebFragmentClient extends MiddlewareWebClientBase {
    public AgentWebFragmentClient(BaseAgentWebViewFragment fragment) {
    }
}
