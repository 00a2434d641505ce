/*
 * Frame that switches between its original child and three layouts, made on demand, for loading,
 * empty and error states. After inflation it keeps the first child as the content, removes any
 * others and shows the loading layout at once. showLayout hides every cached view, inflates and
 * styles a state layout the first time it is asked for, then makes the requested view visible.
 * Retry buttons use fixed inner listeners that forward to the public errorRetryListener or
 * emptyRetryListener, so those can be set or changed at any time.
 */
package com.dorromex.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bagua.zmalbum.R;

import java.util.HashMap;
import java.util.Map;

import app.core.ThemeAttrIds;

public class LoadingLayout extends FrameLayout
{
    /**
     * Set by callers; while null, a tap on the matching retry button does nothing.
     */
    public OnClickListener errorRetryListener;
    public OnClickListener emptyRetryListener;
    /**
     * 重试按钮的点击监听，转发给外部设置的监听
     */
    public OnClickListener errorRetryClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (errorRetryListener != null) {
                errorRetryListener.onClick(v);
            }
        }
    };
    /**
     * Same forwarding for the empty layout's retry button.
     */
    public OnClickListener emptyRetryClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v) {
            if (emptyRetryListener != null) {
                emptyRetryListener.onClick(v);
            }
        }
    };

    public LayoutInflater inflater;
    /**
     * -1 is only the value before the constructor runs; the styled attributes then supply these
     * IDs, or the library's default layouts.
     */
    public int emptyLayoutId = -1;
    public int loadingLayoutId = -1;
    public int errorLayoutId = -1;
    /**
     * View ID of the original child, used as its key in layoutViews alongside the layout resource
     * IDs.
     */
    public int contentViewId = -1;
    /**
     * Views keyed by layout resource ID, or by view ID for the content; showLayout fills it and
     * onDetachedFromWindow cuts it back to the content.
     */
    public Map<Integer, View> layoutViews = new HashMap<>();
    public int loadingAnimResId;
    public int emptyImageResId;
    public CharSequence emptyText;
    public CharSequence emptyRetryText;
    public int errorImageResId;
    public CharSequence errorText;
    public CharSequence errorRetryText;
    public int textColor;
    public int textSize;
    public int retryTextColor;
    public int retryTextSize;
    public Drawable retryBackground;

    public LoadingLayout(Context context) {
        // Both shorter constructors use the styleLoadingLayout theme attribute as the default
        // style.
        this(context, null, R.attr.styleLoadingLayout);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.styleLoadingLayout);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        // Attributes are read by index into ThemeAttrIds.loadingLayoutAttrs, so every index must match
        // that array's order. Absent image attributes give 0 (no image:
        // AppCompat's ImageView throws on -1). Text sizes default to 16dp in
        // pixels, for example 48 px at density 3.0.
        TypedArray ta = context.obtainStyledAttributes(attrs, ThemeAttrIds.loadingLayoutAttrs, defStyleAttr, 0);
        loadingAnimResId = ta.getResourceId(10, 0);
        emptyImageResId = ta.getResourceId(4, 0);
        emptyText = ta.getString(6);

        emptyRetryText = ta.getString(3);

        errorImageResId = ta.getResourceId(7, 0);
        errorText = ta.getString(9);


        errorRetryText = ta.getString(12);

        // Text colors default to opaque gray 0xFF999999 when unset.
        textColor = ta.getColor(13, 0xFF999999);
        textSize = ta.getDimensionPixelSize(14,
                (int) (16 * getResources().getDisplayMetrics().density));
        retryTextColor = ta.getColor(1, 0xFF999999);

        retryTextSize = ta.getDimensionPixelSize(2,
                (int) (16 * getResources().getDisplayMetrics().density));
        retryBackground = ta.getDrawable(0);

        // Missing layout attributes fall back to the library's own empty, loading and error
        // layouts.
        emptyLayoutId = ta.getResourceId(5, R.layout._loading_layout_empty);
        loadingLayoutId = ta.getResourceId(11, R.layout._loading_layout_loading);
        errorLayoutId = ta.getResourceId(8, R.layout._loading_layout_error);
        ta.recycle();
    }

    private void setContentView(View view) {
        // A child without an ID is stored under View.NO_ID.
        contentViewId = view.getId();
        layoutViews.put(contentViewId, view);
    }

    public final void showLayout(int layoutId) {
        // Every cached view is hidden first, so afterwards only the requested one is visible.
        for (View view : layoutViews.values()) {
            view.setVisibility(GONE);
        }

        View displayView = null;
        // A cached layout is shown as it is. The styling below runs only on first inflation, so
        // later changes to the text or image fields affect only layouts inflated after the change.
        if (layoutViews.containsKey(layoutId)) {
            displayView = layoutViews.get(layoutId);
        } else {
            // Inflated against this frame for its layout params, then added hidden and cached.
            View layout = inflater.inflate(layoutId, this, false);
            layout.setVisibility(GONE);
            addView(layout);
            layoutViews.put(layoutId, layout);

            // A layout ID that matches none of the three state IDs is inflated and shown with no
            // styling.
            if (layoutId == loadingLayoutId) {
                ImageView ivProgress = layout.findViewById(R.id.ivProgress);
                if (ivProgress != null && loadingAnimResId != 0) {
                    ivProgress.clearAnimation();
                    // The animation starts only when the loading layout is first inflated; a
                    // cached loading layout is shown again without restarting it.
                    ivProgress.startAnimation(AnimationUtils.loadAnimation(getContext(), loadingAnimResId));
                }
            } else if (layoutId == emptyLayoutId) {
                ImageView emptyImage = layout.findViewById(R.id.empty_image);

                if (emptyImage != null) {
                    emptyImage.setImageResource(emptyImageResId);
                }

                TextView emptyTextView = layout.findViewById(R.id.empty_text);
                if (emptyTextView != null) {
                    emptyTextView.setText(emptyText);
                    emptyTextView.setTextColor(textColor);
                    emptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                TextView tvEmptyRetry = layout.findViewById(R.id.empty_retry_button);
                if (tvEmptyRetry != null) {
                    // An empty or missing retry text hides the empty-state button; the error
                    // layout's retry button below has no such check.
                    if (TextUtils.isEmpty(emptyRetryText)) {
                        tvEmptyRetry.setVisibility(GONE);
                    } else {
                        tvEmptyRetry.setVisibility(VISIBLE);
                        tvEmptyRetry.setText(emptyRetryText);
                        tvEmptyRetry.setTextColor(retryTextColor);
                        tvEmptyRetry.setTextSize(TypedValue.COMPLEX_UNIT_PX, retryTextSize);
                        tvEmptyRetry.setBackground(retryBackground);
                        tvEmptyRetry.setOnClickListener(emptyRetryClickListener);
                    }
                }
            } else if (layoutId == errorLayoutId) {

                ImageView errorImage = layout.findViewById(R.id.error_image);
                if (errorImage != null) {
                    errorImage.setImageResource(errorImageResId);
                }

                TextView errorTextView = layout.findViewById(R.id.error_text);
                if (errorTextView != null) {
                    errorTextView.setText(errorText);
                    errorTextView.setTextColor(textColor);
                    errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }

                TextView tvRetry = layout.findViewById(R.id.retry_button);
                if (tvRetry != null) {
                    tvRetry.setText(errorRetryText);
                    tvRetry.setTextColor(retryTextColor);
                    tvRetry.setTextSize(TypedValue.COMPLEX_UNIT_PX, retryTextSize);
                    tvRetry.setBackground(retryBackground);
                    tvRetry.setOnClickListener(errorRetryClickListener);
                }
            }

            displayView = layout;
        }

        displayView.setVisibility(VISIBLE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Found only while the loading layout is still a child, which stops its animation before
        // the layout is dropped.
        ImageView ivProgress = findViewById(R.id.ivProgress);
        if (ivProgress != null) {
            ivProgress.clearAnimation();
        }

        // After detach only the original content stays, in the frame and in the cache; the
        // loading, empty and error layouts are inflated again when next shown.
        View content = layoutViews.remove(contentViewId);
        for (View view : layoutViews.values()) {
            removeView(view);
        }

        layoutViews.clear();
        if (content != null) {
            layoutViews.put(contentViewId, content);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // With no XML children there is no content, and nothing is shown until showLayout is
        // called.
        if (getChildCount() == 0) {
            return;
        }
        if (getChildCount() > 1) {
            // Only the first XML child is kept; the rest are removed before it becomes the
            // content.
            this.removeViews(1, getChildCount() - 1);
        }
        //设置当前的要显示的原始布局
        setContentView(getChildAt(0));

        // Starting in the loading state hides the content until the caller shows another layout,
        // for example showLayout(contentViewId) to bring the content back.
        showLayout(loadingLayoutId);

    }

}
