package com.cyrelio.comictranslator.Service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.cyrelio.comictranslator.R;

public class FloatButtonService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private WindowManager windowManager;
    private View floatButton;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A later start keeps the button already shown.
        if (floatButton != null) {
            return START_STICKY;
        }
        // 创建浮动按钮
        floatButton = new Button(this);
        floatButton.setBackgroundResource(R.drawable.ic_launcher_background); // 设置按钮背景，可以自定义

        // 创建浮动按钮的布局参数
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // These lines replace the type and flags given to the constructor, so TYPE_PHONE is not
        // used; FLAG_NOT_FOCUSABLE is kept, so keys such as back stay with the app below.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY; // 使用 TYPE_APPLICATION_OVERLAY
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        // Placed 100 px down from the top-left corner.
        params.y = 100;

        // 添加浮动按钮到 WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Adding an overlay window fails unless the app has been granted permission to draw over
        // other apps.
        windowManager.addView(floatButton, params);

        // 当点击浮动按钮时执行某些操作
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 这里可以打开应用或执行其他操作
            }
        });

        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (floatButton != null) {
            // The one button, however often the service was started.
            windowManager.removeView(floatButton);
        }
    }
}
