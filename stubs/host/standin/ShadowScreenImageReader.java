/*
 * Stand-in for the device's ImageReader (Robolectric shadow): Robolectric's own reader neither
 * receives what is drawn on its surface nor ever runs out of images, so acquireLatestImage never
 * returns. This reader holds the frames the screen-capture stand-in (ShadowMediaProjection) sends
 * to its surface and hands each out once, with the frame's pixels in one RGBA_8888 plane
 * (ShadowScreenSurfaceImage); with no frame waiting, acquiring gives null, as on a device.
 * Registered for every test through src/test/resources/robolectric.properties (shadows=).
 */
package standin;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

@Implements(ImageReader.class)
public class ShadowScreenImageReader {
    private static final int ACQUIRE_SUCCESS = 0;
    private static final int ACQUIRE_NO_BUFS = 1;
    private static final Map<Surface, ShadowScreenImageReader> BY_SURFACE = new HashMap<>();
    private static Application owner;

    private final Deque<Bitmap> frames = new ArrayDeque<>();

    /** Queues a frame on the reader behind this surface, if a reader owns it. */
    static void queueFrame(Surface surface, Bitmap frame) {
        ShadowScreenImageReader reader = BY_SURFACE.get(surface);
        if (reader != null) {
            reader.frames.add(frame);
        }
    }

    /** Robolectric keeps static state from test to test: a new application is a new device. */
    private static void thisApp() {
        if (RuntimeEnvironment.getApplication() != owner) {
            owner = RuntimeEnvironment.getApplication();
            BY_SURFACE.clear();
        }
    }

    @Implementation
    protected static void nativeClassInit() {
    }

    @Implementation
    protected Surface nativeGetSurface() {
        Surface surface = new Surface();
        thisApp();
        BY_SURFACE.put(surface, this);
        return surface;
    }

    @Implementation
    protected int nativeImageSetup(Image image) {
        // ImageReader throws once maxImages images are held unclosed; this stub has no such limit.
        Bitmap frame = frames.poll();
        if (frame == null) {
            return ACQUIRE_NO_BUFS;
        }
        ((ShadowScreenSurfaceImage) Shadow.extract(image)).frame = frame;
        return ACQUIRE_SUCCESS;
    }

    @Implementation
    protected void nativeClose() {
        frames.clear();
        BY_SURFACE.values().remove(this);
    }
}
