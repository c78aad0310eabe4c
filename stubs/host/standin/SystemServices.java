/*
 * Stand-in for the system's side of started services: under Robolectric, startService and
 * startForegroundService are only recorded. run() hands each recorded start to its service as the
 * system does: the first start creates the service, every start reaches onStartCommand, and a
 * service that stopped itself is destroyed. The services left running are what
 * ActivityManager.getRunningServices lists. Tests call run() where the system would act.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SystemServices {
    private static final Map<String, Service> RUNNING = new LinkedHashMap<>();
    private static Application owner;
    private static int startId;

    private SystemServices() {
    }

    /** Delivers the recorded starts now, on the main thread, without running other queued work first. */
    public static void run() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != owner) {
            RUNNING.clear();
            owner = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            Service service = RUNNING.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                RUNNING.put(name, service);
                publish(app);
                service.onCreate();
            }
            if (!shadowOf(service).isStoppedBySelf()) {
                // Start ids share one counter across services, unlike Android, which numbers each
                // service's starts from 1.
                service.onStartCommand(intent, 0, ++startId);
            }
            // Only stopSelf ends a service; Android also destroys one on stopService.
            if (shadowOf(service).isStoppedBySelf()) {
                RUNNING.remove(name);
                publish(app);
                service.onDestroy();
            }
        }
    }

    public static boolean isRunning(Class<? extends Service> type) {
        return RuntimeEnvironment.getApplication() == owner && RUNNING.containsKey(type.getName());
    }

    /** What ActivityManager.getRunningServices lists. */
    private static void publish(Application app) {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Service service : RUNNING.values()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service.getClass());
            info.started = true;
            infos.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }
}
