/*
 * Binds the feedback layout's views into public fields, then hands this activity to three
 * listeners from ui.feedback: one for the title bar, one that watches the content text, and one
 * for submit. The fields are public so those listener classes can reach them.
 */
package com.dorromex.baselib.common.feedback;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bagua.zmalbum.R;
import com.dorromex.baselib.base.BaseActivity;
import com.dorromex.baselib.widget.TitleBar;

import ui.feedback.FeedbackSubmitListener;
import ui.feedback.FeedbackTextWatcher;
import ui.feedback.FeedbackTitleBarListener;

/**
 * Feedback: the text (up to 80 characters, counted) and a contact, sent to the backend.
 */
public class FeedbackActivity extends BaseActivity {
    public EditText feedbackContent;
    public EditText contactInput;
    public TextView wordCountView;
    public Button submitButton;
    public TitleBar titleBar;

    @Override
    public int getLayoutResId() {
        return R.layout.base_lib_activity_feedback;
    }

    @Override
    public void assignViews() {
        // toolBar is the layout's TitleBar; all of these ids come from base_lib_activity_feedback.
        titleBar = findViewById(R.id.toolBar);
        feedbackContent = findViewById(R.id.et_feedback_content);
        contactInput = findViewById(R.id.et_contact);
        wordCountView = findViewById(R.id.tv_word_count);
        submitButton = findViewById(R.id.bt_submit);
        setTitle("意见反馈");
    }

    @Override
    public void registerEvents() {
        // Needs the fields that assignViews sets; if this runs before assignViews, these calls
        // throw on null views.
        titleBar.setTitleBarListener(new FeedbackTitleBarListener(this));
        feedbackContent.addTextChangedListener(new FeedbackTextWatcher(this));
        submitButton.setOnClickListener(new FeedbackSubmitListener(this));
    }
}
