/*
 * Stand-in for the device's screen-capture service (Robolectric shadow; the real
 * MediaProjectionManager.getMediaProjection returns null under Robolectric). A consent result that
 * is RESULT_OK with data gives a MediaProjection whose behaviour is ShadowMediaProjection's.
 * Registered for every test through src/test/resources/robolectric.properties (shadows=).
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaProjectionManager.class)
public class ShadowMediaProjectionManager {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        // Only the result code is checked; a device also needs the projection token inside the
        // intent.
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        Context context = RuntimeEnvironment.getApplication();
        return new MediaProjection(context, (IMediaProjection) null);
    }
}
