/*
 * Robolectric-side stand-in for the app's process. Robolectric runs every test in a new
 * Application but keeps the classes' static fields, and calls Application.onTerminate after each
 * test (a device never does: its process is killed). This is MyApplication started as in a new
 * process: the SharedPreferences that SharedPreferencesUtil keeps in a static field are taken
 * afresh, and onTerminate no longer releases the LogManager singleton, which the next test's
 * application would otherwise get back with its executor shut down. robolectric.properties names it.
 */
package standin;

import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        SharedPreferencesUtil.preferences = null;
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
