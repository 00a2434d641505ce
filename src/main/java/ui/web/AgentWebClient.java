/*
 * Web client middleware that adds no overrides and does not keep the activity it receives.
 */
package ui.web;

import com.just.agentweb.MiddlewareWebClientBase;
import com.dorromex.baselib.base.web.BaseAgentWebViewActivity;

public class AgentWebClient extends MiddlewareWebClientBase {
    public AgentWebClient(BaseAgentWebViewActivity activity) {
    }
}
