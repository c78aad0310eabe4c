/*
 * Shows a two-tab screen: a ViewPager2 whose pages are a ReChargeFragment and a
 * ReChargeRecordFragment, with a TabLayout kept in step with it. onCreateView inflates the layout
 * and installs a FragmentStateAdapter on the pager. It then links the tabs to the pages through
 * TabLayoutMediator, which takes each tab's title from the tabs array. attach() has to come after
 * setAdapter, because the mediator needs the pager to already have an adapter.
 */
package com.cyrelio.comictranslator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.databinding.FragmentChargeBinding;

import java.util.ArrayList;

public class ChargeFragment extends Fragment {

    private String TAG = "ChargeFragment";

    private FragmentChargeBinding mBinding;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Tab titles by page index. Index 0 labels the ReChargeFragment page and index 1 labels the
     * record page, matching the positions handled in createFragment.
     */
    String[] tabs = {"服务购买", "购买记录"};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_charge, container, false);

        fragments.add(new ReChargeFragment());
        fragments.add(new ReChargeRecordFragment());

        //配置ViewPager的适配器
        mBinding.chargeViewpager.setAdapter(new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 1 gives the record page. Position 0, and any other value, falls to the
                // default and gives ReChargeFragment. A new instance is built on every call.
                switch (position) {
                    case 1:
                        return new ReChargeRecordFragment();
                    default:
                        return new ReChargeFragment();
                }

            }

            @Override
            public int getItemCount() {
                // Must not exceed tabs.length, because onConfigureTab indexes tabs by position; a
                // third page would throw ArrayIndexOutOfBoundsException.
                return 2;
            }
        });

        //将TabLayout与ViewPager链接
        //当Tab页被选中的时候ViewPager也会定位到指定的内容
        //当ViewPager滑动的时候Tab自动定位
        new TabLayoutMediator(mBinding.chargeTabLayout, mBinding.chargeViewpager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                        tab.setText(tabs[position]);
                    }
                }).attach();

        return mBinding.getRoot();
    }

}
