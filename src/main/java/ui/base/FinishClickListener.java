/*
 * Click listener that calls finish on the BaseActivity given at construction, whichever view it is
 * attached to.
 */
package ui.base;

import android.view.View;

import com.dorromex.baselib.base.BaseActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final BaseActivity activity;

    public FinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
