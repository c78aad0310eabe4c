/*
 * A test screen for a draggable floating ball with a three-button menu, shown in an overlay
 * window. onCreate builds that window once but does not show it; the test button asks for overlay
 * permission, and a grant shows the window and plays the opening animation. A long press on the
 * ball vibrates and fans the three buttons out when the menu is closed. The retract button folds
 * them back, and the close button folds them back and then removes the window. isMenuOpen is set
 * only by the end callbacks of these animations, and the order of ImageViews fixes each button's
 * direction in the fan.
 */
package com.cyrelio.comictranslator.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.SpringBackDraggable;
import com.cyrelio.comictranslator.R;
import com.cyrelio.comictranslator.utils.PermissionHelper;
import com.cyrelio.comictranslator.utils.PermissionManager;
import com.cyrelio.comictranslator.utils.ToastUtil;
import com.cyrelio.comictranslator.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮球测试页面
 */
public class TestFloatButtonActivity extends BaseActivity {

    // 悬浮菜单是否已展开
    private boolean isMenuOpen = false;
    // 悬浮小球
    private EasyWindow mFloatButton;
    // 收回悬浮小球
    private ImageView retract_button_iv;
    // 其他功能按钮
    private ImageView close_button_iv;
    private ImageView float_button_iv;
    private ImageView back_home_iv;
    // 按钮动画
    private List<ImageView> ImageViews = new ArrayList<>();
    // 控制震动功能
    private Vibrator mVibrator;

    private Button test_float_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_float_button);
        MyTitle title = findViewById(R.id.title);
        title.setOnClick(new MyTitle.OnClick() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // The window is only built here; show() is called later, in request_alert_window, after
        // permission is granted.
        initFloatButton();

        test_float_btn = findViewById(R.id.test_float_btn);

        test_float_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request_alert_window();
            }
        });
    }

    /**
     * 悬浮球功能
     */
    public void initFloatButton() {

        // 初始化震动器的实例
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 默认吸附在边缘
        SpringBackDraggable springBackDraggable = new SpringBackDraggable(SpringBackDraggable.ORIENTATION_HORIZONTAL);
        springBackDraggable.setAllowMoveToScreenNotch(false);
        /// 初始化悬浮窗
        mFloatButton = EasyWindow.with(getApplication())
                .setContentView(R.layout.window_float_button);
        // The menu views belong to the window's own layout, not the activity's, so they are looked
        // up through mFloatButton.
        float_button_iv = mFloatButton.findViewById(R.id.float_button_iv);
        retract_button_iv = mFloatButton.findViewById(R.id.retract_button_iv);
        close_button_iv = mFloatButton.findViewById(R.id.close_button_iv);
        back_home_iv = mFloatButton.findViewById(R.id.back_home_iv);
        // The insertion order sets each button's slot in the fan: index 0 is back_home_iv, 1 is
        // close_button_iv and 2 is retract_button_iv.
        ImageViews.add(back_home_iv);
        ImageViews.add(close_button_iv);
        ImageViews.add(retract_button_iv);
        mFloatButton.setGravity(Gravity.END | Gravity.BOTTOM)
                /** 是否可以触摸外层 */
                .setOutsideTouchable(true)
                .setYOffset(200)
                .setDraggable(springBackDraggable);
        // float add button
        float_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // 长按展开菜单
        float_button_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only a closed menu reacts, so a long press while the menu is open does not
                // replay the animation.
                if (!isMenuOpen) {
                    // Any running vibration is cancelled first, then a 100 ms one-shot plays at
                    // amplitude 10 on the 1 to 255 scale.
                    mVibrator.cancel();
                    mVibrator.vibrate(VibrationEffect.createOneShot(100, 10));
                    // 按钮展开动画
                    showOpenAnim(80);
                }
                return false;
            }
        });

        // 收回悬浮球
        retract_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false keeps the window on screen; only the close button passes true.
                showCloseAnim(80, false);
            }
        });

        // delete float button
        close_button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCloseAnim(80, true);
            }
        });

        back_home_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 悬浮球展开动画
     *
     * @param relX
     */
    private void showOpenAnim(final int relX) {
        // 重新显示菜单按钮
        retract_button_iv.setVisibility(View.VISIBLE);
        close_button_iv.setVisibility(View.VISIBLE);
        back_home_iv.setVisibility(View.VISIBLE);
        // Visibility is restored above because showCloseAnim leaves all three buttons GONE.
        for (int i = 0; i < ImageViews.size(); i++) {
            AnimatorSet animatorSet = new AnimatorSet();
            double relX1;
            double relY1;
            // Gives each index a unit direction, with y pointing down: index 0 uses -20° for about
            // (-0.94, +0.34), left and slightly down; index 1 flips the sine sign for about
            // (-0.94, -0.34), left and slightly up; index 2 uses 60° for about (-0.5, -0.87),
            // mostly up. With three buttons, the default branch is reached only for index 0.
            switch (i) {
                case 1:
                    double angle1 = 1 * (-20.0 / 180 * Math.PI);
                    relX1 = -Math.cos(angle1);
                    relY1 = -Math.sin(-angle1);
                    break;
                case 2:
                    double angle2 = 3 * (20.0 / 180 * Math.PI);
                    relX1 = -Math.cos(angle2);
                    relY1 = -Math.sin(angle2);
                    break;
                default:
                    double angle = (2 * i + 1) * (-20.0 / 180 * Math.PI);
                    relX1 = -Math.cos(angle);
                    relY1 = -Math.sin(angle);
                    break;
            }
            // Each button moves from a quarter of the radius out to the full radius while fading
            // in. With relX 80 dp at density 2 the radius is 160 px, so index 2 travels from about
            // (-20, -35) to (-80, -139).
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(ImageViews.get(i), "translationX", (float) (relX1 * dip2px(relX) * 0.25),
                            (float) (relX1 * dip2px(relX))),
                    ObjectAnimator.ofFloat(ImageViews.get(i), "translationY", (float) (relY1 * dip2px(relX) * 0.25),
                            (float) (relY1 * dip2px(relX))),
                    ObjectAnimator.ofFloat(ImageViews.get(i), "alpha", 0, 1).setDuration(2000));
            animatorSet.setInterpolator(new BounceInterpolator());
            // A duration set on the AnimatorSet applies to every child, so all three animators run
            // 500 ms, the alpha one included; each set waits 100 ms and bounces at the end.
            animatorSet.setDuration(500)
                    .setStartDelay(100);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Runs once per button set, so three times per opening. The menu counts as
                    // open only after these ends, so a long press during the animation can start
                    // another opening.
                    isMenuOpen = true;
                    mFloatButton.update();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

        }
        // The ball spins one full turn in 300 ms while the buttons fan out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(float_button_iv, "rotation", 0f, 360F).setDuration(300);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    /**
     * 悬浮球收起动画
     *
     * @param relX
     * @param isClose
     */
    private void showCloseAnim(final int relX, boolean isClose) {
        // Uses the same direction table as showOpenAnim, so each button retraces its opening path.
        for (int i = 0; i < ImageViews.size(); i++) {
            AnimatorSet animatorSet = new AnimatorSet();
            double relX1;
            double relY1;
            switch (i) {
                case 1:
                    double angle1 = 1 * (-20.0 / 180 * Math.PI);
                    relX1 = -Math.cos(angle1);
                    relY1 = -Math.sin(-angle1);
                    break;
                case 2:
                    double angle2 = 3 * (20.0 / 180 * Math.PI);
                    relX1 = -Math.cos(angle2);
                    relY1 = -Math.sin(angle2);
                    break;
                default:
                    double angle = (2 * i + 1) * (-20.0 / 180 * Math.PI);
                    relX1 = -Math.cos(angle);
                    relY1 = -Math.sin(angle);
                    break;
            }
            // The reverse path goes from the full radius back to a quarter while fading out, with
            // no start delay and no bounce interpolator, unlike opening.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(ImageViews.get(i), "translationX", (float) (relX1 * dip2px(relX)), (float) (relX1 * dip2px(relX) * 0.25)),
                    ObjectAnimator.ofFloat(ImageViews.get(i), "translationY", (float) (relY1 * dip2px(relX)), (float) (relY1 * dip2px(relX) * 0.25)),
                    ObjectAnimator.ofFloat(ImageViews.get(i), "alpha", 1, 0).setDuration(2000));
            animatorSet.setDuration(500);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Each set's end hides all three buttons and clears isMenuOpen, so the first
                    // set to finish already does this for every button.
                    retract_button_iv.setVisibility(View.GONE);
                    close_button_iv.setVisibility(View.GONE);
                    back_home_iv.setVisibility(View.GONE);
                    isMenuOpen = false;
                    // Only the close button passes isClose as true, so retracting keeps the ball
                    // on screen while closing removes the whole window.
                    if (isClose) {
                        mFloatButton.cancel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // Closing turns the ball half a turn from 0°, and opening starts again from 0°, since both
        // animators give an explicit start value.
        ObjectAnimator animator = ObjectAnimator.ofFloat(float_button_iv, "rotation", 0f, 180F).setDuration(300);
        animator.setInterpolator(new BounceInterpolator());
        animator.start();
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px
     */
    private int dip2px(int dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 80 dp at density 2.75 gives
        // 220.5, truncated to 220; at density 3 it gives 240.5, truncated to 240.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 请求悬浮窗权限，获得权限后显示悬浮球并展开菜单
     */
    private void request_alert_window() {
        // Full and partial grants both show the window and open the menu; only a failure leaves it
        // hidden and shows a toast.
        PermissionHelper.requestOverlayPermissions(this, new PermissionHelper.PermissionResultCallback() {
            @Override
            public void onSuccess() {
                // runOnUiThread puts the window and animation work on the main thread, whatever
                // thread the permission callback arrives on.
                runOnUiThread(() -> {
                    mFloatButton.show();
                    showOpenAnim(80);
                });
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToastShort("请先授予悬浮窗权限");
            }

            @Override
            public void onPartialSuccess(List<PermissionManager.PermissionType> granted, List<PermissionManager.PermissionType> denied) {
                runOnUiThread(() -> {
                    mFloatButton.show();
                    showOpenAnim(80);
                });
            }
        });
    }
}
