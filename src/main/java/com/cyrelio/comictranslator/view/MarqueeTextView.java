/*
 * Overrides only the focus check; its one constructor takes attributes, so it is built by layout
 * inflation.
 */
package com.cyrelio.comictranslator.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯文本：一直视为获得焦点，单行文字无需点击即可滚动
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
