/*
 * Stand-in for EasyWindow's spring-back drag rule (the library is not served here): the window
 * follows the finger and, when let go, moves back to the nearest screen edge on its orientation.
 */
package com.hjq.window.draggable;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class SpringBackDraggable {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    private final int orientation;
    private boolean allowMoveToScreenNotch = true;
    private float downX, downY;
    private int startX, startY;
    private boolean dragging;

    public SpringBackDraggable(int orientation) {
        this.orientation = orientation;
    }

    public void setAllowMoveToScreenNotch(boolean allow) {
        this.allowMoveToScreenNotch = allow;
    }

    /**
     * Whether the touch has moved far enough to be a drag rather than a tap.
     */
    public boolean isDragging(View root, WindowManager.LayoutParams params, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(root.getContext()).getScaledTouchSlop();
                if (!dragging && (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop)) {
                    // From here the window is placed from the top-left corner of the screen.
                    int[] location = new int[2];
                    root.getLocationOnScreen(location);
                    params.gravity = android.view.Gravity.TOP | android.view.Gravity.START;
                    startX = location[0];
                    startY = location[1];
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /**
     * Moves the window with the finger; on release it springs back to the nearest edge.
     */
    public void onDrag(View root, WindowManager.LayoutParams params, MotionEvent event) {
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        params.x = startX + (int) (event.getRawX() - downX);
        params.y = startY + (int) (event.getRawY() - downY);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // The window jumps straight to the edge here, unlike the library's
            // SpringBackDraggable, which animates the move back.
            if (orientation == ORIENTATION_HORIZONTAL) {
                params.x = params.x + root.getWidth() / 2 < metrics.widthPixels / 2 ? 0 : metrics.widthPixels - root.getWidth();
            } else {
                params.y = params.y + root.getHeight() / 2 < metrics.heightPixels / 2 ? 0 : metrics.heightPixels - root.getHeight();
            }
            if (!allowMoveToScreenNotch) {
                params.y = Math.max(params.y, 0);
            }
        }
    }
}
