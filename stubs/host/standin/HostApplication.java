/*
 * Robolectric-side stand-in for the app's process. Robolectric runs every test in a new
 * Application but keeps the classes' static fields, and calls Application.onTerminate after each
 * test (a device never does: its process is killed). This is MyApplication started as in a new
 * process: the SharedPreferences that SharedPreferencesUtil keeps in a static field are taken
 * afresh, EventBus's default bus and the LogManager singleton are new ones (earlier tests' screens,
 * never destroyed, stay subscribed to the old bus; the old LogManager writes into an earlier
 * test's files directory), PermissionManager's cache of grants is empty, Rx's main thread is a new
 * one that drops the answers to an earlier test's calls (a killed process gets none; here they
 * would run its screens' callbacks in this test, against this test's session, settings and
 * dialogs), and onTerminate no longer releases the LogManager singleton. The device's key store is
 * there too (StandInKeyStore, installed afresh for the classes of this test's sandbox).
 * robolectric.properties names it.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.utils.LogManager;
import com.cyrelio.comictranslator.utils.PermissionManager;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.security.Security;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        SharedPreferencesUtil.preferences = null;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(LogManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LogManager.class, "isInitialized", false);
        PermissionManager.clearPermissionCache();
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new StandInKeyStore());
        Handler looper = new Handler(Looper.getMainLooper());
        // Unlike AndroidSchedulers' main thread, which runs every posted action, this one drops
        // actions whose application is no longer the current one.
        Scheduler mainThread = Schedulers.from(r -> looper.post(() -> {
            if (RuntimeEnvironment.getApplication() == this) r.run();
        }));
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return mainThread;
            }
        });
        AndroidSchedulers.reset();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
