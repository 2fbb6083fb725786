/*
 * Draws overlay content with an Android Canvas into a Surface backed by a SurfaceTexture, then
 * exposes that texture to OpenGL. renderOverlay clears the surface, lets the FrameRenderer paint
 * for the given mode, posts it, latches the new image into the texture and copies its transform
 * matrix; drawFrame then draws the texture with alpha blending. Latching and drawing share one
 * lock, so they don't interleave across threads. release frees the program, texture, surface and
 * Listeners in that order, nulling each.
 */
package overlay;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_CULL_FACE;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import geometry.FrameSize;
import gl.GlProgram;
import gl.Listeners;
import logging.TagLogger;

public class OverlayRenderer {

    private static final TagLogger log = TagLogger.create(OverlayRenderer.class.getSimpleName());
    private final Object lock = new Object();

    private FrameRenderer renderer;

    Listeners glCore;

    private Surface surface;

    private SurfaceTexture surfaceTexture;

    private GlProgram program;

    public OverlayRenderer(FrameRenderer renderer, FrameSize size) {
        this.renderer = renderer;
        glCore = new Listeners();

        // The SurfaceTexture is bound to the texture id owned by glCore, and its buffer size
        // follows FrameSize, so the canvas from lockCanvas has that size.
        surfaceTexture = new SurfaceTexture(glCore.getTexture().getId());
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());

        surface = new Surface(surfaceTexture);
        program = new GlProgram(glCore.getTexture().getId());
    }

    public void renderOverlay(FrameRenderer.Mode mode) {
        try {
            Canvas canvas = surface.lockCanvas(null);
            // CLEAR mode wipes the previous overlay; drawing TRANSPARENT in the default mode would
            // blend over the old pixels and leave them.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            renderer.draw(mode, canvas);
            surface.unlockCanvasAndPost(canvas);
        } catch (Surface.OutOfResourcesException e) {
            log.warn(
                    "Got Surface.OutOfResourcesException while drawing video overlays",
                    e);
        }
        synchronized (lock) {
            program.prepare();
            surfaceTexture.updateTexImage();
        }
        // Read after updateTexImage, since the matrix belongs to the latest latched image; it is
        // written into the array glCore holds, which getTransformMatrix returns.
        surfaceTexture.getTransformMatrix(glCore.getTextureTransform());
    }

    public float[] getTransformMatrix() {
        return glCore.getTextureTransform();
    }

    public void release() {
        if (program != null) {
            program.release();
            program = null;
        }

        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        if (glCore != null) {
            glCore.release();
            glCore = null;
        }
    }

    public void drawFrame(long timestampNanos) {
        glDisable(GL_CULL_FACE);
        glDisable(GL_DEPTH_TEST);
        glEnable(GL_BLEND);
        // Result = src*srcAlpha + dst*(1-srcAlpha); for example an overlay pixel with alpha 0.5
        // yields an even mix with the frame beneath.
        glBlendFunc(GL_SRC_ALPHA,GL_ONE_MINUS_SRC_ALPHA);
        synchronized (lock) {
            glCore.draw(timestampNanos);
        }
    }
}
