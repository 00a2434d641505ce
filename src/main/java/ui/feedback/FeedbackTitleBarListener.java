/*
 * Holds the feedback activity as a TitleBar listener and declares no methods of its own.
 */
package ui.feedback;

import com.dorromex.baselib.common.feedback.FeedbackActivity;
import com.dorromex.baselib.widget.TitleBar;

public class FeedbackTitleBarListener implements TitleBar.TitleBarListener {
    public final FeedbackActivity activity;

    public FeedbackTitleBarListener(FeedbackActivity activity) {
        this.activity = activity;
    }

}
