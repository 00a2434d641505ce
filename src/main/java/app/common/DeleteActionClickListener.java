/*
 * Routes a click from a DeleteActionView to that view's OnDeleteActionListener. The type given at
 * construction picks the callback: 0 deletes, 1 reports the select-all state and 2 closes. The
 * owner is cast to DeleteActionView on every click, so it must be one.
 */
package app.common;

import android.view.View;

import com.calvelin.gallery.android.views.DeleteActionView;

public final class DeleteActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public DeleteActionClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // When the view has no listener set, the click does nothing in each branch. A type outside
        // 0 to 2 throws a NullPointerException through throw null.
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                DeleteActionView.OnDeleteActionListener onDeleteActionListener = ((DeleteActionView) this.owner).getOnDeleteActionListener();
                if (onDeleteActionListener != null) {
                    // Passes the view's getSelectAll value as it stands at click time.
                    onDeleteActionListener.onSelectAllChanged(((DeleteActionView) this.owner).getSelectAll());
                }
            } else if (i == 2) {
                DeleteActionView.OnDeleteActionListener onDeleteActionListener2 = ((DeleteActionView) this.owner).getOnDeleteActionListener();
                if (onDeleteActionListener2 != null) {
                    onDeleteActionListener2.onClose();
                }
            } else {
                throw null;
            }
        } else {
            DeleteActionView.OnDeleteActionListener onDeleteActionListener3 = ((DeleteActionView) this.owner).getOnDeleteActionListener();
            if (onDeleteActionListener3 != null) {
                onDeleteActionListener3.onDelete();
            }
        }
    }
}
