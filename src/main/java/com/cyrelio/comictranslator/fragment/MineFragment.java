/*
 * Shows the account page: the user name, the service validity date, an account status badge, and
 * four menu items that open other screens. onCreateView inflates the binding, wires up the menu
 * items and starts queryServiceInfo. The reply to that query picks the MT or Mobile_MT service
 * with the latest end time, then sets both the validity text and the status badge through
 * updateAccountStatusByServiceType and updateAccountStatus. EventBus is registered in onStart and
 * unregistered in onDestroy. Sticky events set the about item's red dot and the validity text, and
 * the validity text is also written by the query result. Opening advanced settings also posts
 * events to check and then close translation mode.
 */
package com.cyrelio.comictranslator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.FragmentMineBinding;
import com.cyrelio.comictranslator.model.eventbus.CheckTranslationModeEvent;
import com.cyrelio.comictranslator.model.eventbus.CloseTranslationModeEvent;
import com.cyrelio.comictranslator.model.eventbus.GetDictInfoEvent;
import com.cyrelio.comictranslator.model.eventbus.ValidityEvent;
import com.cyrelio.comictranslator.model.received.BaseResult_Info;
import com.cyrelio.comictranslator.model.received.ServiceInfoItem;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.ui.AboutUsActivity;
import com.cyrelio.comictranslator.ui.SourceManagementActivity;
import com.cyrelio.comictranslator.ui.SourceSettingsActivity;
import com.cyrelio.comictranslator.ui.UserManagerActivity;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ToolsUtil;
import com.cyrelio.comictranslator.utils.VersionUtil;
import com.cyrelio.comictranslator.view.MineViewItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineFragment extends Fragment implements MineViewItem.OnRootClickListener {
    private String TAG = "MineFragment";

    private FragmentMineBinding mBinding;
    private LinearLayout MyItemLayout;
    private String mVersion;
    /**
     * Stays null when queryServiceInfo returns early because there is no login or the token is
     * empty.
     */
    private Subscription mServiceInfoSubscription; // the service query started with the view

    public MineFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, container, false);

        Log.d(TAG, "MineFragment onCreate");

        // Each item gets a key from 1 to 4, and onRootClick switches on the same numbers, so a new
        // item needs a matching case there.
        mBinding.itemUserManager.init(R.mipmap.ic_mine_user_manager, "账号管理")
                .setOnRootClickListener(this, 1);
        mBinding.itemOcr.init(R.mipmap.ic_mine_ocr, "高级设置").setOnRootClickListener(this, 2);
        mBinding.itemTranslate.init(R.mipmap.ic_mine_translate, "翻译源管理")
                .setOnRootClickListener(this, 3);
        mBinding.itemAbut.init(R.mipmap.ic_mine_about, "关于我们").setOnRootClickListener(this, 4);

        //显示用户名
        mBinding.mineUsername.setText(MyApplication.loginDto.getUser());

        // 查询用户服务包信息
        queryServiceInfo();

        return mBinding.getRoot();
    }

    @Override
    public void onStart() {

        super.onStart();
        Log.d(TAG, "MineFragment onStart");
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registering delivers any stored sticky GetDictInfoEvent or ValidityEvent right away
            // on this thread, and those handlers rely on onCreateView having already set mBinding.
            // The isRegistered check keeps a restart from registering twice, which EventBus
            // rejects with an exception.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onRootClick(View view) {

        // Unboxes the view's tag as an Integer; the values 1 to 4 are the ones given to
        // setOnRootClickListener in onCreateView. A null tag would throw NullPointerException
        // here.
        int key = (int) view.getTag();

        switch (key) {
            case 1:
                //账号管理项，点击后进入账号管理页面
                Intent intent1 = new Intent(getContext(), UserManagerActivity.class);
                startActivity(intent1);
                break;

            case 2:
                //高级设置项，点击后进入高级设置页面
                
                // 首先检查并关闭可能的翻译模式
                checkAndCloseTranslationMode();
                
                // The settings activity starts right away, while the close event from
                // checkAndCloseTranslationMode follows about 100 ms later.
                Intent intent2 = new Intent(getContext(), SourceSettingsActivity.class);
                startActivity(intent2);
                break;

            case 3:
                //翻译源管理项，点击后进入翻译源管理页面
                Intent intent3 = new Intent(getContext(), SourceManagementActivity.class);
                startActivity(intent3);
                break;

            case 4:
                //关于我们页面，点击后进入关于页面
                Intent intent4 = new Intent(getContext(), AboutUsActivity.class);
                startActivity(intent4);
                break;

            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view is gone is dropped.
        if (mServiceInfoSubscription != null) {
            mServiceInfoSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens here rather than in onStop, so events keep arriving between onStop
        // and onDestroy.
        super.onDestroy();
        // 取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the latest GetDictInfoEvent posted before registration
     * is delivered on register; POSTING runs the handler on the poster's thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onGetDictInfoEvent(GetDictInfoEvent event) {
        // VersionUtil.needsUpdate decides whether the about item shows its red dot. Each delivery
        // sets the dot one way or the other, so a later event can clear it.
        Log.d(TAG, "onGetDictInfoEvent：" + event);

        // 获取当前版本和服务器最新版本
        String currentVersion = ToolsUtil.getVersionName(getContext());
        String serverVersion = event.dictInfo.getVersion_name();

        Log.d(TAG, "currentVersion：" + currentVersion + ", serverVersion: " + serverVersion);

        // 检查是否需要更新
        if (VersionUtil.needsUpdate(currentVersion, serverVersion)) {
            mBinding.itemAbut.showRedDot(true);
            Log.d(TAG, "检测到新版本，显示红点提示");
        } else {
            mBinding.itemAbut.showRedDot(false);
            Log.d(TAG, "当前已是最新版本");
        }

    }

    /**
     * Sets the period text from the event's time in milliseconds. queryServiceInfo also writes
     * minePeriod, so whichever runs last decides what is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onValidityEvent(ValidityEvent event) {
        mBinding.minePeriod.setText("有效期至" + getEffectiveDate(event.getEffectiveTime()));
    }

    /**
     * 检查并关闭可能的翻译模式
     */
    private void checkAndCloseTranslationMode() {
        // Any exception from posting or scheduling is caught and logged, so onRootClick still goes
        // on to open the settings activity.
        try {
            // 发送事件检查翻译模式
            EventBus.getDefault().post(new CheckTranslationModeEvent());
            
            // 延迟100毫秒后发送关闭翻译模式事件
            new Handler().postDelayed(() -> {
                // post returns only after delivering to subscribers that run on the posting
                // thread. This close event runs on the Looper of the thread that created the
                // Handler, 100 ms after scheduling.
                EventBus.getDefault().post(new CloseTranslationModeEvent());
                Log.d(TAG, "已发送关闭翻译模式事件");
            }, 100);
            
        } catch (Exception e) {
            Log.e(TAG, "检查并关闭翻译模式失败", e);
        }
    }

    /**
     * 查询用户服务包信息
     */
    private void queryServiceInfo() {
        // 检查用户是否已登录
        if (MyApplication.loginDto == null || MyApplication.loginDto.getToken().isEmpty()) {
            // With no login or an empty token, this shows 未登录 with the grey invalid style and
            // sends no request.
            Log.e(TAG, "用户未登录或Token为空");
            updateAccountStatus("未登录", false);
            return;
        }

        // The request uses the query URL from NetworkWrapper's mDictInfo plus the login token. It
        // runs on the io scheduler and delivers on the main thread, where the views are updated.
        Log.d(TAG, "开始查询用户服务信息...");

        // 发送查询服务信息请求
        mServiceInfoSubscription = NetworkWrapper.getInstance().getService()
                .query_service_info(NetworkWrapper.getInstance().mDictInfo.getQuery_service_info(),
                        MyApplication.loginDto.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult_Info>() {
                    @Override
                    public void onNext(BaseResult_Info baseResult_info) {
                        Log.d(TAG, "查询服务信息返回: " + baseResult_info.toString());

                        // Code 0 means the reply carries a service list. Any other code shows 无效
                        // but leaves the period text as it was.
                        if (baseResult_info.getCode() == 0) {
                            // 操作成功，处理服务包信息
                            ArrayList<ServiceInfoItem> serviceItemList = baseResult_info.getResult();

                            Log.d(TAG, "服务包列表: " + (serviceItemList != null ? serviceItemList.size() : "null"));

                            if (serviceItemList != null && !serviceItemList.isEmpty()) {
                                ServiceInfoItem selected = null;
                                // Starts at 0 so that only items whose end time parses to a
                                // positive timestamp can win. getValidityTime returns 0 when
                                // parsing fails, so such items are never picked.
                                long latestEndTimestamp = 0;

                                for (ServiceInfoItem item : serviceItemList) {
                                    Log.d(TAG, "检查服务包: " + item.getPackName() + 
                                          ", 类型: " + item.getServiceType() + 
                                          ", 状态: " + item.getType() +
                                          ", 结束时间: " + item.getEndTime());

                                    // 只处理漫画翻译相关的服务包
                                    if (!("MT".equals(item.getServiceType()) || "Mobile_MT".equals(item.getServiceType()))) {
                                        // Only the MT and Mobile_MT service types are considered;
                                        // every other type is skipped before its end time is
                                        // parsed.
                                        continue;
                                    }

                                    // 转换结束时间为时间戳
                                    long endTimestamp = getValidityTime(item.getEndTime());
                                    Log.d(TAG, "找到漫画翻译相关服务包: " + item.getPackName() + 
                                          ", 结束时间戳: " + endTimestamp);

                                    // 选择结束时间最晚的服务包
                                    if (endTimestamp > latestEndTimestamp) {
                                        latestEndTimestamp = endTimestamp;
                                        selected = item;
                                    }
                                }

                                // selected stays null when no item has a matching type or none has
                                // a parsable end time. Both cases show 无效 and 暂无服务包.
                                if (selected != null) {
                                    Log.d(TAG, "最终选择的服务包: " + selected.getPackName());
                                    
                                    // 更新有效期显示
                                    if (latestEndTimestamp > 0) {
                                        mBinding.minePeriod.setText("有效期至" + getEffectiveDate(latestEndTimestamp));
                                    }

                                    // 根据服务包类型更新账户状态
                                    updateAccountStatusByServiceType(selected);
                                } else {
                                        Log.w(TAG, "没有找到漫画翻译服务包");
                                        updateAccountStatus("无效", false);
                                        mBinding.minePeriod.setText("暂无服务包");
                                    }
                            } else {
                                Log.w(TAG, "服务包列表为空");
                                updateAccountStatus("无效", false);
                                mBinding.minePeriod.setText("暂无服务包");
                            }
                        } else {
                            Log.e(TAG, "查询服务信息失败: " + baseResult_info.getMessage());
                            updateAccountStatus("无效", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base MySubscriber error handling runs first, then the status falls
                        // back to 无效. The period text is left as it was.
                        super.onError(e);
                        Log.e(TAG, "查询服务信息异常", e);
                        updateAccountStatus("无效", false);
                    }
                });
    }

    /**
     * 根据服务包类型更新账户状态
     * @param serviceInfoItem 服务包信息
     */
    private void updateAccountStatusByServiceType(ServiceInfoItem serviceInfoItem) {
        // From queryServiceInfo, only the item with the latest end time arrives here.
        if (serviceInfoItem == null) {
            updateAccountStatus("无效", false);
            return;
        }
        
        // Only type 0 can give a valid status; 1, 2 and any other value all show 无效.
        switch (serviceInfoItem.getType()) {
            case 0:
                // 检查是否过期
                long endTimestamp = getValidityTime(serviceInfoItem.getEndTime());
                // The end time is parsed again and compared with the device clock, so the latest
                // pack still shows 无效 once its end has passed.
                if ((endTimestamp > System.currentTimeMillis())) {
                    // 根据PackName判断是否为试用包
                    if (serviceInfoItem.getPackName().contains("试用") || serviceInfoItem.getPackName().contains("免费")) {
                        updateAccountStatus("试用", true);
                    } else {
                        updateAccountStatus("会员", true);
                    }
                } else {
                    updateAccountStatus("无效", false);
                }
                break;
                
            case 1:
                updateAccountStatus("无效", false);
                break;
                
            case 2:
                updateAccountStatus("无效", false);
                break;
                
            default: // 其他状态
                updateAccountStatus("无效", false);
                break;
        }
    }

    /**
     * 更新账户状态显示
     * @param statusText 状态文本
     * @param isValid 是否有效
     */
    private void updateAccountStatus(String statusText, boolean isValid) {
        // Looks the view up from the binding root on each call. If the layout has no
        // mine_account_status view, nothing changes.
        TextView accountStatusView = mBinding.getRoot().findViewById(R.id.mine_account_status);
        if (accountStatusView != null) {
            // Text and style change together: 会员 and 试用 get their own backgrounds with white text,
            // while every other string, 未登录 included, gets the grey invalid style.
            accountStatusView.setText(statusText);
            
            // 根据状态类型设置不同的样式
            switch (statusText) {
                case "会员":
                    accountStatusView.setBackgroundResource(R.drawable.bg_account_status_member);
                    accountStatusView.setTextColor(getResources().getColor(android.R.color.white));
                    break;
                    
                case "试用":
                    accountStatusView.setBackgroundResource(R.drawable.bg_account_status_trial);
                    accountStatusView.setTextColor(getResources().getColor(android.R.color.white));
                    break;
                    
                default: // 无效或其他状态
                    accountStatusView.setBackgroundResource(R.drawable.bg_account_status_invalid);
                    accountStatusView.setTextColor(getResources().getColor(android.R.color.darker_gray));
                    break;
            }
        }
    }
    /**
     * 解析服务包结束时间
     * @param endTime 结束时间字符串，格式：2025-05-09 11:16:39
     * @return 时间戳
     */
    private long getValidityTime(String endTime) {
        // 解析服务包结束时间 2025-05-09 11:16:39
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The end time string is read as GMT, so 08:00:00 becomes the instant 08:00 UTC rather
        // than device local time. A null, empty or badly formed string makes parse throw, and the
        // catch then returns 0.
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {
            Date date = dateFormat.parse(endTime);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 格式化日期显示
     * @param timestamp 时间戳
     * @return 格式化的日期字符串
     */
    private String getEffectiveDate(long timestamp) {
        // Formats in the device's default time zone, while getValidityTime parses in GMT. So an
        // end time of 20:00:00 GMT shows the next day's date on a device eight hours ahead of GMT.
        Date date = new Date(timestamp);
        // 使用本地时区显示
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }

}
