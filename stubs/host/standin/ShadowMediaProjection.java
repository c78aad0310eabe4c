/*
 * Stand-in for a screen-capture session (Robolectric shadow of MediaProjection). Its virtual
 * displays mirror "the screen": the image a test sets with ShadowMediaProjection.setScreenImage.
 * Each time a display is made, and each time the screen image is set while displays are live,
 * one frame of that image is drawn (at the top-left, unscaled) onto each display's surface, so
 * the app's own ImageReader receives it. Needs @GraphicsMode(NATIVE) (real surfaces and images).
 * Registered for every test through src/test/resources/robolectric.properties (shadows=).
 */
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

@Implements(MediaProjection.class)
public class ShadowMediaProjection {
    private static Bitmap screenImage;
    private static final List<ShadowMediaProjection> ACTIVE = new ArrayList<>();

    private final List<MediaProjection.Callback> callbacks = new ArrayList<>();
    private final List<Surface> surfaces = new ArrayList<>();

    /** Sets what the screen shows now; live capture sessions receive it as a new frame. */
    public static void setScreenImage(Bitmap image) {
        screenImage = image;
        for (ShadowMediaProjection projection : ACTIVE) {
            for (Surface surface : projection.surfaces) {
                postFrame(surface);
            }
        }
    }

    /** Capture sessions started and not yet stopped. */
    public static int activeCount() {
        return ACTIVE.size();
    }

    @Resetter
    public static void reset() {
        screenImage = null;
        ACTIVE.clear();
    }

    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        ACTIVE.add(this);
    }

    @Implementation
    protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        callbacks.add(callback);
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                  Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        if (surface != null) {
            surfaces.add(surface);
            postFrame(surface);
        }
        return null;
    }

    @Implementation
    protected void stop() {
        if (ACTIVE.remove(this)) {
            surfaces.clear();
            for (MediaProjection.Callback callback : new ArrayList<>(callbacks)) {
                callback.onStop();
            }
        }
    }

    private static void postFrame(Surface surface) {
        if (screenImage == null || !surface.isValid()) {
            return;
        }
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(screenImage, 0, 0, null);
        surface.unlockCanvasAndPost(canvas);
    }
}
