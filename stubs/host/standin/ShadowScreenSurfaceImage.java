/*
 * Stand-in for an image of the device's ImageReader (Robolectric shadow of ImageReader's
 * SurfaceImage): its size is the frame's and its one plane holds the frame's RGBA_8888 pixels,
 * rows packed (pixel stride 4). Part of the ShadowScreenImageReader stand-in; registered through
 * src/test/resources/robolectric.properties (shadows=).
 */
package standin;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
public class ShadowScreenSurfaceImage {
    @RealObject
    private Object image;
    Bitmap frame;

    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long readerUsage) throws ClassNotFoundException {
        ByteBuffer buffer = ByteBuffer.allocateDirect(frame.getByteCount());
        frame.copyPixelsToBuffer(buffer);
        buffer.rewind();
        Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane", false, image.getClass().getClassLoader());
        Object plane = ReflectionHelpers.callConstructor(planeClass,
                ClassParameter.from(image.getClass(), image),
                ClassParameter.from(int.class, frame.getRowBytes()),
                ClassParameter.from(int.class, 4),
                ClassParameter.from(ByteBuffer.class, buffer));
        Object planes = Array.newInstance(planeClass, 1);
        Array.set(planes, 0, plane);
        return planes;
    }

    @Implementation
    protected int nativeGetWidth() {
        return frame.getWidth();
    }

    @Implementation
    protected int nativeGetHeight() {
        return frame.getHeight();
    }

    @Implementation
    protected int nativeGetFormat(int readerFormat) {
        // Reports the reader's format as asked, even though the plane always holds 4-byte pixels.
        return readerFormat;
    }
}
