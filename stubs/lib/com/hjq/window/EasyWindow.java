/*
 * Small working replacement for the EasyWindow floating-window library, which is not served here.
 * Each window is a view added to the WindowManager as an application overlay; a draggable rule,
 * when set, lets the user move it.
 */
package com.hjq.window;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hjq.window.draggable.SpringBackDraggable;

import java.util.ArrayList;
import java.util.List;

public class EasyWindow {

    private static final List<EasyWindow> SHOWING = new ArrayList<>();

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final RootLayout root;
    private SpringBackDraggable draggable;
    private boolean showing;

    private EasyWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        root = new RootLayout(context);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window type is always the application overlay here. EasyWindow uses this type only
        // from Android 8.0 and falls back to the older phone window type on earlier versions.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
    }

    public static EasyWindow with(Application application) {
        return new EasyWindow(application);
    }

    public static void cancelAll() {
        for (EasyWindow window : new ArrayList<>(SHOWING)) {
            window.cancel();
        }
    }

    public EasyWindow setContentView(int layoutId) {
        return setContentView(LayoutInflater.from(root.getContext()).inflate(layoutId, root, false));
    }

    public EasyWindow setContentView(View view) {
        root.removeAllViews();
        root.addView(view);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findViewById(int id) {
        return (V) root.findViewById(id);
    }

    public EasyWindow setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    /**
     * true: touches outside the window go to the windows behind it.
     */
    public EasyWindow setOutsideTouchable(boolean touchable) {
        if (touchable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        return this;
    }

    public EasyWindow setYOffset(int y) {
        params.y = y;
        return this;
    }

    public EasyWindow setDraggable(SpringBackDraggable draggable) {
        this.draggable = draggable;
        return this;
    }

    public void show() {
        if (showing) {
            update();
            return;
        }
        windowManager.addView(root, params);
        showing = true;
        SHOWING.add(this);
    }

    public void update() {
        if (showing) {
            windowManager.updateViewLayout(root, params);
        }
    }

    public void cancel() {
        if (showing) {
            windowManager.removeViewImmediate(root);
            showing = false;
            SHOWING.remove(this);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The window's root: takes the touch over from its children once it turns into a drag.
     */
    private class RootLayout extends FrameLayout {
        RootLayout(Context context) {
            super(context);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            return draggable != null && draggable.isDragging(this, params, event);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (draggable == null) {
                return super.onTouchEvent(event);
            }
            if (draggable.isDragging(this, params, event)) {
                draggable.onDrag(this, params, event);
                update();
            }
            return true;
        }
    }
}
