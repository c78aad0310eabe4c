/*
 * Stand-in for a screen-capture session (Robolectric shadow of MediaProjection). Its virtual
 * displays mirror "the screen": the image a test sets with ShadowMediaProjection.setScreenImage.
 * Each time a display is made, and each time the screen image is set while displays are live, one
 * frame is sent to each display's surface: the display's size, the screen image at its top-left,
 * unscaled, transparent elsewhere. The app's ImageReader (ShadowScreenImageReader) receives it.
 * stop() ends the session and tells the registered callbacks.
 * Registered for every test through src/test/resources/robolectric.properties (shadows=).
 */
package standin;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(MediaProjection.class)
public class ShadowMediaProjection {
    private static Bitmap screenImage;
    private static final List<ShadowMediaProjection> ACTIVE = new ArrayList<>();
    private static Application owner;

    private final List<MediaProjection.Callback> callbacks = new ArrayList<>();
    private final List<Object[]> displays = new ArrayList<>(); // {Surface, width, height}

    /** Sets what the screen shows now; live capture sessions receive it as a new frame. */
    public static void setScreenImage(Bitmap image) {
        thisApp();
        screenImage = image;
        for (ShadowMediaProjection projection : ACTIVE) {
            for (Object[] display : projection.displays) {
                sendFrame(display);
            }
        }
    }

    /** Capture sessions started and not yet stopped. */
    public static int activeCount() {
        thisApp();
        return ACTIVE.size();
    }

    /** Robolectric keeps static state from test to test: a new application is a new device. */
    private static void thisApp() {
        if (RuntimeEnvironment.getApplication() != owner) {
            owner = RuntimeEnvironment.getApplication();
            screenImage = null;
            ACTIVE.clear();
        }
    }

    @Implementation
    protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        thisApp();
        ACTIVE.add(this);
    }

    @Implementation
    protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        // The handler is ignored and onStop runs on the caller of stop(), whereas MediaProjection
        // posts its callbacks to that handler.
        callbacks.add(callback);
    }

    @Implementation
    protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                  Surface surface, VirtualDisplay.Callback callback, Handler handler) {
        if (surface != null) {
            Object[] display = {surface, width, height};
            displays.add(display);
            sendFrame(display);
        }
        // MediaProjection returns the VirtualDisplay it made; this stub always returns null.
        return null;
    }

    @Implementation
    protected void stop() {
        if (ACTIVE.remove(this)) {
            displays.clear();
            for (MediaProjection.Callback callback : new ArrayList<>(callbacks)) {
                callback.onStop();
            }
        }
    }

    private static void sendFrame(Object[] display) {
        if (screenImage == null) {
            return;
        }
        Bitmap frame = Bitmap.createBitmap((Integer) display[1], (Integer) display[2], Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawBitmap(screenImage, 0, 0, null);
        ShadowScreenImageReader.queueFrame((Surface) display[0], frame);
    }
}
