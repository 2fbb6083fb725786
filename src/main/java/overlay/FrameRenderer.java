package overlay;

import android.graphics.Canvas;

/**
 * Renderer for video frame overlay.
 */
public interface FrameRenderer {
    /**
     * OverlayRenderer clears the canvas to transparent before this call and posts it as soon as
     * this returns.
     */
    void draw(Mode selfie, Canvas canvas);

    /**
     * Returns true if this renderer supports drawing for this mode.
     */
    boolean supports(Mode video);

    /**
     * The three modes in which a frame overlay can be drawn.
     */
    public enum Mode {
        PREVIEW, PICTURE_SNAPSHOT, VIDEO_SNAPSHOT;
    }
}
