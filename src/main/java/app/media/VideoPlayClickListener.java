/*
 * Click handler for a TextureVideoView. Type 0 toggles playback, calling pause when the view's
 * playing flag is set and play otherwise. Type 1 forwards the click to the view's
 * VideoClickListener and flips its isFullScreen flag.
 */
package app.media;

import android.view.View;

import com.calvelin.gallery.android.widgets.TextureVideoView;

public final class VideoPlayClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;

    public VideoPlayClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                TextureVideoView.VideoClickListener videoClickListener = ((TextureVideoView) this.owner).clickListener;
                if (videoClickListener != null) {
                    videoClickListener.onVideoClick();
                }
                TextureVideoView textureVideoView2 = (TextureVideoView) this.owner;
                // The flag flips even when no listener is set, and only after the callback, so
                // onVideoClick still sees the old value.
                textureVideoView2.isFullScreen = !textureVideoView2.isFullScreen;
            } else {
                // Other types throw NullPointerException.
                throw null;
            }
        } else {
            if (((TextureVideoView) this.owner).playing) {
                ((TextureVideoView) this.owner).pause();
            } else {
                ((TextureVideoView) this.owner).play();
            }
        }
    }
}
