/*
 * Keeps the feedback screen's character counter and submit button in step with the text.
 */
package ui.feedback;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorromex.baselib.common.feedback.FeedbackActivity;

public class FeedbackTextWatcher implements TextWatcher {
    public final FeedbackActivity activity;

    public FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            // Shows the length over a fixed 80; for example, 12 characters show "12/80". The
            // watcher itself does not limit the length.
            activity.wordCountView.setText(editable.length() + "/80");
            // Any character, including a space, enables submit; the submit listener still rejects
            // whitespace-only text.
            if (editable.length() == 0) {
                activity.submitButton.setEnabled(false);
            } else {
                activity.submitButton.setEnabled(true);
            }
        }
    }
}
