/*
 * Decides whether the logged-in user holds an active manga translation service pack, and offers a
 * way to buy one when not. checkMangaTranslationPermission fetches the user's service list over
 * the network on an IO thread and reports on the main thread through ServicePermissionCallback.
 * checkAndHandleMangaTranslationPermission wraps it so that each denial also opens a purchase
 * dialog. That dialog's confirm button either switches MainActivity to its fragment at index 1, or
 * starts MainActivity asking for that index.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.content.Intent;

import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.model.received.BaseResult_Info;
import com.cyrelio.comictranslator.model.received.ServiceInfoItem;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.MainActivity;
import com.cyrelio.comictranslator.view.TipsDialog;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 服务权限检查工具类
 */
public class ServicePermissionChecker {
    private static final String TAG = "ServicePermissionChecker";

    // 漫画翻译服务包关键字
    private static final String MANGA_TRANSLATION_KEYWORD = "漫画翻译";

    /**
     * 服务权限检查回调接口
     */
    public interface ServicePermissionCallback {
        /**
         * 权限检查通过
         */
        void onPermissionGranted();

        /**
         * 权限检查失败
         * @param message 错误信息
         */
        void onPermissionDenied(String message);
    }

    /**
     * 检查用户是否有漫画翻译服务权限
     * @param context 上下文
     * @param callback 权限检查回调
     */
    public static void checkMangaTranslationPermission(Context context, ServicePermissionCallback callback) {
        // Results come back with two timings: a missing login is denied synchronously, before this
        // method returns, while every network outcome arrives later on the main thread.
        Log.d(TAG, "开始检查漫画翻译服务权限");
        
        if (MyApplication.loginDto == null) {
            Log.e(TAG, "用户未登录");
            if (callback != null) {
                callback.onPermissionDenied("请先登录");
            }
            return;
        }

        // The request uses the query address from NetworkWrapper's dictionary info plus the login
        // token. subscribeOn moves the call to an IO thread, and observeOn delivers onNext and
        // onError on the main thread, where the callbacks can touch UI.
        NetworkWrapper.getInstance().getService()
                .query_service_info(NetworkWrapper.getInstance().mDictInfo.getQuery_service_info(), MyApplication.loginDto.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult_Info>() {
                    @Override
                    public void onNext(BaseResult_Info baseResultInfo) {
                        // A non-zero code means the server refused the query, and its message is
                        // passed on in the denial.
                        if (baseResultInfo.getCode() == 0) {
                            ArrayList<ServiceInfoItem> serviceInfoList = baseResultInfo.getResult();
                            
                            if (serviceInfoList != null && !serviceInfoList.isEmpty()) {
                                // 检查是否有漫画翻译服务
                                for (ServiceInfoItem serviceInfo : serviceInfoList) {
                                    // serviceType: "MT"/"Mobile_MT" 表示漫画翻译
                                    // type: 0-有效，其他-已过期或封禁
                                    if ("MT".equals(serviceInfo.getServiceType()) || 
                                        "Mobile_MT".equals(serviceInfo.getServiceType())) {
                                        
                                        // The first pack of type MT or Mobile_MT with type 0
                                        // grants permission and returns at once, so later items
                                        // are not examined. A matching pack of any other type is
                                        // only logged, and the loop goes on; for example, [MT type
                                        // 1, Mobile_MT type 0] is granted on the second item.
                                        if (serviceInfo.getType() == 0) {
                                            // 有有效的漫画翻译服务
                                            Log.d(TAG, "找到有效的漫画翻译服务包: " + serviceInfo.getPackName());
                                            Log.d(TAG, "用户具有有效的漫画翻译服务权限");
                                            if (callback != null) {
                                                callback.onPermissionGranted();
                                            }
                                            return;
                                        } else {
                                            Log.d(TAG, "漫画翻译服务包已过期或封禁: " + serviceInfo.getPackName() + 
                                                  ", 状态: " + serviceInfo.getType());
                                        }
                                    }
                                }
                            }
                            
                            // 没有有效的漫画翻译服务
                            Log.d(TAG, "用户没有有效的漫画翻译服务权限");
                            // Reached when the list is null or empty, or holds no matching pack
                            // with type 0.
                            if (callback != null) {
                                callback.onPermissionDenied("您没有有效的漫画翻译服务权限");
                            }
                        } else {
                            Log.e(TAG, "查询服务信息失败: " + baseResultInfo.getMessage());
                            if (callback != null) {
                                callback.onPermissionDenied("查询服务信息失败: " + baseResultInfo.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's onError runs first; the caller then gets a generic
                        // network message rather than the exception text.
                        super.onError(e);
                        Log.e(TAG, "查询服务信息异常", e);
                        if (callback != null) {
                            callback.onPermissionDenied("网络请求失败，请检查网络连接");
                        }
                    }
                });
    }

    /**
     * 显示购买提示对话框
     * @param context 上下文
     * @param message 提示信息
     */
    public static void showPurchaseDialog(Context context, String message) {
        final TipsDialog dialog = new TipsDialog(context, "服务权限", 
            message + "\n\n是否前往购买漫画翻译服务？", "取消", "去购买");
        // btn1 only closes the dialog; btn2 closes it and then navigates to the purchase page.
        dialog.setOnClickListener(new TipsDialog.OnClickListener() {
            @Override
            public void btn1Click() {
                dialog.dismiss();
            }

            @Override
            public void btn2Click() {
                dialog.dismiss();
                // 跳转到充值页面（索引1）
                navigateToPurchasePage(context);
            }
        });
        dialog.show();
    }

    /**
     * 跳转到购买页面
     * @param context 上下文
     */
    private static void navigateToPurchasePage(Context context) {
        try {
            // Inside MainActivity the fragment is switched in place. Any other context starts
            // MainActivity with "fragment_index" 1, and FLAG_ACTIVITY_NEW_TASK is required there
            // because a non-Activity context cannot start an activity without it.
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                // 切换到充值页面（索引1）
                mainActivity.switchToFragment(1);
            } else {
                // 如果不是MainActivity，则启动新的Activity
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("fragment_index", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Navigation errors are caught and shown as a short toast, so a failure here does not
            // escape the dialog's click handler.
            Log.e(TAG, "跳转到购买页面失败", e);
            ToastUtil.showToastShort("跳转失败，请手动前往充值页面");
        }
    }

    /**
     * 检查权限并处理结果
     * @param context 上下文
     * @param callback 权限检查回调
     */
    public static void checkAndHandleMangaTranslationPermission(Context context, ServicePermissionCallback callback) {
        // Grants pass straight through. Denials, including the not-logged-in case, first show the
        // purchase dialog with the denial message and then reach the caller.
        checkMangaTranslationPermission(context, new ServicePermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            }

            @Override
            public void onPermissionDenied(String message) {
                // 显示购买提示对话框
                showPurchaseDialog(context, message);
                if (callback != null) {
                    callback.onPermissionDenied(message);
                }
            }
        });
    }
}
