/*
 * Shows a modal message with an optional title and up to two buttons, using the dialog_tips
 * layout. Strings passed to a constructor are kept until onCreate binds them to views. Each button
 * reports its click to an optional listener and then closes the dialog.
 */
package com.cyrelio.comictranslator.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrelio.comictranslator.R;

public class TipsDialog extends Dialog {

    private TextView btn1_dialog,btn2_dialog,
            title_tv,content_tv;
    private View btn_line;

    private String btn1_tv;
    private String btn2_tv;
    private String title;
    private String content;

    private OnClickListener onClickListener;


    public TipsDialog(@NonNull Context context, String title,
                      String content, String btn1_tv,String btn2_tv) {
        super(context);
        this.title = title;
        this.btn1_tv = btn1_tv;
        this.btn2_tv = btn2_tv;
        this.content = content;
    }

    /**
     * Content-only form: the empty title and button labels make initView hide the title, both
     * buttons and the separator, so no button is shown and outside taps are also ignored.
     */
    public TipsDialog(@NonNull Context context,String content) {
        super(context);
        this.title = "";
        this.btn1_tv = "";
        this.btn2_tv = "";
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        setCanceledOnTouchOutside(false);

        initView();
        initEvent();
    }

    /**
     * An empty string marks a part as absent, and that part is hidden with GONE so it takes no
     * space.
     */
    private void initView() {
        btn1_dialog = findViewById(R.id.btn1_dialog);
        btn2_dialog = findViewById(R.id.btn2_dialog);
        title_tv = findViewById(R.id.title_dialog);
        content_tv = findViewById(R.id.content_dialog);
        btn_line = findViewById(R.id.btn_line);

        if (title.isEmpty()) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setText(title);
        }
        content_tv.setText(content);
        if (btn1_tv.isEmpty()) {
            btn1_dialog.setVisibility(View.GONE);
        } else {
            btn1_dialog.setText(btn1_tv);
        }

        if (btn2_tv.isEmpty()) {
            btn2_dialog.setVisibility(View.GONE);
            // The separator between the buttons is hidden only together with the second button; if
            // only the first button is absent, the separator still shows.
            btn_line.setVisibility(View.GONE);
        } else {
            btn2_dialog.setText(btn2_tv);
        }
    }

    private void initEvent() {
        btn1_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    onClickListener.btn1Click();
                }
                // dismiss runs after the callback whether or not a listener is set, so every
                // button press closes the dialog.
                dismiss();
            }
        });
        btn2_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null) {
                    onClickListener.btn2Click();
                }
                dismiss();
            }
        });
    }

    /**
     * The views are looked up in onCreate, which runs when the dialog is first created or shown,
     * so this returns null before then.
     */
    public TextView getContentView(){
        return content_tv;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void btn1Click();
        void btn2Click();
    }
}
