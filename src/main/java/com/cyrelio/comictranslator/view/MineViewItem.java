/*
 * A settings row that inflates its own layout and is set up by chained calls: init or initMine
 * picks the visible parts, setOnRootClickListener wires the whole row, and showRedDot toggles the
 * badge. Both setup methods set the left icon, right text and arrow visibility explicitly, so
 * calling one after the other leaves no stale part showing.
 */
package com.cyrelio.comictranslator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyrelio.comictranslator.databinding.ViewMineItemBinding;

/**
 * “我的”页面和设置页面中的一行：左图标（或无）、标题、右侧文字、红点和右箭头。
 */
public class MineViewItem extends LinearLayout {

    private ViewMineItemBinding mBinding;

    public MineViewItem(Context context) {
        this(context, null);
    }

    public MineViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaches the inflated layout to this view, so the binding's views become this row's
        // children.
        mBinding = ViewMineItemBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * 带左侧图标的行（我的页面）
     */
    public MineViewItem init(int iconRes, String text) {
        mBinding.ivLeftIcon.setVisibility(VISIBLE);
        mBinding.ivLeftIcon.setImageResource(iconRes);
        mBinding.tvTextContent.setText(text);
        mBinding.tvRightText.setVisibility(GONE);
        mBinding.ivRightIcon.setVisibility(VISIBLE);
        return this;
    }

    /**
     * 标题 + 右侧内容的行，showArrow 决定是否显示右箭头
     */
    public MineViewItem initMine(String text, String rightText, boolean showArrow) {
        mBinding.ivLeftIcon.setVisibility(GONE);
        mBinding.tvTextContent.setText(text);
        mBinding.tvRightText.setVisibility(VISIBLE);
        mBinding.tvRightText.setText(rightText);
        mBinding.ivRightIcon.setVisibility(showArrow ? VISIBLE : GONE);
        return this;
    }

    /**
     * 整行点击，tag 作为被点击 View 的 tag 交给回调
     */
    public MineViewItem setOnRootClickListener(final OnRootClickListener onRootClickListener, final int tag) {
        mBinding.llRoot.setTag(tag);
        // The clicked view is llRoot, so the listener reads the row's tag from view.getTag(); this
        // is how rows sharing one listener are told apart. A null listener fails only when the row
        // is clicked.
        mBinding.llRoot.setOnClickListener(v -> onRootClickListener.onRootClick(v));
        return this;
    }

    public void showRedDot(boolean show) {
        mBinding.redDot.setVisibility(show ? VISIBLE : GONE);
    }

    public interface OnRootClickListener {
        void onRootClick(View view);
    }

    public interface OnArrowClickListener {
        void onArrowClick(View view);
    }
}
