/*
 * Purchase screen. It lists the service packs fetched from the server, lets the user pick a pack
 * and a payment platform, and sends the purchase. onCreateView wires the adapter and listeners,
 * applies the default platform to the checkboxes, and starts the pack query. The adapter callback
 * and the two platform rows update selectPosition and platform, which buy_service_pack reads when
 * the button is pressed. Both requests run on the io scheduler and deliver on the main thread.
 * ReChargeEvent(true) before the purchase and ReChargeEvent(false) on its reply or error bracket
 * the request for subscribers.
 */
package com.cyrelio.comictranslator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.adapter.RechargeListAdapter;
import com.cyrelio.comictranslator.databinding.FragmentRechargeBinding;
import com.cyrelio.comictranslator.model.eventbus.ReChargeEvent;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.queryservicepack.QueryServicePackReturn;
import com.cyrelio.comictranslator.model.send.BuyServicePack;
import com.cyrelio.comictranslator.net.MySubscriber;
import com.cyrelio.comictranslator.net.NetworkWrapper;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.ToastUtil;

import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 服务购买页面：套餐列表、支付方式、购买
 */
public class ReChargeFragment extends Fragment {

    private String TAG = "ReChargeFragment";

    private FragmentRechargeBinding mBinding;
    private RechargeListAdapter rechargeListAdapter;

    /**
     * 选中的套餐，与RechargeListAdapter默认选中的第一个一致
     */
    private int selectPosition = 0;

    /**
     * 支付平台：支付宝 AliPay，微信 WeChatPay
     */
    private String platform = "AliPay";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_recharge, container, false);

        // A tap only records the index. Nothing is sent until the purchase button is pressed.
        rechargeListAdapter = new RechargeListAdapter(getContext(), R.layout.item_recharge_list,
                new RechargeListAdapter.itemOnClickListener() {
                    @Override
                    public void onClick(int position) {
                        selectPosition = position;
                    }
                });
        mBinding.rechargeSelectList.setAdapter(rechargeListAdapter);

        mBinding.aliPayLayout.setOnClickListener(v -> selectPayMethod("AliPay"));
        mBinding.wechatPayLayout.setOnClickListener(v -> selectPayMethod("WeChatPay"));
        // Brings the checkboxes in line with the initial platform, so one is checked from the
        // start.
        selectPayMethod(platform);

        mBinding.rechargeBtn.setOnClickListener(v -> buy_service_pack());

        // 拉取可购买的套餐
        query_service_pack();

        // The list fills asynchronously after this returns. Until the reply arrives, the adapter
        // is empty and buy_service_pack stops at its empty check.
        return mBinding.getRoot();
    }

    /**
     * Stores the platform and sets each box from it. For example, "WeChatPay" unchecks
     * aliPayCheckBox and checks weiPayCheckBox.
     */
    private void selectPayMethod(String payPlatform) {
        platform = payPlatform;
        mBinding.aliPayCheckBox.setChecked("AliPay".equals(platform));
        mBinding.weiPayCheckBox.setChecked("WeChatPay".equals(platform));
    }

    /**
     * 查询可购买的服务包
     */
    public void query_service_pack() {
        // The endpoint path comes from NetworkWrapper's dictionary and the token from
        // MyApplication.loginDto. That login must exist before this runs, or the token read
        // throws.
        NetworkWrapper.getInstance().getService()
                .query_service_pack(NetworkWrapper.getInstance().mDictInfo.getQuery_service_pack(),
                        MyApplication.loginDto.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<QueryServicePackReturn>() {
                    @Override
                    public void onNext(QueryServicePackReturn queryServicePackReturn) {
                        Log.d(TAG, "服务包查询响应:" + queryServicePackReturn);
                        // Code 0 with data replaces the list. A non-zero code or missing data
                        // keeps the old list and shows the message followed by the code in
                        // parentheses, such as "msg(3)".
                        if (queryServicePackReturn.getCode() == 0 && queryServicePackReturn.getData() != null) {
                            // Clearing first keeps a repeated query from listing the same packs
                            // twice.
                            rechargeListAdapter.clear();
                            rechargeListAdapter.addAll(Arrays.asList(queryServicePackReturn.getData()));
                        } else {
                            ToastUtil.showToastShort(getContext(), "查询套餐失败:" + queryServicePackReturn.getMessage()
                                    + "(" + queryServicePackReturn.getCode() + ")");
                        }
                    }

                    @Override
                    public void onError(Throwable e, BaseResult baseResult) {
                        ToastUtil.showToastShort(getContext(), "查询套餐失败:" + baseResult.getMessage());
                    }
                });
    }

    /**
     * 购买选中的服务包，请求期间通过ReChargeEvent显示等待框
     */
    public void buy_service_pack() {
        // Guards getItem below: with no items, even position 0 has nothing to read.
        if (rechargeListAdapter.isEmpty()) {
            ToastUtil.showToastShort(getContext(), "暂无可购买的套餐");
            return;
        }
        BuyServicePack buyServicePack = new BuyServicePack();
        // Only the pack name at selectPosition and the platform are sent.
        buyServicePack.setPackName(rechargeListAdapter.getItem(selectPosition).getPackName());
        buyServicePack.setPlatform(platform);
        Log.d(TAG, buyServicePack.toString());
        // Gson turns the two fields into the JSON object used as the request body.
        String json = new Gson().toJson(buyServicePack);
        // Sent as UTF-8 application/json.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Posted before the request, so the waiting state starts at once. Each outcome below posts
        // false to end it.
        EventBus.getDefault().post(new ReChargeEvent(true));
        NetworkWrapper.getInstance().getService()
                .buy_service_pack(NetworkWrapper.getInstance().mDictInfo.getBuy_service_pack(),
                        MyApplication.loginDto.getToken(), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<BaseResult>() {
                    @Override
                    public void onNext(BaseResult baseResult) {
                        Log.d(TAG, "购买响应:" + baseResult);
                        // Ends the waiting state before any toast, whatever the code.
                        EventBus.getDefault().post(new ReChargeEvent(false));
                        // Code 0 shows the server's message as is. Any other code shows it with a
                        // failure prefix and the code appended.
                        if (baseResult.getCode() == 0) {
                            ToastUtil.showToastLong(baseResult.getMessage());
                        } else {
                            ToastUtil.showToastLong("购买失败:" + baseResult.getMessage() + "(" + baseResult.getCode() + ")");
                        }
                    }

                    @Override
                    public void onError(Throwable e, BaseResult baseResult) {
                        // The error path must also post false, or the waiting state would never
                        // end.
                        EventBus.getDefault().post(new ReChargeEvent(false));
                        ToastUtil.showToastLong("购买失败:" + baseResult.getMessage());
                    }
                });
    }
}
