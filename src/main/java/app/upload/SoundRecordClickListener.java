/*
 * Click handler for a SoundActivity and its AudioRecord. Type 0 deletes the recorded file and
 * switches the layout back from llType2 to llType1. Type 1 toggles playback based on the
 * activity's paused flag. Both branches skip the recorder calls when audioRecord is null.
 */
package app.upload;

import android.view.View;
import android.widget.LinearLayout;

import com.bagua.zmalbum.R;
import com.calvelin.gallery.android.ui.prettify.SoundActivity;
import com.calvelin.gallery.android.widgets.AudioRecord;

import kotlin.jvm.internal.Intrinsics;

public final class SoundRecordClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public SoundRecordClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                // The argument passed is the inverse of paused: paused true gives
                // togglePlayback(false), and paused false gives togglePlayback(true).
                if (((SoundActivity) this.owner).paused) {
                    AudioRecord audioRecord = ((SoundActivity) this.owner).audioRecord;
                    if (audioRecord != null) {
                        audioRecord.togglePlayback(false);
                    }
                } else {
                    AudioRecord audioRecord2 = ((SoundActivity) this.owner).audioRecord;
                    if (audioRecord2 != null) {
                        audioRecord2.togglePlayback(true);
                    }
                }
            } else {
                // Other types throw NullPointerException.
                throw null;
            }
        } else {
            // The layout swap below runs whether or not a recorder exists.
            AudioRecord audioRecord3 = ((SoundActivity) this.owner).audioRecord;
            if (audioRecord3 != null) {
                audioRecord3.deleteFile();
            }
            // llType1 shows and llType2 hides.
            LinearLayout linearLayout = (LinearLayout) ((SoundActivity) this.owner).findViewById(R.id.llType1);
            // If findViewById finds no llType1, this check stops the click with an exception
            // before either visibility changes.
            Intrinsics.checkNotNullExpressionValue(linearLayout, "llType1");
            linearLayout.setVisibility(View.VISIBLE);
            LinearLayout linearLayout2 = (LinearLayout) ((SoundActivity) this.owner).findViewById(R.id.llType2);
            Intrinsics.checkNotNullExpressionValue(linearLayout2, "llType2");
            linearLayout2.setVisibility(View.GONE);
        }
    }
}
