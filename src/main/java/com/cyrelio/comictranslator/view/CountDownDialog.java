/*
 * Shows a dialog with a message and a seconds counter that ticks down once a second, then
 * dismisses itself and calls OnCountDownListener.countDown. show(n) stores the starting count and
 * posts the runnable, which repaints the counter and reposts itself until the count reaches zero.
 * Because onStop removes pending ticks, dismissing the dialog early stops the countdown without
 * notifying the listener.
 */
package com.cyrelio.comictranslator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.cyrelio.comictranslator.R;

public class CountDownDialog extends Dialog {

    private String content = "";
    private int count_down = 3;
    private TextView count_down_time_tv;
    private TextView content_tv;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the dialog,
     * so ticks run on that thread and can update the views.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Example with show(3): the counter reads 3, 2, 1 and 0 about a second apart, and the
            // tick that shows 0 dismisses and notifies, roughly three seconds after show.
            count_down_time_tv.setText(count_down + "秒");
            if (count_down > 0) {
                // Posts itself for the next tick; onStop removes it when the dialog is dismissed
                // or cancelled before the count reaches zero.
                handler.postDelayed(this, 1000);
                count_down--;
            } else {
                dismiss();
                if (onCountDownListener != null) {
                    onCountDownListener.countDown();
                }
            }
        }
    };
    private View btn_line;
    private OnCountDownListener onCountDownListener;

    public CountDownDialog(Context context, OnCountDownListener onCountDownListener) {
        super(context);
        this.onCountDownListener = onCountDownListener;
    }

    public CountDownDialog(Context context, String content, OnCountDownListener onCountDownListener) {
        super(context);
        this.content = content;
        this.onCountDownListener = onCountDownListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_login);
        count_down_time_tv = findViewById(R.id.count_down_time_tv);
        content_tv = findViewById(R.id.content_tv);
        // The content comes from the constructor or from setContent before the first show.
        if (!content.isEmpty()) {
            content_tv.setText(content);
        }
        // Taps outside the dialog are ignored, so they cannot cut the countdown short.
        setCanceledOnTouchOutside(false);
    }


    public void setContent(String content) {
        this.content = content;
        // Before the first show, content_tv is still null, so the text is only stored here and
        // applied later in onCreate.
        if (content_tv != null) {
            content_tv.setText(content);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }

    @Override
    public void show() {
        show(3);
    }

    public void show(int count_down) {
        // super.show() runs first so that onCreate has already found the views the first tick
        // writes to; the count is set before the tick is posted, so the first tick displays the
        // new value.
        super.show();
        this.count_down = count_down;
        handler.post(runnable);
    }

    public TextView getContentView() {
        return content_tv;
    }

    public void setCountDown(int count_down) {

    }


    /**
     * Replaces the listener passed to the constructor; with null, the final tick simply skips the
     * notification.
     */
    public void setOnClickListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    public interface OnCountDownListener {
        void countDown();
    }
}
