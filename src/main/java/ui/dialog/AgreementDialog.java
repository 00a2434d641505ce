/*
 * Full-screen dialog that shows a title and agreement text, turning the service and privacy
 * agreement titles into tappable links. Both buttons dismiss the dialog, then notify the optional
 * AgreementListener, then record an event through EventTracker. Back presses and outside touches
 * do not close it, so the user must choose one of the two buttons. Tapping a link opens the
 * ARouter page /base/h5 with that link's URL.
 */
package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bagua.zmalbum.R;

import app.core.BaseApplication;
import app.core.EventTracker;

public class AgreementDialog extends Dialog{
    public String contentText;
    public String titleText;
    /**
     * Set only through this public field; while it is null, the buttons just dismiss and track.
     */
    public AgreementListener listener;

    public interface AgreementListener{
        void onCancel();

        void onConfirm();

    }
    public Button confirmButton;
    public TextView cancelButton;
    public TextView titleView;
    public TextView contentView;
    public AgreementDialog(@NonNull Activity context, String title, String content, String listener) {
        super(context, R.style.full_screen_dialog);
        titleText = title;
        contentText = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_lib_dialog_agreement);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        confirmButton = findViewById(R.id.bt_confirm);
        cancelButton = findViewById(R.id.tv_cancel);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        // With both flags off, neither back nor outside taps close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On both buttons, dismiss runs before the listener call and the tracking.
                dismiss();
                if (listener!= null){
                    listener.onCancel();
                }
                EventTracker.trackEvent("agreement_cancel");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
                if (listener!= null){
                    listener.onConfirm();
                }
                EventTracker.trackEvent("agreement_confirm");
            }
        });
        titleView.setText(titleText);
        // Null content leaves whatever text the layout gives the content view.
        if (contentText != null) {
            try{
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(contentText);
            //获取SpannableStringBuilder对象，并并将tv中的字符串对象赋值给它，作为样式改变的对象
            String link = "《服务协议》";
            // Only the first occurrence of each title gets a link. For example, content beginning
            // '请阅读《服务协议》' gives start 3 and end 3 + 6 = 9. If a title is absent, indexOf gives -1,
            // setSpan throws, and the catch leaves the content view without the styled text.
            int start = contentText.indexOf(link);
            spannableStr.setSpan(
                    new AgreementLinkSpan("https://docs.qq.com/doc/EXAMPLEDOCID"),
                    start,
                    start + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            link = "《隐私协议》";
            start = contentText.indexOf(link);
            spannableStr.setSpan(new AgreementLinkSpan("http://203.0.113.10:8080/privacy.html"),
                    start,
                    start + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps are not delivered to the ClickableSpans.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            //设置超链接可用
            contentView.setText(spannableStr);
            }catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * Non-static inner class, so each span holds a reference to its dialog.
     */
    public class AgreementLinkSpan extends ClickableSpan {
        public String url;
        public AgreementLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View view){
            // An empty URL makes the tap do nothing.
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build("/base/h5")
                        .withString("url", url)
                        .navigation();
            }

        }
        /**
         * Skips super, so the default link underline and link colour are not applied; only the
         * colour from the application's resources is set.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            if (ds != null) {
                ds.setColor(ContextCompat.getColor(BaseApplication.instance, R.color.shallowBlue));
            }
        }
    }
}
