/*
 * Small working replacement for the bottom tab bar library behind activity_main's bottomBar, which
 * is not served here. Each item is an icon and a title; clicking one shows its fragment in the
 * container and hides the one shown before.
 */
package com.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<Item> items = new ArrayList<>();
    private int containerId;
    private int titleColorBefore = Color.GRAY;
    private int titleColorAfter = Color.BLACK;
    private int currentIndex = -1;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar setContainer(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public BottomBar setTitleBeforeAndAfterColor(String before, String after) {
        titleColorBefore = Color.parseColor(before);
        titleColorAfter = Color.parseColor(after);
        return this;
    }

    public BottomBar addItem(Class<? extends Fragment> fragmentClass, String title, int iconBefore, int iconAfter) {
        items.add(new Item(fragmentClass, title, iconBefore, iconAfter));
        return this;
    }

    public void build() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            item.icon = new ImageView(getContext());
            item.title = new TextView(getContext());
            item.title.setText(item.titleText);
            item.title.setGravity(Gravity.CENTER);
            tab.addView(item.icon);
            tab.addView(item.title);
            final int index = i;
            tab.setOnClickListener(v -> performClick(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        performClick(0);
    }

    /**
     * Selects tab index: its fragment is shown (created the first time), the previous one hidden.
     */
    public void performClick(int index) {
        if (index < 0 || index >= items.size() || index == currentIndex) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (currentIndex >= 0) {
            Fragment shown = manager.findFragmentByTag(tag(currentIndex));
            if (shown != null) {
                transaction.hide(shown);
            }
        }
        Fragment fragment = manager.findFragmentByTag(tag(index));
        if (fragment == null) {
            fragment = manager.getFragmentFactory().instantiate(getContext().getClassLoader(), items.get(index).fragmentClass.getName());
            transaction.add(containerId, fragment, tag(index));
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentIndex = index;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            item.icon.setImageResource(i == index ? item.iconAfter : item.iconBefore);
            item.title.setTextColor(i == index ? titleColorAfter : titleColorBefore);
        }
    }

    private static String tag(int index) {
        return "bottom_bar_" + index;
    }

    private static class Item {
        final Class<? extends Fragment> fragmentClass;
        final String titleText;
        final int iconBefore;
        final int iconAfter;
        ImageView icon;
        TextView title;

        Item(Class<? extends Fragment> fragmentClass, String titleText, int iconBefore, int iconAfter) {
            this.fragmentClass = fragmentClass;
            this.titleText = titleText;
            this.iconBefore = iconBefore;
            this.iconAfter = iconAfter;
        }
    }
}
