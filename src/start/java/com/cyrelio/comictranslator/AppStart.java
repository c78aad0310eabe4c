package com.cyrelio.comictranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.StandInServer;

/**
 * Starts the app the way a launcher does, in Robolectric, against the stand-in server: the
 * activity that the manifest names as launcher is started, and every activity it starts in turn.
 * Then the screen (the top activity and the windows over it) is saved as target/screen.png and the
 * texts on it are printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is obtained before any activity is built.
        StandInServer.get();
        Application context = RuntimeEnvironment.getApplication();
        // A null intent means no activity is built at all.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        // Each started activity is brought up in turn, as the system would do; finished ones are destroyed.
        for (int i = 0; intent != null && i < 10; i++) {
            // setup() takes the activity through create, start and resume and makes it visible.
            started.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
            settle();
            for (ActivityController<? extends Activity> controller : started) {
                // The isDestroyed check stops an activity that finished in an earlier round from
                // being destroyed twice.
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
            // Each call removes the oldest recorded start, so further starts from the same round
            // are handled in later rounds. The loop stops after 10 activities.
            intent = shadowOf(context).getNextStartedActivity();
        }
        // The last activity built counts as the top one.
        Activity top = started.get(started.size() - 1).get();
        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white background lies under windows that draw nothing of their own.
        canvas.drawColor(Color.WHITE);
        System.out.println("== " + top.getClass().getSimpleName() + " ==");
        List<View> roots = new ArrayList<>();
        // These are the root views of all windows, dialogs included. Hidden ones are left out.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        // Activity windows lie under the dialogs and floating windows, as the window manager orders them.
        roots.sort(Comparator.comparing(root -> ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION));
        for (View root : roots) {
            canvas.save();
            // The activity's own decor view is drawn at the origin without dimming.
            if (root != screen) {
                // A dialog window is drawn over the dimmed screen, centred as the system centres it.
                canvas.drawColor(0x66000000);
                // For example, a 1080-pixel-wide screen and a 900-pixel dialog give an x offset of
                // 90.
                canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            // restore undoes the translation but not the dimming, so each dialog darkens
            // everything drawn before it.
            canvas.restore();
            printTexts(root);
        }
        File out = new File("target/screen.png");
        // The path is relative to the working directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, and Android ignores the quality value of 100 for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen saved to " + out.getAbsolutePath());
    }

    /**
     * Runs the main looper while network answers come in, for a few seconds.
     */
    private static void settle() throws InterruptedException {
        // 100 rounds of 30 ms make about three seconds. The sleep lets network threads post their
        // results to the main looper between idles.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // The hint of an empty EditText is printed in brackets so it can be told apart from
            // typed text.
            if (text.length() == 0 && view instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
