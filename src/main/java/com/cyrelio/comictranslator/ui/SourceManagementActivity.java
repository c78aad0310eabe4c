/*
 * Lets the user switch translation sources on or off, then uploads the edited configuration and
 * stores it locally. onCreate loads the stored config, takes a JSON deep-copy snapshot of it, and
 * lists only the sources that have an API; list toggles call setOpen on those source objects.
 * Leaving by back or the title arrow compares the open flags with the snapshot and, if any differ,
 * shows a non-cancellable dialog to save or discard. Saving, from the title button or the dialog,
 * needs at least one open source; on a zero result code the config is persisted, a
 * RefreshConfigEvent is posted, the snapshot is refreshed and the screen finishes. While that
 * dialog is up, mIsDialogShowing makes back presses, back keys and finish() calls return early.
 */
package com.cyrelio.comictranslator.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.adapter.TranslationSourceListAdapter;
import com.cyrelio.comictranslator.databinding.ActivitySourceManagementBinding;
import com.cyrelio.comictranslator.model.eventbus.RefreshConfigEvent;
import com.cyrelio.comictranslator.model.local.MobileConfig;
import com.cyrelio.comictranslator.model.local.TranslationSource;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.send.GetConfig;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.SharedPreferencesUtil;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.view.MineViewItem;
import com.cyrelio.comictranslator.view.MyTitle;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Arrow clicks from MineViewItem go to onBackPressed, so they get the same unsaved-changes check
 * as the back key.
 */
public class SourceManagementActivity extends BaseActivity implements MineViewItem.OnArrowClickListener{

    private ActivitySourceManagementBinding mBinding;
    private static final String TAG = "SourceManagementActivity";
    /**
     * The working config that saveConfig uploads and that hasConfigChanges compares against
     * mOriginalMobileConfig.
     */
    private MobileConfig mMobileConfig;
    /**
     * Holds only the sources with an API, in config order, and adapter positions index into this
     * list, not the full one. Example: config [A without API, B with API] puts B at position 0
     * here but index 1 in getLocalSourceList().
     */
    ArrayList<TranslationSource> mSourceArrayList=new ArrayList<>();
    /**
     * Filled at start and again after a successful save, so a saved state then counts as
     * unchanged.
     */
    private MobileConfig mOriginalMobileConfig; // 保存原始配置
    /**
     * Reset to null when a dialog button is pressed or the dialog is cancelled;
     * showSaveConfirmDialog checks it so a second dialog is not stacked on the first.
     */
    private AlertDialog mSaveConfirmDialog; // 保存确认对话框
    /**
     * True from the dialog's show callback until a button handler or the dismiss callback clears
     * it; while true, onBackPressed, onKeyDown for back and finish() all return early.
     */
    private boolean mIsDialogShowing = false; // 追踪对话框显示状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_source_management);
        // Must be loaded before the snapshot below, since saveOriginalConfig copies from this
        // object.
        mMobileConfig=SharedPreferencesUtil.getUserMobileConfig(TAG);
        // 保存原始配置用于变更检测
        saveOriginalConfig();
        TranslationSourceListAdapter listAdapter=new TranslationSourceListAdapter(this,R.layout.item_translation_source, new TranslationSourceListAdapter.itemOnClickListener() {
            @Override
            public void onClick(int position) {
                // Opens the test screen for the tapped source, passing the source itself as the
                // sourceData extra.
                Intent intent = new Intent(SourceManagementActivity.this, TranslationTestActivity.class);
                intent.putExtra("sourceData", mSourceArrayList.get(position));
                startActivity(intent);
            }

            @Override
            public void onCheckedChanged(boolean isChecked, int position) {
                // 列表只显示有API的翻译源，位置对应mSourceArrayList
                mSourceArrayList.get(position).setOpen(isChecked);
            }

        });
        mBinding.sourceManagementList.setAdapter(listAdapter);
        // Only sources whose isHadApi() is true are shown, so sources without one keep their
        // stored open state; this screen never changes it.
        for(int i=0;i<mMobileConfig.getLocalSourceList().size();i++){
            if(mMobileConfig.getLocalSourceList().get(i).isHadApi()){
                mSourceArrayList.add(mMobileConfig.getLocalSourceList().get(i));
            }
        }
        listAdapter.addAll(mSourceArrayList);

        mBinding.title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Scans the full config list, including sources hidden for lacking an API, so one
                // open hidden source is enough to allow saving.
                boolean allClose = true;
                for (int i = 0; i < mMobileConfig.getLocalSourceList().size(); i++) {
                    if (mMobileConfig.getLocalSourceList().get(i).isOpen()) {
                        allClose = false;
                        break;
                    }
                }
                if (!allClose) {
                    saveConfig();
                } else {
                    ToastUtil.showToastShort("请打开至少一个翻译源");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy called, 对话框显示状态: " + mIsDialogShowing);
        // 确保在Activity销毁时清理对话框
        if (mSaveConfirmDialog != null && mSaveConfirmDialog.isShowing()) {
            // A dialog still showing when its activity is destroyed is reported by Android as a
            // leaked window, so it is dismissed first.
            mSaveConfirmDialog.dismiss();
            mSaveConfirmDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onArrowClick(View view){
        // 使用统一的onBackPressed处理逻辑
        onBackPressed();
    }

    /**
     * 保存原始配置副本用于变更检测
     */
    private void saveOriginalConfig() {
        try {
            // 使用JSON序列化创建深拷贝
            mOriginalMobileConfig = JSON.parseObject(JSON.toJSONString(mMobileConfig), MobileConfig.class);
            Log.d(TAG, "保存原始配置: " + mOriginalMobileConfig.toString());
        } catch (Exception e) {
            Log.e(TAG, "保存原始配置失败", e);
            mOriginalMobileConfig = new MobileConfig();
        }
    }

    /**
     * 检测配置是否有变更
     */
    private boolean hasConfigChanges() {
        // Missing configs or lists count as unchanged, so back exits directly without a prompt.
        if (mOriginalMobileConfig == null || mMobileConfig == null) {
            return false;
        }

        try {
            // 检测翻译源开关状态变更
            if (mOriginalMobileConfig.getLocalSourceList() == null || mMobileConfig.getLocalSourceList() == null) {
                return false;
            }

            // 检测翻译源总数是否变化
            if (mOriginalMobileConfig.getLocalSourceList().size() != mMobileConfig.getLocalSourceList().size()) {
                return true;
            }

            // 检测每个翻译源的开关状态变化
            for (int i = 0; i < mMobileConfig.getLocalSourceList().size(); i++) {
                TranslationSource originalItem = mOriginalMobileConfig.getLocalSourceList().get(i);
                TranslationSource currentItem = mMobileConfig.getLocalSourceList().get(i);
                if (originalItem.isOpen() != currentItem.isOpen()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception is treated as no change, which lets the user leave without the dialog.
            Log.e(TAG, "检测配置变更失败", e);
            return false;
        }

        return false;
    }

    /**
     * 生成配置变更描述
     */
    private String generateChangeDescription() {
        // Builds the dialog body: a header line, a blank line, then one "• source: 开启" or "•
        // source: 关闭" line for each source whose isOpen differs from the snapshot, matched by
        // index as in hasConfigChanges.
        StringBuilder changes = new StringBuilder();
        changes.append("检测到翻译源配置已更改：\n\n");

        try {
            // 检测翻译源开关状态变化
            if (mOriginalMobileConfig.getLocalSourceList() != null && mMobileConfig.getLocalSourceList() != null) {
                for (int i = 0; i < mMobileConfig.getLocalSourceList().size(); i++) {
                    TranslationSource originalItem = mOriginalMobileConfig.getLocalSourceList().get(i);
                    TranslationSource currentItem = mMobileConfig.getLocalSourceList().get(i);
                    if (originalItem.isOpen() != currentItem.isOpen()) {
                        String status = currentItem.isOpen() ? "开启" : "关闭";
                        changes.append("• ").append(currentItem.getSource()).append(": ").append(status).append("\n");
                    }
                }
            }
        } catch (Exception e) {
            // If reading the lists throws, a generic note is appended after the header and after
            // any lines already written.
            Log.e(TAG, "生成变更描述失败", e);
            changes.append("翻译源开关状态已更改");
        }

        return changes.toString();
    }

    /**
     * 显示保存确认对话框
     */
    private void showSaveConfirmDialog() {
        // 防止重复显示对话框
        if (mSaveConfirmDialog != null && mSaveConfirmDialog.isShowing()) {
            return;
        }

        String changeDescription = generateChangeDescription();
        
        // 创建保存确认对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Reuses the dialog_tips layout; btn1 is the discard action and btn2 the save action.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tips, null);
        TextView title_dialog = view.findViewById(R.id.title_dialog);
        TextView content_dialog = view.findViewById(R.id.content_dialog);
        TextView btn1_dialog = view.findViewById(R.id.btn1_dialog);
        TextView btn2_dialog = view.findViewById(R.id.btn2_dialog);
        View btn_line = view.findViewById(R.id.btn_line);
        
        title_dialog.setText("保存设置");
        content_dialog.setText(changeDescription);
        btn1_dialog.setText("不保存");
        btn2_dialog.setText("保存");
        
        // 设置不保存按钮点击事件
        btn1_dialog.setOnClickListener(v -> {
            Log.d(TAG, "用户选择不保存");
            // The dialog is dismissed and the field nulled before leaving, so a later
            // showSaveConfirmDialog call builds a fresh dialog.
            mSaveConfirmDialog.dismiss();
            mSaveConfirmDialog = null;
            // Clearing the flag here matters because the finish() override below returns early
            // while it is true.
            mIsDialogShowing = false; // 更新对话框显示状态
            // 不保存，直接退出
            finish();
        });
        
        // 设置保存按钮点击事件
        btn2_dialog.setOnClickListener(v -> {
            Log.d(TAG, "用户选择保存");
            mSaveConfirmDialog.dismiss();
            mSaveConfirmDialog = null;
            // Cleared before saveConfig so that its finish() call after a successful save is not
            // blocked.
            mIsDialogShowing = false; // 更新对话框显示状态
            // 保存配置：与标题栏的保存一样，至少要打开一个翻译源
            for (TranslationSource source : mMobileConfig.getLocalSourceList()) {
                if (source.isOpen()) {
                    saveConfig();
                    return;
                }
            }
            // With nothing open the dialog is already gone and the activity stays for further
            // edits; the next back press builds a new dialog.
            ToastUtil.showToastShort("请打开至少一个翻译源");
        });
        
        builder.setView(view);
        builder.setCancelable(false); // 确保用户必须选择一个选项
        mSaveConfirmDialog = builder.create();
        
        // 拦截返回键，防止对话框被关闭
        mSaveConfirmDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.d(TAG, "对话框拦截了返回键");
                return true; // 拦截返回键事件
            }
            return false;
        });
        
        // 添加对话框状态监听器
        mSaveConfirmDialog.setOnShowListener(dialog -> {
            Log.d(TAG, "保存确认对话框已显示");
            // This is the only place the flag is set to true, so it turns on once the dialog
            // window has actually been shown.
            mIsDialogShowing = true;
        });
        
        mSaveConfirmDialog.setOnCancelListener(dialog -> {
            Log.d(TAG, "保存确认对话框被取消");
            mSaveConfirmDialog = null;
            mIsDialogShowing = false;
        });
        
        mSaveConfirmDialog.setOnDismissListener(dialog -> {
            Log.d(TAG, "保存确认对话框已关闭");
            mIsDialogShowing = false;
        });
        
        mSaveConfirmDialog.show();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed called, 对话框显示状态: " + mIsDialogShowing);
        // 防止在对话框显示时重复触发
        if (mIsDialogShowing) {
            Log.d(TAG, "对话框正在显示，忽略返回键");
            return;
        }

        // 检测配置变更并处理
        if (hasConfigChanges()) {
            Log.d(TAG, "检测到配置变更，显示保存确认对话框");
            showSaveConfirmDialog();
        } else {
            Log.d(TAG, "无配置变更，直接退出");
            super.onBackPressed();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown called, keyCode: " + keyCode + ", 对话框显示状态: " + mIsDialogShowing);
        // Returning true consumes the back key event, so the activity does not handle it further
        // while the dialog is up.
        if (keyCode == KeyEvent.KEYCODE_BACK && mIsDialogShowing) {
            Log.d(TAG, "对话框正在显示，拦截返回键");
            return true; // 拦截返回键事件
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void finish() {
        Log.d(TAG, "finish() called, 对话框显示状态: " + mIsDialogShowing);
        // 确保在对话框显示时不会意外关闭Activity
        if (mIsDialogShowing) {
            Log.d(TAG, "对话框正在显示，阻止finish()");
            return; // 阻止在对话框显示时finish
        }
        super.finish();
    }

    // 保存配置到服务器
    public void  saveConfig(){
        // The progress dialog stays up until the request completes or fails; the subscriber
        // callbacks below close it.
        showProgressDialog("");
        GetConfig saveConfigPost=new GetConfig();
        Gson gson=new Gson();
        // The config is turned into a JSON string first and set as a string field, so the outer
        // body carries the whole config as one escaped string value, not as a nested object.
        String mobileConfig=gson.toJson(mMobileConfig); // 配置json
        saveConfigPost.setConfig(mobileConfig);
        String send_str=gson.toJson(saveConfigPost);
        Log.d(TAG,"start to save config:"+saveConfigPost.toString());
         RequestBody requestBody = RequestBody
                    .create(MediaType.parse("application/json; charset=utf-8"), send_str);
            // The request runs on the IO scheduler and its callbacks on the main thread, so the
            // handlers can touch views and call finish().
            NetworkWrapper.getInstance().getService()
                    .saveConfig(NetworkWrapper.getInstance().mDictInfo.getDango_save_settin(),requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<BaseResult>(){
                        @Override
                        public void onNext(BaseResult baseResult) {
                            Log.d(TAG,"save config return:"+baseResult.toString());
                            // Only code 0 counts as saved; any other code just logs, which leaves
                            // the activity open with the edits kept and the snapshot unchanged.
                            if(baseResult.getCode()==0) {
                                String config = baseResult.getResult().get("Config");
                                Gson gsonmobileConfig = new Gson();
                                MobileConfig mobileConfig = gsonmobileConfig.fromJson(config, MobileConfig.class);
                                Log.d(TAG,"save config return,mobileConfig:"+mobileConfig.toString());
                                // The value stored is the locally edited mMobileConfig, serialized
                                // with fastjson.
                                SharedPreferencesUtil.saveUserMobileConfig(JSON.toJSONString(mMobileConfig));
                                // 发送配置更新事件，通知主页面刷新
                                EventBus.getDefault().post(new RefreshConfigEvent());
                                // 更新原始配置副本
                                saveOriginalConfig();
                                // finish() goes through here because neither save path reaches
                                // this point with mIsDialogShowing true: the title button shows no
                                // dialog, and the dialog's save button clears the flag first.
                                finish();
                            }
                            else{
                                Log.e(TAG,"save config return fail!");
                            }
                        }
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // Closes the progress dialog opened at the start of saveConfig, on
                            // completion as well as on error.
                            dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            dismissProgressDialog();
                        }
                    });

    }
}
