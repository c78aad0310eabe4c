/*
 * Drives the look of a floating button ImageView through four states. Each updateState call
 * cancels whatever animation is running, records the new state and message, then re-applies the
 * same background with a state-specific color filter. For every state except NORMAL it also starts
 * a new animation. Only one AnimatorSet is held at a time, so a new effect is started only after
 * stopCurrentAnimation has run. getCurrentState, getStatusMessage and getStateDescription only
 * read the recorded fields, while resetToNormal and cleanup stop effects from outside.
 */
package com.cyrelio.comictranslator.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.cyrelio.comictranslator.R;

/**
 * 悬浮球状态管理器
 * 负责管理悬浮球的各种状态变化和动画效果
 */
public class FloatButtonStateManager {
    private static final String TAG = "FloatButtonStateManager";
    
    // 悬浮球状态
    public enum FloatButtonState {
        NORMAL,         // 正常状态
        TRANSLATING,    // 翻译中
        SUCCESS,        // 翻译成功
        ERROR           // 翻译失败
    }
    
    private Context context;
    private ImageView floatButtonView;
    private FloatButtonState currentState = FloatButtonState.NORMAL;
    /**
     * Holds the effect started by the last translating, success or error state. It stays set after
     * a blink finishes on its own and is cleared only when a running set is cancelled.
     */
    private AnimatorSet currentAnimation;
    /**
     * Starts empty and is overwritten on each updateState; resetToNormal empties it again.
     */
    private String statusMessage = "";
    
    /**
     * 构造函数
     * @param context 上下文
     * @param floatButtonView 悬浮球视图
     */
    public FloatButtonStateManager(Context context, ImageView floatButtonView) {
        this.context = context;
        this.floatButtonView = floatButtonView;
    }
    
    /**
     * 更新悬浮球状态
     * @param newState 新状态
     * @param message 状态消息
     */
    public void updateState(FloatButtonState newState, String message) {
        Log.d(TAG, "更新悬浮球状态: " + newState + ", 消息: " + message);
        
        // 停止当前动画
        stopCurrentAnimation();
        
        // 更新状态
        this.currentState = newState;
        // The message is stored exactly as given, including null, and this class never draws it on
        // the view.
        this.statusMessage = message;
        
        // 根据状态设置视觉效果
        switch (newState) {
            // The switch runs only after stopCurrentAnimation, so the previous rotation or blink
            // is cancelled before a new AnimatorSet replaces the reference. An infinite rotation
            // that was overwritten without cancel would keep spinning with nothing left to stop
            // it.
            case NORMAL:
                setNormalState();
                break;
            case TRANSLATING:
                setTranslatingState();
                break;
            case SUCCESS:
                setSuccessState();
                break;
            case ERROR:
                setErrorState();
                break;
        }
    }
    
    /**
     * 设置正常状态
     */
    private void setNormalState() {
        // 恢复原始图标和颜色
        floatButtonView.setBackgroundResource(R.mipmap.ic_float_btn);
        // Passing null removes the tint left by the translating, success or error states.
        floatButtonView.setColorFilter(null);
        Log.d(TAG, "悬浮球设置为正常状态");
    }
    
    /**
     * 设置翻译中状态
     */
    private void setTranslatingState() {
        // 设置较亮的颜色表示翻译中
        floatButtonView.setBackgroundResource(R.mipmap.ic_float_btn);
        floatButtonView.setColorFilter(0xFFFFFF00); // 黄色
        
        // 启动旋转动画
        startRotatingAnimation();
        Log.d(TAG, "悬浮球设置为翻译中状态");
    }
    
    /**
     * 设置翻译成功状态
     */
    private void setSuccessState() {
        // 设置成功的颜色
        floatButtonView.setBackgroundResource(R.mipmap.ic_float_btn);
        floatButtonView.setColorFilter(0xFF00FF00); // 绿色
        
        // 启动闪烁动画
        startBlinkingAnimation();
        Log.d(TAG, "悬浮球设置为翻译成功状态");
    }
    
    /**
     * 设置翻译失败状态
     */
    private void setErrorState() {
        // 设置错误的颜色
        floatButtonView.setBackgroundResource(R.mipmap.ic_float_btn);
        floatButtonView.setColorFilter(0xFFFF0000); // 红色
        
        // 启动闪烁动画
        startBlinkingAnimation();
        Log.d(TAG, "悬浮球设置为翻译失败状态");
    }
    
    /**
     * 启动旋转动画（翻译中状态）
     */
    private void startRotatingAnimation() {
        // Turns 0° to 360° every 2000 ms, about 180° per second. With INFINITE repeat and a linear
        // interpolator the speed stays constant, and it runs until stopCurrentAnimation cancels
        // it.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(floatButtonView, "rotation", 0f, 360f);
        rotation.setDuration(2000);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        
        currentAnimation = new AnimatorSet();
        currentAnimation.play(rotation);
        currentAnimation.start();
        
        Log.d(TAG, "开始旋转动画");
    }
    
    /**
     * 启动闪烁动画（成功/失败状态）
     */
    private void startBlinkingAnimation() {
        // Fades 1.0 → 0.3 → 1.0 in each 1000 ms pass. repeatCount 3 adds three passes to the
        // first, so the blink lasts about 4 s and ends fully opaque.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(floatButtonView, "alpha", 1.0f, 0.3f, 1.0f);
        alpha.setDuration(1000);
        alpha.setRepeatCount(3); // 重复3次
        
        currentAnimation = new AnimatorSet();
        currentAnimation.play(alpha);
        currentAnimation.start();
        
        Log.d(TAG, "开始闪烁动画");
    }
    
    /**
     * 停止当前动画
     */
    private void stopCurrentAnimation() {
        // Only a running set is cancelled. A blink that already finished stays referenced, and it
        // needs no reset because it ended at alpha 1.0.
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.cancel();
            currentAnimation = null;
            // A cancelled animation stops mid-turn or mid-fade
            floatButtonView.setRotation(0f);
            floatButtonView.setAlpha(1.0f);
            Log.d(TAG, "停止当前动画");
        }
    }
    
    /**
     * 获取当前状态
     * @return 当前状态
     */
    public FloatButtonState getCurrentState() {
        return currentState;
    }
    
    /**
     * 获取状态消息
     * @return 状态消息
     */
    public String getStatusMessage() {
        return statusMessage;
    }
    
    /**
     * 获取状态描述
     * @return 状态描述
     */
    public String getStateDescription() {
        // None of the four enum values reaches the default branch; it only gives the switch a
        // return on every path.
        switch (currentState) {
            case NORMAL:
                return "正常状态";
            case TRANSLATING:
                return "翻译中...";
            case SUCCESS:
                return "翻译成功";
            case ERROR:
                return "翻译失败";
            default:
                return "未知状态";
        }
    }
    
    /**
     * 重置到正常状态
     */
    public void resetToNormal() {
        Log.d(TAG, "悬浮球回正到正常状态");
        
        // 停止动画
        stopCurrentAnimation();
        
        // 重置悬浮球状态
        floatButtonView.setRotation(0f);
        // The rotation reset just above runs even when no animation was running, so the view ends
        // upright whatever stopCurrentAnimation did.
        setNormalState();
        
        currentState = FloatButtonState.NORMAL;
        // Unlike updateState(NORMAL, message), this path clears the stored message.
        statusMessage = "";
    }
    
    /**
     * 清理资源
     */
    public void cleanup() {
        // Stops effects but leaves currentState and statusMessage as they were, so the getters
        // still report the last state.
        stopCurrentAnimation();
        Log.d(TAG, "悬浮球状态管理器清理完成");
    }
}
