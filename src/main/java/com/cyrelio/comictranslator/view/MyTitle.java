/*
 * Builds a title bar in code. The constructor reads styled XML attributes into fields, then
 * initView creates and places each child view inside this RelativeLayout from those fields. A bold
 * centered title is always added, along with a left back arrow by default, optional right and
 * center images when their resources are given, a right-hand text shown or hidden by a flag, and a
 * 2-pixel divider along the bottom. Taps on the back arrow and on the right text are passed to one
 * OnClick callback set through setOnClick, which can be set at any time after construction.
 */
package com.cyrelio.comictranslator.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.utils.DisplayUtil;

public class MyTitle extends RelativeLayout {

    /**
     * Title text from the my_title attribute; it is null when the attribute is absent, which
     * leaves the title empty.
     */
    private String tv_title;
    private int tv_color;
    /**
     * Read as an integer attribute (default 16) and applied with TextView.setTextSize(float),
     * which treats the value as sp.
     */
    private float tv_size;
    private TextView tv;

    private String tv_right_content;
    private View line;
    private TextView tv_right;
    private int tv_right_color;

    /**
     * Resource ids for the optional right and center images; -1 is the default when the attribute
     * is missing and means that image is never created.
     */
    private int right_iv_res;
    private int center_iv_res;
    private int tv_right_size;
    /**
     * The left arrow defaults to shown and the right text defaults to hidden.
     */
    private Boolean show_left;
    public Boolean show_right;

    private OnClick mOnClick ;

    /**
     * Relies on tv_right, which initView creates during construction; GONE rather than INVISIBLE,
     * so the hidden text takes no space.
     */
    public void setShow_right(Boolean show_right) {
        this.show_right = show_right;
        if (show_right) {
            tv_right.setVisibility(VISIBLE);
        } else {
            tv_right.setVisibility(GONE);
        }
    }

    public MyTitle(Context context) {
        // Passes null attributes, so obtainStyledAttributes returns every default used below.
        this(context,null);
    }

    public MyTitle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Every value is copied into fields before the TypedArray is recycled, because the array
        // cannot be used after recycle.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyTitle);
        tv_title = array.getString(R.styleable.MyTitle_my_title);
        tv_color = array.getInteger(R.styleable.MyTitle_title_color,
                ContextCompat.getColor(context, R.color.title_color));
        tv_size = array.getInteger(R.styleable.MyTitle_title_size, 16);

        tv_right_content = array.getString(R.styleable.MyTitle_title_right_tv);
        tv_right_color = array.getInteger(R.styleable.MyTitle_title_right_color,
                ContextCompat.getColor(context, R.color.title_color));
        tv_right_size = array.getInteger(R.styleable.MyTitle_title_right_size, 14);

        right_iv_res = array.getResourceId(R.styleable.MyTitle_title_right_iv, -1);
        center_iv_res = array.getResourceId(R.styleable.MyTitle_title_center_iv, -1);

        show_left = array.getBoolean(R.styleable.MyTitle_title_show_left, true);
        show_right = array.getBoolean(R.styleable.MyTitle_title_show_right,false);

        array.recycle();
        initView(context);
    }

    private void initView(Context context) {
        tv = new TextView(context);
        tv.setText(tv_title);
        tv.setTextColor(tv_color);
        tv.setTextSize(tv_size);
        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

        RelativeLayout.LayoutParams tv_lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered on both axes whatever side views exist, so the title stays in the middle with
        // or without the arrow.
        tv_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(tv_lp);
        addView(tv);

        if(show_left) {
            ImageView left_iv = new ImageView(context);
            left_iv.setImageResource(R.mipmap.ic_left_arrow);

            RelativeLayout.LayoutParams left_iv_lp = new RelativeLayout.LayoutParams(
                    DisplayUtil.dip2px(context, 24),
                    DisplayUtil.dip2px(context, 24)
            );
            left_iv_lp.addRule(RelativeLayout.CENTER_VERTICAL);
            // The arrow is 24 by 24 with a start margin of 10, all passed through
            // DisplayUtil.dip2px, while its 5 padding is raw pixels.
            left_iv_lp.setMarginStart(DisplayUtil.dip2px(context, 10));
            left_iv.setLayoutParams(left_iv_lp);
            left_iv.setPadding(5,5,5,5);
            addView(left_iv);
            addListener(left_iv);
        }

        if (right_iv_res != -1) {
            ImageView right_iv = new ImageView(context);
            right_iv.setImageResource(right_iv_res);

            RelativeLayout.LayoutParams right_imgLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            right_imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            right_imgLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // This right margin of 50 is raw pixels; the right text below uses the same rules and
            // margin, so both sit at the same spot.
            right_imgLp.setMargins(0, 0, 50, 0);
            right_iv.setLayoutParams(right_imgLp);

            addView(right_iv);

        }

        if (center_iv_res != -1) {
            ImageView center_iv = new ImageView(context);
            center_iv.setImageResource(center_iv_res);

            RelativeLayout.LayoutParams center_imgLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Uses the same centering rule as the title and is added after it, so this image is
            // drawn over the title text when both exist.
            center_imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            center_iv.setLayoutParams(center_imgLp);

            addView(center_iv);

        }

        tv_right = new TextView(context);
        tv_right.setText(tv_right_content);
        tv_right.setTextColor(tv_right_color);
        // The unit is given explicitly here; the title's size uses the setTextSize default, which
        // is also sp.
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, tv_right_size);

        RelativeLayout.LayoutParams tv_titleright_layout_lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_titleright_layout_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv_titleright_layout_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_titleright_layout_lp.setMargins(0, 0, 50, 0);
        tv_right.setLayoutParams(tv_titleright_layout_lp);
        addView(tv_right);
        // The right text is always created and wired, even when hidden, so setShow_right and
        // setTitleRight can use it later.
        addRightListener(tv_right);
        if (show_right) {
            tv_right.setVisibility(VISIBLE);
        } else {
            tv_right.setVisibility(GONE);
        }

        line = new View(context);
        line.setBackgroundResource(R.color.title_line);
        RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,2
        );
        // Added last and anchored to the bottom, so it is drawn over any child that reaches the
        // bottom edge.
        line_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(line_params);
        addView(line);
    }

    private void addListener(ImageView iv) {
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back callback fires only when the view's context is an Activity and a
                // listener is set; otherwise the tap does nothing.
                if(getContext() instanceof Activity && mOnClick != null){
                    mOnClick.onBack();
                }
            }
        });
    }

    private void addRightListener(TextView tv) {
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClick != null) {
                    mOnClick.onRightClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        tv.setText(title);
    }

    /**
     * Reads the text back from the view, so the result reflects setTitle calls as well as the XML
     * value.
     */
    public String getTitle() {
        return tv.getText().toString();
    }

    public String getTitleRight() {
        return tv_right.getText().toString();
    }

    public void setTitleRight(String title_right) {
        tv_right.setText(title_right);
    }

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    public interface OnClick{
        void onBack();
        void onRightClick();
    }
}
