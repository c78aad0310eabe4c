/*
 * Lists the user's purchase records of type Mobile_MT. Each onResume sends a JSON query with the
 * login token. The reply, handled on the main thread, is filtered and loaded into the adapter,
 * which was given its backing list in onCreateView. Empty results, non-zero codes, processing
 * exceptions and request errors all go through showEmptyState, which clears the list and shows a
 * Toast whose message depends on the kind of failure.
 */
package com.cyrelio.comictranslator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.adapter.RechargeRecordListAdapter;
import com.cyrelio.comictranslator.databinding.FragmentRechargeRecordBinding;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.querybuyrecord.ItemList;
import com.cyrelio.comictranslator.model.received.querybuyrecord.QueryBuyRecordReturn;
import com.cyrelio.comictranslator.model.send.QueryBuyRecord;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 购买记录页面
 */
public class ReChargeRecordFragment extends Fragment {

    private String TAG = "ReChargeRecordFragment";

    private FragmentRechargeRecordBinding mBinding;
    private RechargeRecordListAdapter rechargeRecordListAdapter;
    /**
     * Backing list handed to the adapter when it is created; the reply handler changes the rows
     * only through the adapter's clear and addAll.
     */
    private ArrayList<ItemList> rechargeItemArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_recharge_record, container, false);

        rechargeRecordListAdapter =
                new RechargeRecordListAdapter(getContext(), R.layout.item_recharge_record_list,
                        rechargeItemArrayList, new RechargeRecordListAdapter.itemOnClickListener() {
                    @Override
                    public void onClick(int position) {
                    }
                });

        mBinding.rechargeRecordList.setAdapter(rechargeRecordListAdapter);

        return mBinding.getRoot();
    }

    /**
     * 在Fragment显示时自动刷新购买记录
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the records are fetched again each time the page becomes
        // visible, for example when coming back from another screen.
        Log.d(TAG, "onResume()");

        // 拉取该用户的购买情况
        query_buy_record();
    }

    public void query_buy_record() {
        // Serialised to JSON with its default field values and sent as the request body, together
        // with the login token.
        QueryBuyRecord queryBuyRecord = new QueryBuyRecord();
        Gson gson = new Gson();
        String json = gson.toJson(queryBuyRecord);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // subscribeOn(io) with observeOn(main) means onNext and onError run on the main thread,
        // where the adapter and the Toast are used.
        NetworkWrapper.getInstance().getService()
                .query_buy_record(NetworkWrapper.getInstance().mDictInfo.getQuery_buy_record(),
                        MyApplication.loginDto.getToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<QueryBuyRecordReturn>() {
                    @Override
                    public void onNext(QueryBuyRecordReturn queryBuyRecordReturn) {
                        // The try covers the whole reply: a null data object or a null list entry
                        // throws, which ends in showEmptyState with 处理购买记录失败.
                        try {
                            int code = queryBuyRecordReturn.getCode();
                            Log.d(TAG, "购买记录查询响应 - 状态码: " + code);

                            if (code == 0) {
                                // 操作成功，获取购买记录列表
                                ItemList[] itemLists = queryBuyRecordReturn.getData().getList();
                                // A null or empty list clears the adapter and shows 暂无购买记录.
                                if (itemLists != null && itemLists.length > 0) {
                                    // 过滤只显示Mobile_MT购买记录
                                    ArrayList<ItemList> filteredList = new ArrayList<>();
                                    for (ItemList item : itemLists) {
                                        Log.d(TAG, "检查购买记录: " + item.getPackName() + 
                                              ", 类型: " + item.getType() + 
                                              ", 状态: " + item.getStatus());
                                        
                                        // 只显示Mobile_MT类型的购买记录
                                        if ("Mobile_MT".equals(item.getType())) {
                                            // Calling equals on the literal means a record with a
                                            // null type is skipped rather than throwing.
                                            filteredList.add(item);
                                            Log.d(TAG, "添加Mobile_MT购买记录: " + item.getPackName());
                                        }
                                    }
                                    
                                    if (!filteredList.isEmpty()) {
                                        // Example: records typed Mobile_MT, MT and Mobile_MT give
                                        // a two-element array, kept in the server's order.
                                        ItemList[] filteredItemLists = filteredList.toArray(new ItemList[0]);
                                        
                                        // 更新适配器数据
                                        rechargeRecordListAdapter.clear();
                                        // Clearing before addAll replaces the rows, so repeated
                                        // resumes do not append duplicates.
                                        rechargeRecordListAdapter.addAll(filteredItemLists);
                                        Log.d(TAG, "显示" + filteredItemLists.length + "条Mobile_MT购买记录");
                                    } else {
                                        Log.d(TAG, "没有找到Mobile_MT类型的购买记录");
                                        rechargeRecordListAdapter.clear();
                                        showEmptyState("暂无漫画翻译购买记录");
                                    }
                                } else {
                                    Log.d(TAG, "没有购买记录数据");
                                    rechargeRecordListAdapter.clear();
                                    showEmptyState("暂无购买记录");
                                }
                            } else {
                                Log.e(TAG, "购买记录查询失败 - 状态码: " + code);
                                // A non-zero code shows the failure Toast; showEmptyState also
                                // empties the list.
                                showEmptyState("查询购买记录失败");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "购买记录处理异常", e);
                            showEmptyState("处理购买记录失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e, BaseResult baseResult) {
                        // A non-empty server message is used as it is, unless it contains <, { or
                        // HTTP; in that case it is logged raw and replaced by a generic line.
                        // Otherwise the exception message is matched by keyword.
                        super.onError(e, baseResult);
                        
                        // 尝试从baseResult中获取实际错误信息
                        String errorMessage = "查询购买记录失败，请重试";
                        
                        if (baseResult != null && baseResult.getMessage() != null && !baseResult.getMessage().isEmpty()) {
                            errorMessage = baseResult.getMessage();
                            // 如果是JSON或HTML格式的错误，显示友好信息
                            if (errorMessage.contains("<") || errorMessage.contains("{") || errorMessage.contains("HTTP")) {
                                Log.e(TAG, "购买记录查询原始错误响应: " + errorMessage);
                                errorMessage = "服务器响应异常，请稍后重试";
                            }
                        } else if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                            // Keywords are checked in order and the first match wins. Example:
                            // "SSL handshake timeout" contains "timeout", so it gets the
                            // network-connection message, not the SSL one.
                            String originalError = e.getMessage();
                            // 对于网络错误等，提供更友好的错误信息
                            if (originalError.contains("HTTP") || originalError.contains("Network") || 
                                originalError.contains("timeout") || originalError.contains("连接")) {
                                errorMessage = "网络连接失败，请检查网络后重试";
                            } else if (originalError.contains("SSL") || originalError.contains("证书")) {
                                errorMessage = "网络连接异常，请检查网络设置";
                            } else if (originalError.contains("解析") || originalError.contains("JSON")) {
                                errorMessage = "数据解析失败，请重试";
                            } else {
                                errorMessage = "查询购买记录失败，请重试";
                            }
                        }
                        
                        // When neither baseResult nor the exception carries a non-empty message,
                        // the initial generic text is the one shown.
                        Log.e(TAG, "购买记录查询错误详情: " + errorMessage);
                        showEmptyState(errorMessage);
                    }
                });
    }

    /**
     * 显示空状态和错误信息
     */
    private void showEmptyState(String message) {
        try {
            // mBinding is set only in onCreateView, so this guard skips calls made before the view
            // exists. Any exception from clearing the list or showing the Toast is caught and
            // logged.
            if (mBinding != null) {
                // 清空适配器数据
                rechargeRecordListAdapter.clear();
                
                // 显示Toast提示
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, "显示空状态异常", e);
        }
    }

}
