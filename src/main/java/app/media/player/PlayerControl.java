/*
 * The commands the controller drives: start, pause, resume, replay and seekTo change playback, and
 * enterFullScreen and exitFullScreen change the window mode, while the boolean queries report the
 * current state and mode.
 */
package app.media.player;

/**
 * What the player controller drives on the player. Positions and durations are in milliseconds.
 */
public interface PlayerControl {
    void start();

    void pause();

    void resume();

    void replay();

    void seekTo(long position);

    void enterFullScreen();

    void exitFullScreen();

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isNormalScreen();

    boolean getShouldShowToolbar();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();
}
