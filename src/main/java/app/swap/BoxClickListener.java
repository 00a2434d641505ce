/*
 * Click handler for a BoxFragment, with the constructor's type choosing the action. Type 0 opens
 * SetingActivity. Types 1 and 2 report a click event and open BoxListActivity with a name and a
 * fromType of face or wish. Type 3 asks the fragment's presenter to load its list. The owner is
 * cast to BoxFragment, and for type 3 its presenter is cast to BoxPresenter.
 */
package app.swap;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvelin.gallery.android.mvp.presenter.BoxPresenter;
import com.calvelin.gallery.android.ui.SetingActivity;
import com.calvelin.gallery.android.ui.swapbg.BoxFragment;
import com.calvelin.gallery.android.ui.swapbg.BoxListActivity;
import com.dorromex.baselib.base.mvp.mosby.MvpFragment;

import app.stats.AppEvents;
import app.stats.event.EventName;

public final class BoxClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public BoxClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                // The event is reported before the intent is built, so it is sent even if the
                // activity start that follows does not go through.
                AppEvents.INSTANCE.reportEvent(EventName.TREASURE_CHEST_LEAD_CLICK);
                Intent intent = new Intent();
                // The name extra carries a fixed string, and fromType is face here and wish for
                // type 2, so BoxListActivity can tell the two entries apart.
                intent.putExtra("name", "变身主角");
                intent.putExtra("fromType", "face");
                Context context = ((BoxFragment) this.owner).getContext();
                // The target class is set only when the fragment has a context, but startActivity
                // is called in either case.
                if (context != null) {
                    intent.setClass(context, BoxListActivity.class);
                }
                ((BoxFragment) this.owner).startActivity(intent);
            } else if (i == 2) {
                AppEvents.INSTANCE.reportEvent(EventName.TREASURE_CHEST_LESSING_CLICK);
                Intent intent2 = new Intent();
                intent2.putExtra("name", "个性化祝福");
                intent2.putExtra("fromType", "wish");
                Context context2 = ((BoxFragment) this.owner).getContext();
                if (context2 != null) {
                    intent2.setClass(context2, BoxListActivity.class);
                }
                ((BoxFragment) this.owner).startActivity(intent2);
            } else if (i == 3) {
                // This type only reloads through the presenter and starts no activity.
                MvpFragment fragment = (BoxFragment) this.owner;
                ((BoxPresenter) fragment.getPresenter()).getList();
            } else {
                // Other types throw NullPointerException.
                throw null;
            }
        } else {
            Intent intent3 = new Intent();
            Context context3 = ((BoxFragment) this.owner).getContext();
            if (context3 != null) {
                intent3.setClass(context3, SetingActivity.class);
            }
            ((BoxFragment) this.owner).startActivity(intent3);
        }
    }
}
