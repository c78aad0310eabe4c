/*
 * Robolectric-side stand-in for the app's process. Robolectric runs every test in a new
 * Application but keeps the classes' static fields, and calls Application.onTerminate after each
 * test (a device never does: its process is killed). This is MyApplication started as in a new
 * process: the SharedPreferences that SharedPreferencesUtil keeps in a static field are taken
 * afresh, EventBus's default bus and the LogManager singleton are new ones (earlier tests' screens,
 * never destroyed, stay subscribed to the old bus; the old LogManager writes into an earlier
 * test's files directory), and onTerminate no longer releases the LogManager singleton.
 * robolectric.properties names it.
 */
package standin;

import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.utils.LogManager;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        SharedPreferencesUtil.preferences = null;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LogManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LogManager.class, "isInitialized", false);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
