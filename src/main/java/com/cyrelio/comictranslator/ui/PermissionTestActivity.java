/*
 * Shows whether the screen-capture prerequisites are in place and lets the user request them. On
 * Android 14 and later it checks the media-projection foreground service permission, then the
 * overlay permission, then the combined required-permission check. Three buttons refresh the
 * report, request everything through PermissionHelper, or ask for screen-capture consent. The
 * consent launcher is created in initViews during onCreate, and the request callbacks refresh the
 * report after each outcome.
 */
package com.cyrelio.comictranslator.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.PermissionHelper;
import com.cyrelio.comictranslator.utils.PermissionManager;
import com.cyrelio.comictranslator.utils.PermissionUtils;
import com.cyrelio.comictranslator.utils.ToastUtil;

import java.util.List;

/**
 * 权限测试Activity
 */
public class PermissionTestActivity extends AppCompatActivity {
    private static final String TAG = "PermissionTestActivity";
    
    /**
     * Its text is replaced as a whole by each updatePermissionStatus call.
     */
    private TextView tvPermissionStatus;
    private Button btnCheckPermissions;
    private Button btnRequestPermissions;
    private Button btnTestScreenRecorder;
    // 屏幕录制权限的启动器：registerForActivityResult 须在页面启动前（onCreate 中）注册
    private ActivityResultLauncher<Intent> mediaProjectionLauncher;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_test);
        
        initViews();
        // Must follow initViews, because updatePermissionStatus writes into tvPermissionStatus,
        // which is null until findViewById assigns it.
        updatePermissionStatus();
    }
    
    private void initViews() {
        tvPermissionStatus = findViewById(R.id.tv_permission_status);
        btnCheckPermissions = findViewById(R.id.btn_check_permissions);
        btnRequestPermissions = findViewById(R.id.btn_request_permissions);
        btnTestScreenRecorder = findViewById(R.id.btn_test_screen_recorder);
        // Both the success and failure callbacks only show a toast. The status text is not
        // refreshed after a consent result.
        mediaProjectionLauncher = PermissionUtils.createMediaProjectionLauncher(this,
            () -> ToastUtil.showToastShort("屏幕录制权限授予成功"),
            (error) -> ToastUtil.showToastShort("屏幕录制权限授予失败: " + error)
        );
        
        btnCheckPermissions.setOnClickListener(v -> {
            updatePermissionStatus();
            // Refreshes the on-screen report and also writes PermissionHelper's summary to the
            // log.
            Log.d(TAG, PermissionHelper.getPermissionSummary(this));
        });
        
        btnRequestPermissions.setOnClickListener(v -> {
            requestAllPermissions();
        });
        
        btnTestScreenRecorder.setOnClickListener(v -> {
            testScreenRecorder();
        });
    }
    
    private void updatePermissionStatus() {
        // A fresh builder on every call, so the report never accumulates across refreshes.
        StringBuilder status = new StringBuilder();
        status.append("=== 权限状态 ===\n");
        
        // Android 14+ 前台服务权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // UPSIDE_DOWN_CAKE is API 34. Below it, the line reports that no check is needed
            // instead of querying.
            boolean mediaProjectionGranted = PermissionManager.isPermissionGranted(this, 
                PermissionManager.PermissionType.FOREGROUND_SERVICE_MEDIA_PROJECTION);
            status.append("前台服务权限: ").append(mediaProjectionGranted ? "已授予" : "未授予").append("\n");
        } else {
            status.append("前台服务权限: 无需检查（Android版本 < 14）\n");
        }
        
        // 悬浮窗权限
        boolean overlayGranted = PermissionManager.isPermissionGranted(this, 
            PermissionManager.PermissionType.SYSTEM_ALERT_WINDOW);
        status.append("悬浮窗权限: ").append(overlayGranted ? "已授予" : "未授予").append("\n");
        
        // 所有必要权限
        boolean allRequired = PermissionUtils.checkAllRequiredPermissions(this);
        status.append("所有必要权限: ").append(allRequired ? "已授予" : "未授予").append("\n");
        
        tvPermissionStatus.setText(status.toString());
    }
    
    private void requestAllPermissions() {
        // All three outcomes toast and then re-run updatePermissionStatus. The granted and denied
        // lists of a partial success are not shown.
        PermissionHelper.requestAllPermissions(this, new PermissionHelper.PermissionResultCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToastShort("所有权限已授予");
                updatePermissionStatus();
            }
            
            @Override
            public void onFailure(String reason) {
                ToastUtil.showToastShort("权限请求失败: " + reason);
                updatePermissionStatus();
            }
            
            @Override
            public void onPartialSuccess(List<PermissionManager.PermissionType> granted, 
                                        List<PermissionManager.PermissionType> denied) {
                ToastUtil.showToastShort("部分权限已授予");
                updatePermissionStatus();
            }
        });
    }
    
    /**
     * Launches the consent request only when checkAllRequiredPermissions passes. Otherwise it
     * toasts and returns without touching the launcher.
     */
    private void testScreenRecorder() {
        // 检查所有必要权限
        if (!PermissionUtils.checkAllRequiredPermissions(this)) {
            ToastUtil.showToastShort("权限不足，请先授予必要权限");
            return;
        }
        
        // 请求屏幕录制权限
        PermissionUtils.requestMediaProjectionPermission(this, mediaProjectionLauncher);
    }
}
