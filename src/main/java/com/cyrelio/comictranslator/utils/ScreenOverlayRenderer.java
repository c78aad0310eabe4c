/*
 * Draws translated text straight onto the screen through a system overlay window instead of
 * producing a new image. renderTranslation parses a JSON object whose "text_block" and
 * "translated_text" arrays pair up by index. It scales each block by the ratio of real to
 * available screen size and shrinks a font size until the text fits the block. For each block it
 * adds a background view and a text view into one full-screen FrameLayout, which showOverlay then
 * attaches to the WindowManager. The isShowing flag records whether that container is attached,
 * and each render pass clears and hides it before rebuilding. Other entry points draw every block
 * with raw coordinates in one view, give each block its own WindowManager window tracked in
 * blockWindows, or draw grids and markers used to check positions.
 */
package com.cyrelio.comictranslator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrelio.comictranslator.model.Coordinate;
import com.cyrelio.comictranslator.model.TextBlock;
import com.cyrelio.comictranslator.model.TextBlockSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 屏幕覆盖层渲染器
 * 在悬浮窗上直接渲染翻译结果，而不是生成图片
 */
public class ScreenOverlayRenderer {
    /**
     * Tag passed to every Log call in this class; Log has no import here, so it resolves to a Log
     * class in this same package, as do SystemUIManager, ScreenResolutionUtil and FontUtils.
     */
    private static final String TAG = "ScreenOverlayRenderer";

    /**
     * Source of views, fonts, display metrics and the window service; cleanup sets it to null
     * along with windowManager and overlayContainer, so cleanup has to be the last call made on an
     * instance.
     */
    private Context context;
    /**
     * Obtained once in the constructor; it attaches and removes overlayContainer as well as the
     * per-block and test windows kept in the two lists below.
     */
    private WindowManager windowManager;
    /**
     * Full-screen parent of every child view drawn by the render methods; initOverlayContainer
     * replaces it with a new instance, so views added to the previous one disappear with it.
     */
    private FrameLayout overlayContainer;
    /**
     * True only between a successful windowManager.addView of the container and its removal;
     * showOverlay and hideOverlay test it so the container is neither added twice nor removed
     * while detached.
     */
    private boolean isShowing = false;
    /**
     * Stays null until the callback posted by createEmptyRenderView runs; getRenderViewCoordinates
     * hands out this same array, not a copy.
     */
    private int[] renderViewCoordinates = null; // 存储渲染view的坐标 [x, y, width, height]
    /**
     * Stored by setRenderConfig together with fillContainerPolicy and debug; the defaults shown
     * here apply until that call.
     */
    private boolean useFontSelector = false;
    private String fillContainerPolicy = "disabled";
    /**
     * Read inside the onDraw methods and in renderTranslation, so switching it also changes views
     * already on screen at their next redraw: green block outlines, blue content boxes and extra
     * grid and coordinate views.
     */
    private boolean debug = false;

    /**
     * 坐标偏移量，用于修正坐标系不一致的问题
     */
    private int[] coordinateOffset = {0, 0}; // [X偏移, Y偏移]
    /**
     * Views added straight to the WindowManager by createWindowManagerOverlay, not into
     * overlayContainer; removeBlockWindows detaches them and empties the list during clearOverlays
     * and forceClearAllOverlays.
     */
    private final List<View> blockWindows = new ArrayList<>(); // 逐块渲染的WindowManager悬浮窗
    /**
     * Filled by createTestWindowManagerView and emptied by the task that
     * testWindowManagerCoordinates posts five seconds after creating the windows.
     */
    private final List<View> testWindows = new ArrayList<>(); // 坐标测试悬浮窗

    /**
     * Builds the container right away, so methods that add child views work before
     * createEmptyRenderView has been called; the context has to be able to supply WINDOW_SERVICE.
     */
    public ScreenOverlayRenderer(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initOverlayContainer();
    }

    /**
     * 初始化覆盖层容器
     */
    private void initOverlayContainer() {
        // Anonymous FrameLayout whose onDraw adds nothing beyond the default, so the container
        // shows only what its children draw.
        overlayContainer = new FrameLayout(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
            }
        };
        // With a transparent background and the TRANSLUCENT pixel format used in the window
        // parameters, every area not covered by a child view shows the screen beneath.
        overlayContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 创建空的渲染view，完成后回调
     */
    public void createEmptyRenderView(int screenWidth, int screenHeight, Runnable onComplete) {
        // Attaches a fresh, empty container at the given size, then measures where it really
        // landed on screen and stores that in renderViewCoordinates before running onComplete.
        // Because onComplete runs from a posted task, callers should read getRenderViewCoordinates
        // from inside it; if addView throws, the outer catch only logs and onComplete never runs.
        try {
            Log.d(TAG, "创建空的渲染view，屏幕尺寸: " + screenWidth + "x" + screenHeight);

            // 先隐藏现有的覆盖层
            if (isShowing) {
                // The old container has to be removed while the field still points at it; once
                // initOverlayContainer below replaces the field, hideOverlay could no longer reach
                // the attached view.
                hideOverlay();
            }

            // 重新初始化容器
            initOverlayContainer();

            // 创建与屏幕尺寸相同的空容器
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                screenWidth,
                screenHeight,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            );
            
            // The flags keep the window from taking focus or touches, so input reaches the app
            // underneath, and FLAG_LAYOUT_IN_SCREEN lays it out against the full screen; x and y
            // start at the origin.
            params.x = 0;
            params.y = 0;

            // 添加到WindowManager
            windowManager.addView(overlayContainer, params);
            // Set only after addView returns, so a failed addView leaves the flag false and later
            // hide calls do nothing.
            isShowing = true;

            // 使用post来获取准确的坐标
            overlayContainer.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs after the container has been attached and laid out, which is when
                        // getLocationOnScreen and getWidth report real values instead of zeros.
                        int[] location = new int[2];
                        overlayContainer.getLocationOnScreen(location);

                        int width = overlayContainer.getWidth();
                        int height = overlayContainer.getHeight();

                        // 如果宽度和高度为0，使用屏幕实际尺寸
                        if (width <= 0 || height <= 0) {
                            // Falls back to the requested size when layout has not produced one
                            // yet, for example a 0x0 view with arguments 1080x2400 becomes
                            // 1080x2400.
                            width = screenWidth;
                            height = screenHeight;
                            Log.w(TAG, "View尺寸为0，使用屏幕尺寸: " + width + "x" + height);
                        }

                        // Stored as {x, y, width, height}; for a container placed below an 80 px
                        // status bar on a 1080x2400 screen this could be {0, 80, 1080, 2320}.
                        renderViewCoordinates = new int[]{location[0], location[1], width, height};
                        Log.d(TAG, "空渲染view创建完成 - 坐标: (" + location[0] + "," + location[1] + "), 尺寸: " + width + "x" + height);

                        // 通知异步完成
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    } catch (Exception e) {
                        // Any failure still yields usable coordinates at the origin with the
                        // requested size, and onComplete still runs, so the caller's continuation
                        // is never lost once the task has been posted.
                        Log.e(TAG, "获取渲染view坐标失败", e);
                        // 使用默认坐标
                        renderViewCoordinates = new int[]{0, 0, screenWidth, screenHeight};

                        // 通知异步完成
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                }
            });

        } catch (Exception e) {
            // Reached when addView or the parameter setup fails; isShowing stays false and no task
            // is posted, so onComplete is not invoked on this path.
            Log.e(TAG, "创建空渲染view失败", e);
        }
    }

    /**
     * 检测并修正容器位置，确保坐标系一致
     * @return 修正后的容器位置 [X, Y]
     */
    private int[] detectAndCorrectContainerLocation() {
        // Returns the container's current screen position, forced to (0,0) when the Activity
        // reachable from the context reports both the status bar and the navigation bar hidden; if
        // either bar is visible, or no Activity is found, the raw position is returned. A new
        // array is built on each call, so renderTranslation can rescale the result in place.
        int[] location = new int[2];
        try {
            overlayContainer.getLocationOnScreen(location);

            Log.d(TAG, "=== 容器位置检测和修正 ===");
            Log.d(TAG, "原始容器位置: (" + location[0] + ", " + location[1] + ")");

            // 检查系统UI状态，如果系统UI已隐藏则强制使用原点(0,0)
            Activity activity = null;
            // Looks one wrapper level deep for an Activity; a context whose base context is not an
            // Activity, such as a Service's, leaves activity null and skips the system UI check.
            if (context instanceof Activity) {
                activity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    activity = (Activity) baseContext;
                }
            }

            if (activity != null) {
                // Only the statusBarVisible and navigationBarVisible fields of this result decide
                // anything here; the rest is logged.
                SystemUIManager.SystemUIState systemUIState = SystemUIManager.checkSystemUIState(activity);
                Log.d(TAG, "当前系统UI状态: " + systemUIState);

                // 如果系统UI已隐藏，强制使用原点坐标(0,0)
                if (!systemUIState.statusBarVisible && !systemUIState.navigationBarVisible) {
                    // 检测容器位置是否在原点(0,0)
                    if (location[0] == 0 && location[1] == 0) {
                        Log.d(TAG, "✓ 系统UI已隐藏，容器位置已在原点(0,0)");
                        // 无需修正，直接使用
                    } else {
                        Log.d(TAG, "系统UI已隐藏，忽略容器位置偏移");
                        Log.d(TAG, "原始容器位置: (" + location[0] + ", " + location[1] + ")");
                        Log.d(TAG, "强制使用原点位置: (0, 0)");
                        // Reached only when both bars are hidden and the measured position is not
                        // the origin, for example (0,63) becomes (0,0); with one bar still
                        // visible, the measured offset is kept.
                        location[0] = 0;
                        location[1] = 0;
                        Log.d(TAG, "✓ 已忽略系统UI隐藏后的容器位置偏移，使用原点(0,0)");
                    }
                } else {
                    Log.d(TAG, "✓ 系统UI可见，使用实际容器位置偏移: (" + location[0] + ", " + location[1] + ")");
                }
                Log.d(TAG, "最终容器位置: (" + location[0] + ", " + location[1] + ")");
            } else {
                // Without an Activity, the measured position is returned unchanged.
                Log.w(TAG, "无法获取Activity，跳过系统UI状态检查");
            }

            Log.d(TAG, "=== 容器位置检测和修正结束 ===");

        } catch (Exception e) {
            Log.e(TAG, "检测容器位置时发生异常", e);
            // An exception after a partial write still ends with a clean (0,0) result.
            location[0] = 0;
            location[1] = 0;
        }
        return location;
    }

    /**
     * 在屏幕覆盖层上渲染翻译结果
     * 
     * @param translationJson LLM返回的JSON数据
     * @param screenWidth 屏幕宽度
     * @param screenHeight 屏幕高度
     */
    public void renderTranslation(String translationJson, int screenWidth, int screenHeight) {
        // Parses the JSON, scales block coordinates, clears and hides the current overlay, adds
        // one background view and one text view per block into overlayContainer, and attaches it
        // again with showOverlay. screenWidth and screenHeight feed only the logs and the debug
        // grid. A parse failure before clearOverlays leaves the old overlay untouched, while a
        // failure afterwards leaves it cleared and hidden.
        Log.d(TAG, "开始渲染翻译结果到屏幕覆盖层，屏幕尺寸: " + screenWidth + "x" + screenHeight);
        
        // 记录屏幕信息用于调试
        ScreenResolutionUtil.logScreenInfo(context);
        // 检测容器位置
        int[] correctedContainerLocation = new int[2];
        // After cleanup the container is null, and the location stays {0,0}.
        if (overlayContainer != null) {
            // The position is read here, before clearOverlays further down detaches the container,
            // so it reflects the window that is currently on screen.
            correctedContainerLocation = detectAndCorrectContainerLocation();
            Log.d(TAG, "=== 悬浮窗容器位置检测 ===");
            Log.d(TAG, "容器屏幕位置: (" + correctedContainerLocation[0] + ", " + correctedContainerLocation[1] + ")");
            Log.d(TAG, "容器尺寸: " + overlayContainer.getWidth() + "x" + overlayContainer.getHeight());

            // 检测容器位置是否在原点(0,0)
            if (correctedContainerLocation[0] == 0 && correctedContainerLocation[1] == 0) {
                Log.d(TAG, "✓ 悬浮窗容器位置正常，位于屏幕原点(0,0)");
                Log.d(TAG, "影响: 所有文本块坐标无需修正，直接使用原始坐标");
            } else {
                Log.w(TAG, "⚠️ 悬浮窗容器位置不在屏幕原点(0,0)！");
                Log.w(TAG, "坐标偏移量: X=" + correctedContainerLocation[0] + ", Y=" + correctedContainerLocation[1]);
                Log.w(TAG, "影响: 所有文本块坐标都需要进行偏移修正");
                Log.w(TAG, "修正公式: 修正坐标 = 原始坐标 - 容器偏移");
            }
            Log.d(TAG, "=== 悬浮窗容器位置检测结束 ===");
        } else {
            Log.e(TAG, "❌ 悬浮窗容器为null，无法获取位置信息");
        }

        // 记录当前系统UI状态
        try {
            // Same Activity lookup as in detectAndCorrectContainerLocation, used here only for
            // logging; it has its own catch, so a failure here does not stop the rendering below.
            Activity currentActivity = null;
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
            } else if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                if (baseContext instanceof Activity) {
                    currentActivity = (Activity) baseContext;
                }
            }

            if (currentActivity != null) {
                SystemUIManager.SystemUIState systemUIState = SystemUIManager.checkSystemUIState(currentActivity);
                Log.d(TAG, "=== ScreenOverlayRenderer渲染时系统UI信息 ===");
                Log.d(TAG, "渲染时系统UI状态: " + systemUIState);
                Log.d(TAG, "渲染时状态栏可见: " + systemUIState.statusBarVisible + ", 高度: " + systemUIState.statusBarHeight + "px");
                Log.d(TAG, "渲染时导航栏可见: " + systemUIState.navigationBarVisible + ", 高度: " + systemUIState.navigationBarHeight + "px");
                Log.d(TAG, "渲染时系统UI可见性标志: " + systemUIState.systemUiVisibility);
                Log.d(TAG, "=== ScreenOverlayRenderer渲染时系统UI信息结束 ===");
            } else {
                Log.w(TAG, "无法获取Activity，无法记录渲染时系统UI信息");
            }
        } catch (Exception e) {
            Log.e(TAG, "获取渲染时系统UI信息失败", e);
        }
        
        try {
            // 解析JSON数据
            JSONObject jsonObject = JSONObject.parseObject(translationJson);
            // Both keys must hold arrays whose entries pair up by index; if either is missing, the
            // method returns before anything on screen changes.
            JSONArray textBlocksArray = jsonObject.getJSONArray("text_block");
            JSONArray translatedTextsArray = jsonObject.getJSONArray("translated_text");
            
            if (textBlocksArray == null || translatedTextsArray == null) {
                Log.e(TAG, "Invalid translation data structure");
                return;
            }

            // 转换为TextBlockSet对象
            TextBlockSet textBlockSet = TextBlockSet.fromJson(textBlocksArray);

            // 按屏幕实际尺寸与可用尺寸的比例缩放
            ScreenResolutionUtil.ScreenInfo screenInfo = ScreenResolutionUtil.getScreenInfo(context);
            // The ratio maps block coordinates into real screen pixels; for example, a real size
            // of 1080x2400 and an available size of 1080x2274 give X 1.0 and Y about 1.0554. A
            // zero available size makes the float division produce Infinity or NaN instead of
            // throwing.
            float scaleXRate = (float)screenInfo.realWidth / screenInfo.availableWidth;
            float scaleYRate = (float)screenInfo.realHeight / screenInfo.availableHeight;

            // 对容器位置也进行缩放，保持与TextBlock坐标缩放的一致性
            if (overlayContainer != null) {
                int originalX = correctedContainerLocation[0];
                int originalY = correctedContainerLocation[1];

                // 基于缩放比例调整容器位置
                correctedContainerLocation[0] = Math.round(originalX * scaleXRate);
                correctedContainerLocation[1] = Math.round(originalY * scaleYRate);

                Log.d(TAG, "=== 容器位置缩放修正详情 ===");
                Log.d(TAG, "原始容器位置: (" + originalX + ", " + originalY + ")");
                Log.d(TAG, "缩放比例: X=" + String.format("%.3f", scaleXRate) + ", Y=" + String.format("%.3f", scaleYRate));
                Log.d(TAG, "修正后容器位置: (" + correctedContainerLocation[0] + ", " + correctedContainerLocation[1] + ")");
                Log.d(TAG, "位置变化量: X=" + (correctedContainerLocation[0] - originalX) + ", Y=" + (correctedContainerLocation[1] - originalY));
                if (scaleXRate == 1.0f && scaleYRate == 1.0f) {
                    Log.d(TAG, "✓ 无屏幕缩放，容器位置保持不变");
                } else {
                    Log.w(TAG, "⚠️ 检测到屏幕缩放，容器位置已按比例调整");
                    Log.w(TAG, "影响: 所有文本块坐标将基于缩放后的容器位置进行修正");
                }
                Log.d(TAG, "=== 容器位置缩放修正详情结束 ===");
            }

            // 提取翻译文本
            List<String> translatedTexts = new ArrayList<>();
            // The number of translations may differ from the number of blocks; blocks past the end
            // of this list get an empty string below, and extra translations are ignored.
            for (int i = 0; i < translatedTextsArray.size(); i++) {
                translatedTexts.add(translatedTextsArray.getString(i));
            }
            
            Log.d(TAG, "解析到 " + textBlockSet.size() + " 个文本块");
            
            // 清除之前的覆盖层
            clearOverlays();
            
            // 先确保悬浮窗已隐藏，然后创建新的容器
            if (isShowing) {
                // clearOverlays normally hides the container already; this check matters when
                // clearOverlays stopped early on an exception before reaching its own hide call.
                hideOverlay();
            }

            // The debug views are added before the block views, and FrameLayout draws children in
            // the order they were added, so the grid and markers sit underneath the translated
            // text.
            if (debug) {
                Log.d(TAG, "创建坐标系覆盖层");
                createCoordinateSystemOverlay(screenWidth, screenHeight);
                createCoordinateOverlay(textBlockSet);
            }

            // 为每个文本块创建覆盖层
            for (int i = 0; i < textBlockSet.size(); i++) {
                TextBlock textBlock = textBlockSet.getTextBlock(i);
                // A null block is skipped, but its index is still used up, which keeps each later
                // block paired with the translation at the same position.
                if (textBlock == null) {
                    Log.w(TAG, "textblock " + i + " 为空");
                    continue;
                }

                // Scaling is applied to the block before renderTextBlockOverlay reads its
                // coordinate, so both placement and font fitting use scaled sizes.
                textBlock.applyScaleRate(new float[] {scaleXRate, scaleYRate});

                // For example, with 4 blocks and 3 translations, block 3 gets an empty string and
                // receives an empty text view over its background.
                String translatedText = i < translatedTexts.size() ? translatedTexts.get(i) : "";
                Log.d(TAG, "渲染文本块 " + i + ": " + translatedText);

                // 创建文本块的覆盖层，传递修正后的容器位置
                renderTextBlockOverlay(textBlock, translatedText, i, correctedContainerLocation);
            }
            
            // 显示覆盖层
            showOverlay();
            
        } catch (Exception e) {
            // Any exception in parsing or in the loop lands here; blocks added before the failure
            // stay in the container, but showOverlay is not called.
            Log.e(TAG, "Error in renderTranslation", e);
        }
    }

    /**
     * 渲染单个文本块的覆盖层
     *
     *
     */
    private void renderTextBlockOverlay(TextBlock textBlock, String translatedText, int blockIndex, int[] containerLocation) {
        // Reads the block's geometry, style and colours, fits a font size to the block's width and
        // height, then adds the background view followed by the text view, so the text is drawn on
        // top. Both views use the same container offset, so they line up exactly.
        try {
            Coordinate coordinate = textBlock.getBlockCoordinate();
            if (coordinate == null) {
                Log.e(TAG, "Text block " + blockIndex + " block_coordinate is null");
                return;
            }

            // The edges decide placement, while the width and height from the Coordinate getters
            // decide font fitting; the two views size themselves from right minus left and bottom
            // minus top.
            int left = coordinate.getLeft();
            int top = coordinate.getTop();
            int right = coordinate.getRight();
            int bottom = coordinate.getBottom();
            // 使用原始坐标，不进行坐标修正
            int width = coordinate.getWidth();
            int height = coordinate.getHeight();
            Log.d(TAG, "文本块 " + blockIndex + " 使用原始坐标: (" + left + "," + top + "," + right + "," + bottom + ")");

            // 获取原始字号
            int originalTextSize = (int) textBlock.getTextSize();

            boolean isVertical = textBlock.isVertical();

            // direction is passed to canvas.rotate as degrees around the view centre; shadowSize
            // becomes the stroke width of the text outline when it is positive.
            int direction = textBlock.getDirection();
            int shadowSize = textBlock.getShadowSize();

            // 计算最优字体大小
            int textSize = calculateOptimalTextSize(translatedText, width, height, originalTextSize, isVertical);
            // The fitted size never exceeds the original size; the steps are traced in
            // calculateOptimalTextSize.
            Log.d(TAG, "Text block " + blockIndex + " original textSize: " + originalTextSize + ", adjusted: " + textSize);

            // 获取字体排版等参数
            List<Integer> foregroundColor = textBlock.getForegroundColor();
            List<Integer> backgroundColor = textBlock.getBackgroundColor();

            // 默认颜色为黑色
            int fontR = 0, fontG = 0, fontB = 0;
            // Black is used for any colour list that is missing or has fewer than three entries.
            int bgR = 0, bgG = 0, bgB = 0;

            // Only the first three entries are read, so a fourth entry such as alpha is ignored.
            if (foregroundColor != null && foregroundColor.size() >= 3) {
                fontR = foregroundColor.get(0);
                fontG = foregroundColor.get(1);
                fontB = foregroundColor.get(2);
            }

            // The block's background colour feeds only the text outline in createTextOverlay; the
            // fill behind the text comes from getBackgroundColor, which picks a contrasting colour
            // based on the foreground colour.
            if (backgroundColor != null && backgroundColor.size() >= 3) {
                bgR = backgroundColor.get(0);
                bgG = backgroundColor.get(1);
                bgB = backgroundColor.get(2);
            }

            // 创建背景覆盖层（纯色背景）- 传递修正后的容器位置
            createBackgroundOverlay(left, top, right, bottom, fontR, fontG, fontB, blockIndex, direction, containerLocation);

            // 创建文字覆盖层（透明背景）- 传递修正后的容器位置
            createTextOverlay(left, top, right, bottom, translatedText, textSize, fontR, fontG, fontB, bgR, bgG, bgB, shadowSize, isVertical, direction, blockIndex, containerLocation);

        } catch (Exception e) {
            // Failure is contained to this block, and the loop in renderTranslation continues with
            // the next one.
            Log.e(TAG, "Error rendering text block overlay " + blockIndex, e);
        }
    }

    /**
     * 创建背景覆盖层
     *
     *
     */
    private void createBackgroundOverlay(int left, int top, int right, int bottom,
                                       int fontR, int fontG, int fontB, int blockIndex, int direction, int[] containerLocation) {
        // A plain View sized to the block and placed by margins; onDraw fills it with a near-black
        // or near-white colour that contrasts with the text. When direction is non-zero, the
        // rotated rectangle is clipped by the view's own unrotated bounds, so only their overlap
        // is filled.
        View backgroundView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                
                // 根据前景色计算背景颜色
                int backgroundColor = getBackgroundColor(fontR, fontG, fontB);

                // The paint and colour are rebuilt on every draw from the captured RGB values.
                Paint paint = new Paint();
                paint.setColor(backgroundColor);
                paint.setStyle(Paint.Style.FILL);

                int width = getWidth();
                int height = getHeight();

                // 应用旋转
                if (direction != 0) {
                    // The pivot is the view centre, so rotation turns the fill in place instead of
                    // shifting it.
                    canvas.rotate(direction, width / 2f, height / 2f);
                }

                // 绘制背景
                canvas.drawRect(0, 0, width, height, paint);

                // 调试模式下绘制边框
                if (debug) {
                    // Drawn after the rotation, so the outline turns with the fill.
                    Paint borderPaint = new Paint();
                    borderPaint.setColor(Color.GREEN);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(2);
                    canvas.drawRect(0, 0, width, height, borderPaint);
                }
            }
        };

        // 设置布局参数 - 使用精确的坐标修正
        int containerWidth = right - left;
        // For example, left 100, right 340, top 500 and bottom 620 give a 240x120 view.
        int containerHeight = bottom - top;

        // 精确坐标修正：对所有文本块进行容器位置偏移修正
        int correctedLeft = left - containerLocation[0];
        // With a container offset of (0,133), top 500 becomes a topMargin of 367, and the view
        // lands at screen y 500 once the container sits at y 133.
        int correctedTop = top - containerLocation[1];

        // 输出坐标修正详情日志
        Log.d(TAG, "=== 背景覆盖层坐标修正详情 - 文本块 " + blockIndex + " ===");
        Log.d(TAG, "原始坐标: (" + left + ", " + top + ", " + right + ", " + bottom + ")");
        Log.d(TAG, "原始尺寸: " + containerWidth + "x" + containerHeight);
        Log.d(TAG, "容器位置偏移: (" + containerLocation[0] + ", " + containerLocation[1] + ")");
        Log.d(TAG, "修正后坐标: (" + correctedLeft + ", " + correctedTop + ")");
        Log.d(TAG, "坐标偏移量: X=" + (correctedLeft - left) + ", Y=" + (correctedTop - top));

        // 验证修正结果
        if (containerLocation[0] == 0 && containerLocation[1] == 0) {
            Log.d(TAG, "✓ 容器位置正常，无需坐标修正");
        } else {
            Log.w(TAG, "⚠️ 检测到容器位置偏移，坐标已修正");
            Log.w(TAG, "修正原因: 悬浮窗容器不在屏幕原点(0,0)");
        }
        Log.d(TAG, "=== 背景覆盖层坐标修正详情结束 ===");

        // With TOP|START gravity the margins act as the child's top-left corner inside the
        // container; a negative margin places the view partly outside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);

        layoutParams.leftMargin = correctedLeft;
        layoutParams.topMargin = correctedTop;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        
        backgroundView.setLayoutParams(layoutParams);
        // Tags carry the block index, with "background_" and "text_" prefixes telling the two
        // views of one block apart.
        backgroundView.setTag("background_" + blockIndex);
        
        // 添加到容器
        overlayContainer.addView(backgroundView);
    }

    /**
     * 创建文字覆盖层
     *
     *
     */
    private void createTextOverlay(int left, int top, int right, int bottom,
                                 String text, int textSize, int fontR, int fontG, int fontB,
                                 int bgR, int bgG, int bgB, int shadowSize, boolean isVertical, int direction, int blockIndex, int[] containerLocation) {
        // A View placed exactly like the background view; onDraw builds a fill paint and an
        // outline paint, rotates the canvas, and hands the view's own box at (0,0) to the vertical
        // or the horizontal text renderer.
        View textView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                
                // 创建文字画笔
                Paint textPaint = new Paint();
                textPaint.setAntiAlias(true);
                textPaint.setSubpixelText(true);
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setColor(Color.rgb(fontR, fontG, fontB));
                textPaint.setTextSize(textSize);
                
                // 使用默认字体
                Typeface typeface = FontUtils.getNotoSansSCRegular(context);
                // Horizontal fitting in calculateOptimalTextSize measured text with this same
                // typeface, so measured and drawn widths agree; vertical layout depends only on
                // the text size, and renderVerticalText replaces this typeface on both paints.
                textPaint.setTypeface(typeface);

                // 创建描边画笔
                Paint strokePaint = new Paint();
                // The outline paint draws the same glyphs in the block's background colour, and
                // the renderers draw it before the fill so it appears as a border around each
                // letter.
                strokePaint.setAntiAlias(true);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setTextAlign(Paint.Align.LEFT);
                strokePaint.setColor(Color.rgb(bgR, bgG, bgB));
                strokePaint.setTextSize(textSize);
                strokePaint.setTypeface(typeface);

                // For example, shadowSize 0 with a 30 px text size gives a 0.6 px outline, while
                // shadowSize 3 gives 3 px.
                if (shadowSize > 0) {
                    strokePaint.setStrokeWidth(shadowSize);
                } else {
                    strokePaint.setStrokeWidth(textSize * 0.02f);
                }

                // These equal the block's width and height because the layout parameters set them
                // exactly.
                int width = getWidth();
                int height = getHeight();


                // 添加详细的文本定位调试信息
                Log.d(TAG, "文本块 " + blockIndex + " 内容定位 - View尺寸: " + width + "x" + height +
                      ", 内容尺寸: " + width + "x" + height +
                      ", 内容位置: (0,0)"); // 容器最左上角
                // 先应用旋转变换
                if (direction != 0) {
                    // The rotation is applied before save, so the restore below does not undo it,
                    // and the debug border is drawn rotated as well.
                    canvas.rotate(direction, width / 2f, height / 2f);
                }
                
                // Pairs with restore below so that any transform a renderer adds does not leak
                // into the debug border.
                canvas.save();
                
                // The choice comes from TextBlock.isVertical; the vertical path also swaps in the
                // vertical typeface.
                if (isVertical) {
                    // 竖排文字
                    renderVerticalText(canvas, text, textSize, textPaint, strokePaint, 0, 0, width, height);
                } else {
                    // 横排文字
                    renderHorizontalText(canvas, text, textSize, textPaint, strokePaint, 0, 0, width, height);
                }
                
                canvas.restore();
                
                // 调试模式下绘制边框
                if (debug) {
                    // The border is green and 1 px wide here, against 2 px on the background view,
                    // so the two outlines can be told apart when they overlap.
                    Paint borderPaint = new Paint();
                    borderPaint.setColor(Color.GREEN);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(1);
                    canvas.drawRect(0, 0, width, height, borderPaint);
                }
            }
        };

        // 设置布局参数 - 使用精确的坐标修正
        // 精确坐标修正：将文本块坐标转换为容器内坐标
        int containerWidth = right - left;
        // Size and margins match the background view exactly, so text and fill cover the same
        // rectangle.
        int containerHeight = bottom - top;

        // 计算容器内坐标（修正坐标系不一致问题）
        int correctedLeft = left - containerLocation[0];
        // The same subtraction as in createBackgroundOverlay, with the same container location
        // array, so both views of a block shift together.
        int correctedTop = top - containerLocation[1];

        // 输出文字覆盖层坐标修正详情日志
        Log.d(TAG, "=== 文字覆盖层坐标修正详情 - 文本块 " + blockIndex + " ===");
        Log.d(TAG, "原始坐标: (" + left + ", " + top + ", " + right + ", " + bottom + ")");
        Log.d(TAG, "原始尺寸: " + containerWidth + "x" + containerHeight);
        Log.d(TAG, "容器位置偏移: (" + containerLocation[0] + ", " + containerLocation[1] + ")");
        Log.d(TAG, "修正后坐标: (" + correctedLeft + ", " + correctedTop + ")");
        Log.d(TAG, "坐标偏移量: X=" + (correctedLeft - left) + ", Y=" + (correctedTop - top));

        // 验证修正结果
        if (containerLocation[0] == 0 && containerLocation[1] == 0) {
            Log.d(TAG, "✓ 容器位置正常，无需坐标修正");
        } else {
            Log.w(TAG, "⚠️ 检测到容器位置偏移，坐标已修正");
            Log.w(TAG, "修正原因: 悬浮窗容器不在屏幕原点(0,0)");
        }
        Log.d(TAG, "=== 文字覆盖层坐标修正详情结束 ===");

        // The parameters mirror the background view, and the text view is added after it, so it
        // draws on top.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);

        layoutParams.leftMargin = correctedLeft;
        layoutParams.topMargin = correctedTop;
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        
        textView.setLayoutParams(layoutParams);
        // Carries the block index in a tag of its own.
        textView.setTag("text_" + blockIndex);
        
        // 添加到容器
        overlayContainer.addView(textView);
    }

    /**
     * 渲染横排文字
     *
     *
     */
    private void renderHorizontalText(Canvas canvas, String text, int textSize,
                                    Paint textPaint, Paint strokePaint, int left, int top, int width, int height) {
        // 容器最左上角为原点进行计算
        // 调试边框区域，布局计算失败时保持为0
        float renderLeft = 0;
        float renderTop = 0;
        float renderRight = 0;
        float renderBottom = 0;
        // Wraps the text to the box width and draws the lines centred horizontally and vertically
        // inside the box at (left, top, width, height). createTextOverlay passes its own box from
        // (0,0), while the absolute-coordinate and per-window paths pass other origins. The render
        // box fields above exist only for the debug rectangle and stay 0 if layout fails early.
        try {

            // Each newline starts a new line and each line wider than the box is broken between
            // characters; an empty text gives no lines, and nothing is drawn.
            List<String> lines = calculateHorizontalLines(text, textPaint, width, textSize);

            // 行高为字号的1.2倍，避免文字被切割
            float lineHeight = textSize * 1.2f; // 增加行间距到1.2倍
            // For example, text size 30 with 3 lines gives lineHeight 36 and totalHeight 108; in a
            // 200 px box the startY below is (200 − 108) / 2 + 24 = 70, the baseline of the first
            // line.
            float totalHeight = lines.size() * lineHeight;
            // 垂直方向居中显示
            float startY = top + (height - totalHeight) / 2 + textSize * 0.8f; // 向下偏移，避免顶部切割

            // 计算文本区域的实际尺寸用于调试
            float actualContentWidth = 0;
            Rect bounds = new Rect();
            // The widest measured line gives the width of the blue debug box only; drawing below
            // measures each line again.
            for (String line : lines) {
                if (line != null && !line.isEmpty()) {
                    textPaint.getTextBounds(line, 0, line.length(), bounds);
                    actualContentWidth = Math.max(actualContentWidth, bounds.width());
                }
            }

            // 添加内容定位调试信息
            renderLeft = left + (width - actualContentWidth) / 2;
            // The box top is the first baseline moved back up by 0.8 × size, which is the top of
            // the centred block of lines.
            renderTop = startY - textSize * 0.8f;
            renderRight = renderLeft + actualContentWidth;
            // The bottom stops short of the full last line by 0.4 × size, a rough line descent.
            renderBottom = startY + totalHeight - textSize * 0.4f; // 调整底部边缘

            Log.d(TAG, "横排文字渲染调试 - 文本: '" + text + "'");
            Log.d(TAG, "横排文字渲染调试 - 内容区域: left=" + left + ", top=" + top +
                  ", width=" + width + ", height=" + height);
            Log.d(TAG, "横排文字渲染调试 - 字体大小: " + textSize + ", 行高: " + lineHeight);
            Log.d(TAG, "横排文字渲染调试 - 智能换行后行数: " + lines.size());
            Log.d(TAG, "横排文字渲染调试 - 渲染区域四角坐标: 左上(" + renderLeft + ", " + renderTop + "), " +
                  "右上(" + renderRight + ", " + renderTop + "), " +
                  "左下(" + renderLeft + ", " + renderBottom + "), " +
                  "右下(" + renderRight + ", " + renderBottom + ")");
            Log.d(TAG, "横排文字渲染调试 - 渲染区域尺寸: 宽度=" + (renderRight - renderLeft) +
                  ", 高度=" + (renderBottom - renderTop));
            
            // The line index sets each baseline, so a skipped empty line still takes up its
            // vertical slot.
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);

                // 逐行进行空值和异常安全检查
                try {
                    if (line == null || line.isEmpty()) {
                        // y below already leaves this line's height empty
                        continue;
                    }

                    // 安全地获取文本边界
                    textPaint.getTextBounds(line, 0, line.length(), bounds);

                    // 计算X位置，确保居中
                    float x = left + (width - bounds.width()) / 2f;
                    // x centres each line by its measured ink width; for example, a 240 px box and
                    // a 180 px line give x = 30, and the third line of the example above sits at
                    // 70 + 2 × 36 = 142.
                    float y = startY + i * lineHeight;

                    // 绘制文字
                    canvas.drawText(line, x, y, strokePaint);
                    // Fill drawn after the outline so the letter body covers the inner half of the
                    // stroke.
                    canvas.drawText(line, x, y, textPaint);

                } catch (Exception lineException) {
                    // After a failed line, startY grows by one lineHeight, so each following line
                    // is drawn one line lower than its index alone would place it.
                    Log.e(TAG, "renderHorizontalText: 绘制行 " + i + " 时出错: '" + line + "'", lineException);
                    // 继续绘制其他行，不中断整个流程
                    startY += lineHeight;
                }
            }
        } catch (Exception e) {
            // Fallback draws the whole text unwrapped on one line, with its first baseline one
            // text size below the box top.
            Log.e(TAG, "renderHorizontalText: 渲染横排文字时出错", e);
            // 回退到简单渲染
            try {
                // A null text becomes an empty string, so the fallback draw cannot fail on null.
                String safeText = text != null ? text : "";
                canvas.drawText(safeText, left, top + textSize, textPaint);
            } catch (Exception fallbackException) {
                Log.e(TAG, "renderHorizontalText: 回退渲染也失败", fallbackException);
            }
        }

        // 调试模式下绘制边框（在外层，确保总是执行）
        if (debug) {
            // Sits outside the try so it runs even after a layout failure; in that case all four
            // edges are 0 and the rectangle is empty.
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.BLUE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(1);
            canvas.drawRect(renderLeft, renderTop, renderRight, renderBottom, borderPaint);
        }
    }

    /**
     * 渲染竖排文字
     *
     *
     */
    private void renderVerticalText(Canvas canvas, String text, int textSize,
                                  Paint textPaint, Paint strokePaint, int left, int top, int width, int height) {
        // 容器最左上角为原点进行计算

        // 竖排字符间距为字号的10%
        float charSpacing = textSize * 0.1f;

        // Changes the typeface on the caller's paint objects themselves, so anything drawn later
        // with the same paints uses the vertical typeface as well.
        setVerticalTextTypeface(textPaint, strokePaint);

        // 使用竖排文字布局计算
        int[] layout = calculateVerticalLayout(text, textPaint, width, height);
        // layout[0] is the width of all columns and layout[1] the height of the longest column,
        // both derived from text size alone in calculateVerticalLayout.
        int totalWidth = layout[0];
        
        // 添加竖排文字宽度验证和调试信息
        Log.d(TAG, "竖排文字渲染调试 - 文本: '" + text + "'");
        Log.d(TAG, "竖排文字渲染调试 - 内容区域: left=" + left + ", top=" + top + ", width=" + width + ", height=" + height);
        Log.d(TAG, "竖排文字渲染调试 - 字体大小: " + textSize + ", 字符间距: " + charSpacing);
        Log.d(TAG, "竖排文字渲染调试 - 布局计算结果: 总宽度=" + totalWidth + ", 总高度=" + layout[1]);

        // 验证文本是否会超出容器宽度
        if (totalWidth > width) {
            // Only logs; drawing continues and may spill past the box.
            Log.w(TAG, "竖排文字渲染调试 - 文本总宽度(" + totalWidth + ")超出容器宽度(" + width + ")，字体大小调整可能未生效，将强制渲染但可能超出边界");
        }

        // 每个字符（及每列）占用的距离 = 字号 + 字符间距
        float letterSpacing = charSpacing + textSize;

        // 水平居中后最右一列的位置；垂直居中后第一个字符的基线位置
        float startX = left + (width - layout[0]) / 2f + layout[0] - (letterSpacing);
        // The step per glyph and per column is 1.1 × size, so size 30 gives 33. With box width 200
        // and layout width 63, startX = (200 − 63) / 2 + 63 − 33 = 98.5, putting the two columns
        // at 98.5 and 65.5. startY lowers the first baseline one text size below the top of the
        // centred column block.
        float startY = top + (height - layout[1]) / 2f + textSize; // 从第一个字符的基线位置开始渲染

        // The logged values let the column centring arithmetic above be checked against the box.
        Log.d(TAG, "startX, contentLeft, contentWidth, layout " + startX + "," +  left + "," + width + "," + Arrays.toString(layout));

        // 计算布局所占的列数
        int columns = layout[0] / ((int) letterSpacing);
        Log.d(TAG, "竖排文字渲染调试 - 布局信息: layoutColumns=" + columns +
              ", layout总宽度=" + layout[0] + ", 单列宽度=" + letterSpacing + ", 最右列位置=" + startX);

        // 验证最左列位置是否在容器范围内
        float leftmostColumnX = startX - (columns - 1) * letterSpacing; // 最左列位置
        // These bounds checks only log; drawing goes ahead either way.
        if (leftmostColumnX < left) {
            Log.d(TAG, "竖排文字渲染调试 - 警告：最左列位置(" + leftmostColumnX + ")小于容器左边界(" +
                  left + ")，文本可能过宽，建议调整字体大小");
        }

        // 验证最右列位置是否在容器范围内
        float rightmostColumnX = startX + letterSpacing; // 最右列位置（加上一列宽度）
        // rightmostColumnX adds a full step past the right column, so it can exceed the box even
        // when the glyphs themselves fit.
        if (rightmostColumnX > left + width) {
            Log.d(TAG, "竖排文字渲染调试 - 警告：最右列位置(" + rightmostColumnX + ")超出容器右边界(" +
                  (left + width) + ")，文本可能过宽，建议调整字体大小");
        }

        Log.d(TAG, "竖排文字渲染调试 - 居中计算: 容器宽度=" + width + ", 文本总宽度=" + layout[0] +
              ", 水平居中偏移=" + ((width - layout[0]) / 2f) + ", 最右列位置=" + startX);
        Log.d(TAG, "竖排文字渲染调试 - 起始位置: startX=" + startX + ", startY=" + startY);

        // 计算内容区域的实际尺寸用于调试
        float renderLeft = leftmostColumnX;
        float renderTop = startY - textSize; // 从基线向上偏移到文字顶部
        float renderRight = rightmostColumnX;
        // These four values feed only the blue debug rectangle at the end of the method.
        float renderBottom = startY + layout[1];

        Log.d(TAG, "竖排文字渲染调试 - 渲染区域四角坐标: 左上(" + renderLeft + ", " + renderTop + "), " +
              "右上(" + renderRight + ", " + renderTop + "), " +
              "左下(" + renderLeft + ", " + renderBottom + "), " +
              "右下(" + renderRight + ", " + renderBottom + ")");
        Log.d(TAG, "竖排文字渲染调试 - 渲染区域尺寸: 宽度=" + (renderRight - renderLeft) +
              ", 高度=" + (renderBottom - renderTop));
        
        // 逐字符渲染
        float currentY = startY; // 当前字符的Y位置
        // Columns run right to left, so each column change subtracts one step from this value.
        float currentColumnX = startX; // 当前列的X位置（从右开始）

        // 记录列的起始Y位置，用于换列时回到正确位置
        float columnStartY = startY;

        // Both cursors start at the top of the rightmost column.
        Log.d(TAG, "竖排文字渲染调试 - 开始渲染，起始位置: currentColumnX=" + currentColumnX + ", currentY=" + currentY);

        // Walks the text one UTF-16 char at a time and draws each char as its own string.
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);

            // 处理换行符：换行符后的内容应该显示在下一列，且从顶部开始
            if (character == '\n') {
                // A newline always opens a new column, even if the current one still has room, and
                // the newline itself is not drawn.
                currentColumnX -= letterSpacing; // 移动到下一列（从右到左）
                currentY = columnStartY; // 换列后回到起始Y位置
                Log.d(TAG, "竖排文字渲染调试 - 换行: 字符索引=" + i + ", 新列位置: currentColumnX=" + currentColumnX + ", currentY=" + currentY);
                continue; // 跳过换行符，不渲染
            }

            // Per-character logging runs for every glyph on every redraw of the view.
            Log.d(TAG, "竖排文字渲染调试 - 字符 " + i + ": '" + character + "' 位置: (" + currentColumnX + ", " + currentY + "), " +
                  "列位置: currentColumnX=" + currentColumnX + ", currentY=" + currentY);

            // 检查是否为括号字符，需要旋转渲染
            if (isBracket(character)) {
                // Listed brackets are drawn through a translated and rotated canvas so that, when
                // the angle is 90, they turn to match the vertical flow.
                canvas.save();

                // 对括号字符进行旋转渲染
                Rect bracketBounds = new Rect();
                String bracketText = String.valueOf(character);
                // The glyph bounds set the upward shift applied before a 90° rotation: 0.8 × glyph
                // height, so a 25 px tall bracket moves up 20 px; brackets at 0° are not shifted.
                textPaint.getTextBounds(bracketText, 0, 1, bracketBounds);

                // 计算旋转角度
                float rotationAngle = getBracketRotationAngle(character);

                // 移动到字符位置
                canvas.translate(currentColumnX, currentY-(rotationAngle==90?bracketBounds.height()*0.8f:0));

                // 应用旋转
                canvas.rotate(rotationAngle);

                // 在原点位置绘制旋转后的字符
                canvas.drawText(bracketText, 0, 0, strokePaint);
                canvas.drawText(bracketText, 0, 0, textPaint);

                // Restore drops both the translation and the rotation, so the next glyph uses
                // plain canvas coordinates again.
                canvas.restore();
            } else {
                // 普通字符正常渲染
                canvas.drawText(String.valueOf(character), currentColumnX, currentY, strokePaint);
                // Outline first, then fill, as in the horizontal renderer.
                canvas.drawText(String.valueOf(character), currentColumnX, currentY, textPaint);
            }

            // 移动到下一个字符位置（从上到下）
            currentY += letterSpacing;

            // 检查是否超出容器底部，需要换列（从右到左）
            float nextCharBottom = currentY + textSize;
            // A column ends when the next baseline plus one text size would pass the box bottom.
            // With a 200 px box, size 30 and first baseline 32.5, glyphs land at 32.5, 65.5, 98.5,
            // 131.5 and 164.5; the cursor then reaches 197.5, 197.5 + 30 > 200, and a new column
            // starts.
            if (nextCharBottom > top + height) {
                currentColumnX -= letterSpacing; // 移动到下一列（从右到左）

                // 检查是否超出容器左边界
                if (currentColumnX < left) {
                    // 如果已经到达最左列，说明文本完全无法放下
                    Log.w(TAG, "竖排文字渲染调试 - 错误：新列位置(" + currentColumnX + ")小于容器左边界(" + left + ")，文本宽度超出容器，需要调整字体大小或容器尺寸");
                    // Once the next column would begin left of the box, the remaining characters
                    // are dropped rather than drawn outside the box.
                    break;
                }

                // Each new column restarts at the first baseline, so all columns share the same
                // top.
                currentY = columnStartY; // 换列后回到正确的起始Y位置
                Log.d(TAG, "竖排文字渲染调试 - 高度超出换列: 字符索引=" + i + ", 新列位置: currentColumnX=" + currentColumnX +
                      ", currentY=" + currentY + ", 下一个字符位置: " + nextCharBottom + " > " + (top + height));
            }
        }
        
        // 调试模式下绘制边框
        if (debug) {
            // Drawn after all glyphs, from the box computed before the loop, not from where the
            // glyphs actually landed.
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.BLUE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(1);
            canvas.drawRect(renderLeft, renderTop, renderRight, renderBottom, borderPaint);
        }
    }



    /**
     * 显示覆盖层和背景
     */
    public void showOverlay() {
        // The guard only trusts the flag; a container that is attached while the flag is false is
        // handled by the parent check below.
        if (isShowing) {
            Log.d(TAG, "覆盖层已经在显示中，跳过重复添加");
            return;
        }

        try {
            // 确保容器没有被重复添加到其他父视图
            if (overlayContainer.getParent() != null) {
                // A parent here while isShowing is false means the container is still attached,
                // for example after a failed removal in hideOverlay; removing it first keeps
                // addView from rejecting a view that already has a parent.
                Log.d(TAG, "覆盖层容器已经被添加到父视图，先移除");
                try {
                    windowManager.removeView(overlayContainer);
                } catch (Exception e) {
                    Log.d(TAG, "移除已存在的覆盖层时出错: " + e.getMessage());
                }
            }

            // 创建覆盖层参数 - 使用全屏参数，确保所有子View都能正确定位
            // 全屏覆盖层设计：
            // 1. 容器大小 = 屏幕大小，确保所有文本块坐标都在容器内
            // 2. 子View使用精确的leftMargin/topMargin定位
            // 3. 坐标修正：修正坐标 = 原始坐标 - 容器偏移量
            WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,      // 全屏宽度
                WindowManager.LayoutParams.MATCH_PARENT,      // 全屏高度
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            );
            
            // A full-screen container lets each child's margins equal its coordinates relative to
            // the container's top-left corner.
            windowManager.addView(overlayContainer, overlayParams);
            // Set only after addView succeeds; on failure the catch leaves it false.
            isShowing = true;
            
            Log.d(TAG, "覆盖层已显示");
            
        } catch (Exception e) {
            // After cleanup the container is null and this catch is reached, leaving the overlay
            // hidden.
            Log.e(TAG, "显示覆盖层失败", e);
            // 确保在出错时重置状态
            isShowing = false;
        }
    }

    /**
     * 隐藏覆盖层和背景
     */
    public void hideOverlay() {
        // A second call does nothing, so callers may hide without first checking isShowing.
        if (!isShowing) {
            return;
        }
        
        try {
            // Child views stay inside the container, so a later showOverlay brings back the same
            // content.
            windowManager.removeView(overlayContainer);
            isShowing = false;
            Log.d(TAG, "覆盖层已隐藏");
        } catch (Exception e) {
            // The flag is reset even when removal fails, treating the container as hidden;
            // showOverlay's parent check removes it before adding it again.
            Log.e(TAG, "隐藏覆盖层失败", e);
            // 确保在出错时重置状态
            isShowing = false;
        }
    }

    /**
     * 显示临时提示覆盖层
     */
    public void showTemporaryHint(String text, long durationMs) {
        // The hint appears only when the container is attached; otherwise the call does nothing.
        if (!isShowing || overlayContainer == null) {
            return;
        }
        
        try {
            // 创建提示文本视图
            TextView hintView = new TextView(context);
            hintView.setText(text);
            hintView.setTextColor(Color.WHITE);
            // TextView.setTextSize with one argument uses sp, so 16 scales with the user's font
            // setting.
            hintView.setTextSize(16);
            hintView.setBackgroundColor(Color.argb(200, 0, 0, 0));
            hintView.setPadding(20, 10, 20, 10);
            hintView.setGravity(Gravity.CENTER);
            
            // 设置布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            );
            
            hintView.setLayoutParams(params);
            // The hint is a centred, wrap-content child added on top of whatever the container
            // already holds.
            hintView.setTag("temporary_hint");
            
            // 添加到容器
            overlayContainer.addView(hintView);
            
            // 设置淡入动画
            hintView.setAlpha(0f);
            // Fades in over 300 ms and later fades out over another 300 ms, so the hint stays
            // visible for durationMs plus the fade-out time.
            hintView.animate().alpha(1f).setDuration(300).start();
            
            // 定时移除
            new Handler().postDelayed(() -> {
                // new Handler() binds to the calling thread's Looper, so this method needs a
                // thread that has one, such as the main thread; the parent check skips the fade
                // when clearOverlays has already removed the hint.
                if (overlayContainer != null && hintView.getParent() != null) {
                    hintView.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> {
                            try {
                                // Removal happens at the end of the fade so the view disappears
                                // only after it is fully transparent.
                                overlayContainer.removeView(hintView);
                            } catch (Exception e) {
                                Log.e(TAG, "移除提示视图失败", e);
                            }
                        })
                        .start();
                }
            }, durationMs);
            
        } catch (Exception e) {
            Log.e(TAG, "显示临时提示失败", e);
        }
    }

    /**
     * 清除所有覆盖层内容
     */
    private void clearOverlays() {
        // Order is per-block windows, then container children, then the container itself; an
        // exception in an earlier step skips the later steps, and only a log records it.
        try {
            // Per-block windows live outside the container, so emptying the container alone would
            // leave them on screen.
            removeBlockWindows();
            // 移除所有子视图
            overlayContainer.removeAllViews();
            
            // 如果覆盖层正在显示，先隐藏
            if (isShowing) {
                // Children are removed before hiding, so the next showOverlay starts from an empty
                // container.
                hideOverlay();
            }
            Log.d(TAG, "已清除所有覆盖层内容");
        } catch (Exception e) {
            Log.e(TAG, "清除覆盖层时出错", e);
        }
    }

    /**
     * 强制清除所有渲染结果
     */
    public void forceClearAllOverlays() {
        // Like clearOverlays, but tolerates a null container and sets isShowing to false even if
        // the hide was skipped or failed, so it also works after cleanup.
        try {
            Log.d(TAG, "强制清除所有渲染结果");
            removeBlockWindows();

            // 移除所有子视图
            if (overlayContainer != null) {
                overlayContainer.removeAllViews();
            }

            // 隐藏覆盖层
            if (isShowing) {
                hideOverlay();
            }

            // 重置状态
            isShowing = false;

            // Only this log and the catch follow, so an exception from removeBlockWindows skips
            // the child removal and the hide.
            Log.d(TAG, "已强制清除所有渲染结果");
        } catch (Exception e) {
            Log.e(TAG, "强制清除渲染结果时出错", e);
        }
    }

    /**
     * 移除逐块渲染的WindowManager悬浮窗
     */
    private void removeBlockWindows() {
        // Each view is removed from the WindowManager directly; if one removal throws, the loop
        // stops, the list is not cleared, and the exception reaches the caller's catch.
        for (View blockWindow : blockWindows) {
            windowManager.removeView(blockWindow);
        }
        blockWindows.clear();
    }

    /**
     * 获取背景颜色
     */
    private int getBackgroundColor(int fontR, int fontG, int fontB) {
        // 计算前景色的亮度 (0-255)
        float fontLuminance = 0.299f * fontR + 0.587f * fontG + 0.114f * fontB;

        // 根据前景色亮度选择背景色：前景明亮用暗色背景，前景暗淡用明亮背景
        if (fontLuminance > 128) {
            // For example, white text (255,255,255) has brightness 255 and gets the near-black
            // fill, pure red (255,0,0) gives 76.2 and gets the near-white fill, and a value of
            // exactly 128 also gets the near-white fill.
            return Color.rgb(30, 30, 30); // 接近黑色
        } else {
            return Color.rgb(245, 245, 245);
        }
    }

    /**
     * 计算最优字体大小
     */
    private int calculateOptimalTextSize(String text, int containerWidth, int containerHeight, int originalTextSize, boolean isVertical) {
        // Starts at the original size and returns it if the text fits; otherwise steps down by a
        // tenth of the original size (at least 2) until the text fits or falls below a quarter of
        // the original size (at least 8), then tries the sizes just above that result one by one.
        // A null or empty text returns the original size untouched.
        if (text == null || text.isEmpty()) {
            return originalTextSize; // 原始字号作为最大限制
        }

        // 使用与渲染相同的字体进行测量
        Paint paint = new Paint();
        // Measuring with the same typeface as createTextOverlay keeps fitted horizontal widths
        // true to the drawn ones.
        paint.setTypeface(FontUtils.getNotoSansSCRegular(context));

        // 设置最小字体大小限制
        int minTextSize = Math.max(8, originalTextSize / 4);
        // The original size is a ceiling, so translated text is never enlarged.
        int maxTextSize = originalTextSize;

        // 首先检查最大字体是否适合
        paint.setTextSize(maxTextSize);
        boolean maxFits = false;

        // Fit means both returned dimensions are within the box; the vertical layout wraps by
        // height, so mostly its width decides the outcome.
        if (isVertical) {
            int[] layout = calculateVerticalLayout(text, paint, containerWidth, containerHeight);
            maxFits = (layout[0] <= containerWidth && layout[1] <= containerHeight);
        } else {
            int[] layout = calculateHorizontalLayout(text, paint, containerWidth, containerHeight);
            maxFits = (layout[0] <= containerWidth && layout[1] <= containerHeight);
        }

        // 如果最大字体能够容纳，直接使用
        if (maxFits) {
            return maxTextSize;
        }

        // 搜索步长，10%的字号，最小2像素
        int tolerance = Math.max(2, originalTextSize / 10);

        // 从最大字体开始按步长向下查找，直到能够放下或低于最小字号
        int bestFit = maxTextSize;
        // Example: original 40 gives a minimum of 10 and a step of 4; if 40 and 36 do not fit but
        // 32 does, the loop ends with 32.
        while (true) {
            // If stepping passes below the minimum, the minimum is returned even when it still
            // does not fit; 40, 36 and so on down to 12 and then 8 all failing gives 10.
            if (bestFit < minTextSize) {
                bestFit = minTextSize;
                break;
            }
            paint.setTextSize(bestFit);

            boolean fits = false;
            if (isVertical) {
                // 竖排：使用从右开始的特殊布局计算
                int[] layout = calculateVerticalLayout(text, paint, containerWidth, containerHeight);
                fits = (layout[0] <= containerWidth && layout[1] <= containerHeight);
            } else {
                // 横排：使用标准布局计算
                int[] layout = calculateHorizontalLayout(text, paint, containerWidth, containerHeight);
                fits = (layout[0] <= containerWidth && layout[1] <= containerHeight);
            }

            if (fits) {
                break;
            }
            // Each failed size drops by a full step, so the result is coarse until the refinement
            // below runs.
            bestFit -= tolerance;
        }

        // 如果找到了适合的字体，尝试在这个范围内进行更精细的调整
        if (bestFit > minTextSize) {
            // 在bestFit到bestFit+tolerance范围内向下调整，找到最合适的整数字体大小
            for (int testSize = Math.min(bestFit + tolerance, originalTextSize); testSize > bestFit; testSize--) {
                // Refinement tries from min(bestFit + step, original) downward and keeps the first
                // size that fits, so the largest fitting size in that span wins; after 32 above it
                // tests 36, 35, 34 and 33, and if 34 fits the result is 34. A result clamped to
                // the minimum is not refined.
                paint.setTextSize(testSize);

                boolean fits = false;
                if (isVertical) {
                    int[] layout = calculateVerticalLayout(text, paint, containerWidth, containerHeight);
                    fits = (layout[0] <= containerWidth && layout[1] <= containerHeight);
                } else {
                    int[] layout = calculateHorizontalLayout(text, paint, containerWidth, containerHeight);
                    fits = (layout[0] <= containerWidth && layout[1] <= containerHeight);
                }

                if (fits) {
                    // Sizes are tested from the top down, so the first fit is the largest in the
                    // span, and the loop can stop there.
                    bestFit = testSize;
                    break;
                }
            }
        }

        // The logged pair shows how far the font was reduced for this block.
        Log.d(TAG, "calculateOptimalTextSize: 原始字号=" + originalTextSize + ", 最优字号=" + bestFit);
        return bestFit;
    }
    
    /**
     * 计算竖排文字布局
     * 一列放完后再放下一列
     * @return [总宽度, 总高度]
     */
    private int[] calculateVerticalLayout(String text, Paint paint, int containerWidth, int containerHeight) {
        // Counts columns and the longest column using text size alone; no glyph is measured, so
        // the paint's typeface does not matter and containerWidth is not read. Columns break at
        // each newline and whenever the running count n makes n × 1.1 × size + size exceed the
        // height.
        float charSpacing = paint.getTextSize() * 0.1f; // 字符间距
        // Each character is treated as a square of the text size.
        float charHeight = paint.getTextSize();
        float lineHeight = paint.getTextSize();

        int columnBreaks = 0; // 换列次数
        int maxRows = 0; // 最长一列的字符数
        int currentColumnHeight = 0; // 当前列的字符数

        for (int index = 0; index < text.length(); index++) {
            char character  = text.charAt(index);

            // 处理换行符
            if (character  == '\n') {
                columnBreaks++;
                currentColumnHeight = 0; // 重置当前列高度
                continue;
            }

            // 添加字符到当前列
            currentColumnHeight++;
            maxRows = Math.max(maxRows, currentColumnHeight);

            // 检查是否需要换列
            if (currentColumnHeight * (lineHeight + charSpacing) + lineHeight > containerHeight) {
                // 换列：当前字符计入新列
                columnBreaks++;
                // The character that overflows opens the new column as its first entry, so the
                // count restarts at 1, not 0.
                maxRows = Math.max(maxRows, 1);
                currentColumnHeight = 1;
            }
        }
        
        // 计算宽度：总列数 * 单列宽度 - 最后一列的间距
        int columns = Math.max(columnBreaks + 1, 1);

        // 返回计算结果：[宽度, 高度]
        int totalWidth = (int)(columns * (charHeight + charSpacing) - charSpacing); // 总宽度 - 最后一个字符的间距
        // Example: "ABCDEFG", size 30 and height 200 break after the sixth character, since 6 × 33
        // + 30 = 228 > 200. That gives 2 columns, maxRows 6, width 2 × 33 − 3 = 63 and height 6 ×
        // 33 − 3 = 195. An empty text gives width 30 and height −3.
        int totalVerticalHeight = (int)(maxRows * (lineHeight + charSpacing) - charSpacing);

        Log.d(TAG, "竖排文字布局计算调试 - 文本长度: " + text.length() +
              ", 计算列数: " + columns + ", 计算行数: " + maxRows + ", 总宽度: " + totalWidth +
              ", 总高度: " + totalVerticalHeight + ", 容器高度: " + containerHeight);

        // The two sizes are compared against the box by calculateOptimalTextSize and used for
        // centring in renderVerticalText.
        return new int[]{totalWidth, totalVerticalHeight};
    }
    
    /**
     * 计算实际需要多少列
     */
    private int calculateActualColumns(String text, int charSize, float letterSpacing, int maxHeight) {
        // Counts columns, testing for overflow before adding each character; letterSpacing here is
        // the gap added to charSize. With charSize 30, letterSpacing 3 and maxHeight 200, the
        // seventh character fails 6 × 33 + 30 = 228 > 200, so each column holds six characters and
        // a newline always starts a new one.
        int currentLine = 0;
        int columnBreaks = 0;

        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);

            // 处理换行符
            if (character == '\n') {
                columnBreaks++;
                currentLine = 0;
                continue;
            }

            // 检查是否需要换列
            if (currentLine * (charSize +  letterSpacing) + charSize > maxHeight) {
                // 换列
                columnBreaks++;
                currentLine = 0;
            }
            currentLine++;
        }
        return Math.max(columnBreaks + 1, 1);
    }

    /**
     * 计算横排文字的总体布局尺寸
     * @return [最大行宽, 总高度]
     */
    private int[] calculateHorizontalLayout(String text, Paint textPaint, int containerWidth, int containerHeight) {
        try {
            List<String> lines = calculateHorizontalLines(text, textPaint, containerWidth, (int) textPaint.getTextSize());
            float lineHeight = textPaint.getTextSize() * 1.2f;

            Rect bounds = new Rect();
            float maxLineWidth = 0;
            for (String line : lines) {
                if (line != null && !line.isEmpty()) {
                    textPaint.getTextBounds(line, 0, line.length(), bounds);
                    maxLineWidth = Math.max(maxLineWidth, bounds.width());
                }
            }
            // Both values are cut to int, so 2 × 36.0 gives 72 and a width of 180.7 gives 180.
            return new int[]{(int) maxLineWidth, (int) (lines.size() * lineHeight)};
        } catch (Exception e) {
            Log.e(TAG, "calculateHorizontalLayout: 计算布局时出错", e);
            return new int[]{containerWidth, (int) (textPaint.getTextSize() * 1.2f)};
        }
    }

    /**
     * 计算横排文字换行后的行数组
     *
     * 如果处理过程中出现异常，会在结果中追加原始文本，保证渲染流程不中断。
     *
     * @param text 输入文本
     * @param textPaint 文字画笔
     * @param containerWidth 容器宽度
     * @param textSize 字号
     * @return 换行后的文本行列表，永远不会为null
     */
    private List<String> calculateHorizontalLines(String text, Paint textPaint, int containerWidth, int textSize) {
        // Returns an empty list for null or empty text, so callers draw nothing and
        // calculateHorizontalLayout reports {0, 0}.
        List<String> lines = new ArrayList<>();

        // 空值检查
        if (text == null || text.isEmpty()) {
            return lines;
        }

        try {
            // 检查文本画笔是否有效
            if (textPaint == null) {
                // Without a paint nothing can be measured, so the whole text becomes one line.
                Log.w(TAG, "calculateHorizontalLines: paint为null，返回原文本");
                lines.add(text);
                return lines;
            }

            // 首先按照换行符分割
            String[] paragraphs = text.split("\n");

            // String.split drops trailing empty pieces, so "a\n\n" yields only "a" while "\nb"
            // yields an empty line followed by "b"; blank lines in the middle are kept as empty
            // strings.
            for (String paragraph : paragraphs) {
                // 处理空段落
                if (paragraph.isEmpty()) {
                    lines.add("");
                    continue;
                }

                // 对每个段落进行智能换行，传入容器宽度
                List<String> paragraphLines = wrapTextByWidth(paragraph, textPaint, containerWidth, textSize);
                // Each paragraph wraps on its own, so an explicit newline always ends a line.
                lines.addAll(paragraphLines);
            }

        } catch (Exception e) {
            // The fallback text is appended after any lines already collected, so a late failure
            // can show some lines and then the full text once more.
            Log.e(TAG, "calculateHorizontalLines: 处理文本时出错", e);
            // 提供回退方案：追加原始文本作为单行
            lines.add(text != null ? text : "");
        }

        return lines;
    }

    /**
     * 按照容器宽度对文本进行智能换行
     *
     * @param text 输入文本
     * @param textPaint 文字画笔
     * @param containerWidth 容器宽度
     * @return 按宽度换行后的文本行列表
     */
    private List<String> wrapTextByWidth(String text, Paint textPaint, int containerWidth, int textSize) {
        // Breaks greedily between characters, not at spaces: each line grows one character at a
        // time until its measured ink width passes the container. With glyphs 30 px wide and width
        // 100, "ABCDEFG" becomes "ABC", "DEF" and "G". A zero or negative width returns the text
        // as one line.
        List<String> lines = new ArrayList<>();
        // 空值检查
        if (text == null || text.isEmpty()) {
            return lines;
        }

        // 容器宽度检查
        if (containerWidth <= 0) {
            // With no usable width, nothing can wrap, and the caller receives one unbroken line.
            Log.w(TAG, "wrapTextByWidth: 容器宽度无效: " + containerWidth + ", 直接返回原文本");
            lines.add(text);
            return lines;
        }

        // 计算整个文本的宽度
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // getTextBounds gives the ink width, which can differ slightly from the advance width, so
        // fit tests here follow drawn pixels.
        float totalTextWidth = textBounds.width();

        // 如果整个文本宽度小于等于容器宽度，直接返回
        if (totalTextWidth <= containerWidth) {
            lines.add(text);
            return lines;
        }

        // 需要换行的情况
        int startIndex = 0;
        // Each pass emits one line and moves startIndex forward by at least one character, so the
        // loop ends.
        while (startIndex < text.length()) {
            // 逐字符查找最大的可容纳字符数量
            int endIndex = startIndex + 1;
            // Measures every prefix from startIndex, so a long line costs one measurement per
            // character it holds.
            for (int i = startIndex + 1; i <= text.length(); i++) {
                String testLine = text.substring(startIndex, i);
                textPaint.getTextBounds(testLine, 0, testLine.length(), textBounds);
                float lineWidth = textBounds.width();

                // The first prefix that overflows ends the search, and the line keeps one
                // character less.
                if (lineWidth > containerWidth) {
                    // 当前字符数量超出宽度，使用前一个位置
                    endIndex = i - 1;
                    break;
                } else {
                    endIndex = i;
                }
            }

            // 确保至少包含一个字符
            if (endIndex <= startIndex) {
                // A single glyph wider than the container still gets its own line, so wrapping
                // keeps moving forward.
                endIndex = startIndex + 1;
            }

            // 防止索引越界
            if (endIndex > text.length()) {
                endIndex = text.length();
            }

            // 检查索引的合理性
            if (startIndex >= endIndex || startIndex >= text.length() || endIndex > text.length()) {
                // Logs and stops instead of throwing if the indices ever fall out of order.
                Log.w(TAG, "wrapTextByWidth: 索引越界，跳过当前行 - startIndex: " + startIndex + ", endIndex: " + endIndex + ", textLength: " + text.length());
                break;
            }

            // 安全地提取子字符串
            String line = text.substring(startIndex, endIndex);
            lines.add(line);

            // The next line starts right after the last character taken, so no character is lost
            // or repeated.
            startIndex = endIndex;

            // 防止无限循环
            if (startIndex >= text.length()) {
                // Ends once the whole text has been assigned to lines.
                break;
            }
        }

        // 如果没有生成任何行，添加原文本
        if (lines.isEmpty()) {
            // Keeps the promise that a non-empty text yields at least one line.
            lines.add(text);
        }

        Log.d(TAG, "横排文字智能换行 - 原文本: '" + text + "', 容器宽度: " + containerWidth + ", 换行后行数: " + lines.size());
        return lines;
    }

    /**
     * 为竖排文字设置字体
     * 如果有竖排字体则使用竖排字体，否则使用普通字体
     */
    private void setVerticalTextTypeface(Paint textPaint, Paint strokePaint) {
        // If getVerticalTypeface throws, or returns null so that toString throws, the catch sets
        // the regular typeface on both paints, and vertical text still renders.
        try {
            // 尝试获取竖排字体
            Typeface verticalTypeface = FontUtils.getVerticalTypeface(context);

            // 直接设置竖排字体
            textPaint.setTypeface(verticalTypeface);
            strokePaint.setTypeface(verticalTypeface);

            Log.d(TAG, "使用竖排字体: " + verticalTypeface.toString());
        } catch (Exception e) {
            Log.e(TAG, "设置竖排字体失败", e);
            // 如果设置失败，使用普通字体
            textPaint.setTypeface(FontUtils.getNotoSansSCRegular(context));
            strokePaint.setTypeface(FontUtils.getNotoSansSCRegular(context));
        }
    }

    /**
     * 根据旋转角度计算外接矩形
     *
     * @param width 原始宽度
     * @param height 原始高度
     * @param degrees 旋转角度
     * @return 旋转后的外接矩形 [boundingWidth, boundingHeight]
     */
    private int[] calculateRotatedBoundingBox(int width, int height, int degrees) {
        // Computes the axis-aligned box that holds a width x height rectangle turned by the given
        // degrees, rounded up; for example, 100x50 at 30° gives ceil(86.6 + 25) = 112 by ceil(50 +
        // 43.3) = 94.
        if (degrees == 0) {
            return new int[]{width, height};
        }

        int[] result = new int[2];
        double rad = Math.toRadians(degrees);
        double cosA = Math.abs(Math.cos(rad));
        double sinA = Math.abs(Math.sin(rad));

        result[0] = (int) Math.ceil(width * cosA + height * sinA);
        result[1] = (int) Math.ceil(width * sinA + height * cosA);

        Log.d(TAG, "旋转角度: " + degrees + "°, 原始尺寸: " + width + "x" + height +
              ", 包络矩形: " + result[0] + "x" + result[1]);

        return result;
    }

    /**
     * 设置坐标偏移量，用于修正坐标系不一致的问题
     * @param offsetX X轴偏移量
     * @param offsetY Y轴偏移量
     */
    public void setCoordinateOffset(int offsetX, int offsetY) {
        // Values are copied into the existing array, so a later call overwrites the previous
        // offset.
        coordinateOffset[0] = offsetX;
        coordinateOffset[1] = offsetY;
        Log.d(TAG, "手动设置坐标偏移: (" + offsetX + ", " + offsetY + ")");
    }

    /**
     * 获取当前坐标偏移量
     * @return 坐标偏移量数组 [offsetX, offsetY]
     */
    public int[] getCoordinateOffset() {
        // Returns a copy, so callers cannot change the stored offset through the result.
        return new int[]{coordinateOffset[0], coordinateOffset[1]};
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        // Hides the container before dropping the references; after this, methods that dereference
        // context, windowManager or overlayContainer throw, and most of them only log inside their
        // catch.
        hideOverlay();
        overlayContainer = null;
        windowManager = null;
        context = null;
    }

    /**
     * 创建坐标信息覆盖层
     */
    private void createCoordinateOverlay(TextBlockSet textBlockSet) {
        // Adds a full-size debug view that reads textBlockSet each time it draws, marking the
        // origin, the four canvas corners and each block's box and top-right corner, using
        // coordinates taken as they are, with no container offset.
        try {
            // 创建坐标信息显示视图
            View coordinateView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    // 验证Canvas和悬浮窗View的关系
                    int viewWidth = canvas.getWidth();
                    // The canvas size is compared with the display metrics; a mismatch is only
                    // logged.
                    int viewHeight = canvas.getHeight();

                    // 获取屏幕实际尺寸
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    int screenWidth = displayMetrics.widthPixels;
                    int screenHeight = displayMetrics.heightPixels;

                    // 获取悬浮窗View的屏幕位置
                    int[] location = new int[2];
                    // Reads the container's position on every draw, so the log follows any change
                    // in the window's placement.
                    overlayContainer.getLocationOnScreen(location);
                    int viewScreenX = location[0];
                    int viewScreenY = location[1];

                    Log.d(TAG, "坐标信息覆盖层绘制 - View尺寸: " + viewWidth + "x" + viewHeight +
                          ", 屏幕尺寸: " + screenWidth + "x" + screenHeight +
                          ", View屏幕位置: (" + viewScreenX + ", " + viewScreenY + ")");

                    // 验证View尺寸正确性
                    if (viewWidth != screenWidth || viewHeight != screenHeight) {
                        Log.w(TAG, "坐标信息覆盖层View尺寸与屏幕尺寸不匹配！View: " + viewWidth + "x" + viewHeight +
                              ", 屏幕: " + screenWidth + "x" + screenHeight +
                              ", 差异: X=" + (viewWidth - screenWidth) + ", Y=" + (viewHeight - screenHeight));
                    } else {
                        Log.d(TAG, "坐标信息覆盖层View尺寸与屏幕尺寸匹配");
                    }

                    // 验证悬浮窗位置
                    if (viewScreenX == 0 && viewScreenY == 0) {
                        Log.d(TAG, "悬浮窗View位置在屏幕原点(0,0)");
                    } else {
                        Log.w(TAG, "悬浮窗View位置不在屏幕原点！View屏幕位置: (" + viewScreenX + ", " + viewScreenY + ")");
                    }

                    // 绘制原点标记
                    drawCoordinateOrigin(canvas);

                    // 绘制四个角点标记和坐标信息
                    drawScreenCornerMarkers(canvas);

                    // 遍历所有文本块，显示坐标信息
                    for (int i = 0; i < textBlockSet.size(); i++) {
                        TextBlock textBlock = textBlockSet.getTextBlock(i);
                        // Blocks without a coordinate are skipped, while the indices of the others
                        // stay the same.
                        if (textBlock == null || textBlock.getBlockCoordinate() == null) {
                            continue;
                        }

                        Coordinate coordinate = textBlock.getBlockCoordinate();

                        // 绘制坐标信息
                        drawTextBlockCoordinateInfo(canvas, coordinate, i);

                        // 绘制右上角标记
                        drawTextBlockCornerMarker(canvas, coordinate, i);
                    }
                }
            };

            // 设置布局参数 - 使用MATCH_PARENT确保与屏幕尺寸一致
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            // MATCH_PARENT makes the view cover the container, so drawing coordinates equal
            // container coordinates.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            coordinateView.setLayoutParams(layoutParams);
            coordinateView.setTag("coordinate_overlay");
            coordinateView.setBackgroundColor(Color.TRANSPARENT);

            // 添加到容器
            overlayContainer.addView(coordinateView);

            Log.d(TAG, "坐标信息覆盖层创建完成");
        } catch (Exception e) {
            Log.e(TAG, "创建坐标信息覆盖层失败", e);
        }
    }

    /**
     * 绘制文本内容框的坐标信息
     *
     */
    private void drawTextBlockCoordinateInfo(Canvas canvas, Coordinate coordinate, int index) {
        try {
            // The box is drawn at the block's own coordinates, so it shows where a block would sit
            // if the container were at the screen origin.
            int left = coordinate.getLeft();
            int top = coordinate.getTop();
            int right = coordinate.getRight();
            int bottom = coordinate.getBottom();

            Log.d(TAG, "文本块 " + index + " 坐标: (" + left + "," + top + "," + right + "," + bottom + ")");

            // 创建红色画笔用于绘制边界框
            Paint borderPaint = new Paint();
            borderPaint.setColor(Color.RED);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
            borderPaint.setAntiAlias(true);

            // 创建文字画笔用于绘制坐标信息
            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(12);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);

            // 创建背景画笔用于文字背景
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.YELLOW);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAlpha(180);

            // 1. 绘制边界框
            canvas.drawRect(left, top, right, bottom, borderPaint);

            // 2. 绘制坐标信息文字
            String coordText = String.format("Block %d: (%d,%d,%d,%d)", index, left, top, right, bottom);

            // 计算文字位置（放在边界框内部顶部）
            Rect textBounds = new Rect();
            textPaint.getTextBounds(coordText, 0, coordText.length(), textBounds);

            float textX = left + 5;
            // Places the label baseline one label height plus 5 px below the block top, inside the
            // box, with a 5 px indent.
            float textY = top + textBounds.height() + 5;

            // 绘制文字背景
            canvas.drawRect(textX - 2, textY - textBounds.height() - 2,
                          textX + textBounds.width() + 2, textY + 2, bgPaint);

            // 绘制文字
            canvas.drawText(coordText, textX, textY, textPaint);

            // 3. 绘制尺寸信息
            String sizeText = String.format("Size: %dx%d", right - left, bottom - top);

            // 计算尺寸文字位置
            textPaint.getTextBounds(sizeText, 0, sizeText.length(), textBounds);
            float sizeTextX = textX;
            // The second label sits one label height plus 15 px below the first baseline.
            float sizeTextY = textY + textBounds.height() + 15;

            // 绘制尺寸文字背景
            canvas.drawRect(sizeTextX - 2, sizeTextY - textBounds.height() - 2,
                          sizeTextX + textBounds.width() + 2, sizeTextY + 2, bgPaint);

            // 绘制尺寸文字
            canvas.drawText(sizeText, sizeTextX, sizeTextY, textPaint);

            Log.d(TAG, "绘制文本块 " + index + " 坐标信息: (" + left + "," + top + "," + right + "," + bottom + ")");

        } catch (Exception e) {
            Log.e(TAG, "绘制文本块坐标信息失败", e);
        }
    }

    /**
     * 绘制文本块右上角标记
     *
     */
    private void drawTextBlockCornerMarker(Canvas canvas, Coordinate coordinate, int index) {
        try {
            // 计算右上角坐标
            int cornerX = coordinate.getRight(); // 右上角X坐标
            // The top-right corner comes from the right and top edges; a small green dot marks it.
            int cornerY = coordinate.getTop();   // 右上角Y坐标

            // 创建绿色画笔用于绘制右上角标记
            Paint cornerPaint = new Paint();
            cornerPaint.setColor(Color.GREEN);
            cornerPaint.setStyle(Paint.Style.FILL);
            cornerPaint.setAntiAlias(true);

            // 创建文字画笔
            Paint textPaint = new Paint();
            textPaint.setColor(Color.GREEN);
            textPaint.setTextSize(12);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);

            // 创建背景画笔
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAlpha(200);

            // 1. 绘制右上角圆点标记
            canvas.drawCircle(cornerX, cornerY, 4, cornerPaint);

            // 2. 绘制文本内容框编号和坐标信息
            String indexText = "T" + index;
            String coordText = "(" + cornerX + "," + cornerY + ")";
            String combinedText = indexText + " " + coordText;

            // 计算文字位置（在右上角右侧）
            Rect textBounds = new Rect();
            textPaint.getTextBounds(combinedText, 0, combinedText.length(), textBounds);

            float textX = cornerX + 8; // 在右上角右侧8px
            // The label goes 8 px right of and 8 px above the corner, so for a block touching the
            // top of the canvas the label falls above the visible area.
            float textY = cornerY - 8; // 在右上角上方8px

            // 绘制文字背景
            canvas.drawRect(textX - 2, textY - textBounds.height() - 2,
                          textX + textBounds.width() + 2, textY + 2, bgPaint);

            // 绘制文字
            canvas.drawText(combinedText, textX, textY, textPaint);

            Log.d(TAG, "绘制文本块 " + index + " 右上角标记: (" + cornerX + ", " + cornerY + ")");

        } catch (Exception e) {
            Log.e(TAG, "绘制文本块右上角标记失败", e);
        }
    }

    /**
     * 绘制坐标系原点标记
     */
    private void drawCoordinateOrigin(Canvas canvas) {
        // Marks the container origin with a dot, two 50 px axes and labels; the dot is centred on
        // (0,0), so only a quarter of it is visible.
        try {
            // 创建蓝色画笔用于绘制原点标记
            Paint originPaint = new Paint();
            originPaint.setColor(Color.BLUE);
            originPaint.setStyle(Paint.Style.FILL);
            originPaint.setAntiAlias(true);

            // 创建文字画笔
            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLUE);
            textPaint.setTextSize(14);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);

            // 创建背景画笔
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAlpha(200);

            // 获取Canvas的实际尺寸和悬浮窗View的屏幕位置
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();

            // 获取真实屏幕尺寸
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            // 获取悬浮窗View在屏幕上的位置
            int[] location = new int[2];
            overlayContainer.getLocationOnScreen(location);
            int viewScreenX = location[0];
            int viewScreenY = location[1];

            // 原点位置（相对于悬浮窗）
            float originX = 0.0f;
            float originY = 0.0f;

            Log.d(TAG, "绘制原点标记 - View尺寸: " + canvasWidth + "x" + canvasHeight +
                  ", 屏幕尺寸: " + screenWidth + "x" + screenHeight +
                  ", View屏幕位置: (" + viewScreenX + ", " + viewScreenY + ")" +
                  ", 原点位置: (" + originX + ", " + originY + ")");

            // 验证悬浮窗坐标系
            if (canvasWidth == screenWidth && canvasHeight == screenHeight) {
                Log.d(TAG, "悬浮窗View尺寸与屏幕尺寸匹配");
            } else {
                Log.w(TAG, "悬浮窗View尺寸与屏幕尺寸不匹配！View: " + canvasWidth + "x" + canvasHeight +
                      ", 屏幕: " + screenWidth + "x" + screenHeight +
                      ", 差异: X=" + (canvasWidth - screenWidth) + ", Y=" + (canvasHeight - screenHeight));
            }

            // 验证悬浮窗是否在屏幕原点
            if (viewScreenX == 0 && viewScreenY == 0) {
                Log.d(TAG, "悬浮窗View位置在屏幕原点(0,0)");
            } else {
                Log.w(TAG, "悬浮窗View位置不在屏幕原点！View屏幕位置: (" + viewScreenX + ", " + viewScreenY + ")");
            }

            // 绘制原点圆点（在屏幕原点位置）
            canvas.drawCircle(originX, originY, 5, originPaint);

            // 绘制坐标轴（从原点开始，适当长度）
            Paint axisPaint = new Paint();
            axisPaint.setColor(Color.BLUE);
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setStrokeWidth(2);
            axisPaint.setAntiAlias(true);

            // 坐标轴长度50px
            float axisLength = 50f;
            // X轴（水平向右）
            canvas.drawLine(originX, originY, originX + axisLength, originY, axisPaint);
            // Y轴（垂直向下）
            canvas.drawLine(originX, originY, originX, originY + axisLength, axisPaint);

            // 绘制原点标签
            String originText = "O(0,0)";
            Rect textBounds = new Rect();
            textPaint.getTextBounds(originText, 0, originText.length(), textBounds);

            float textX = originX + 15;
            float textY = originY + textBounds.height() + 10;

            // 绘制文字背景
            canvas.drawRect(textX - 2, textY - textBounds.height() - 2,
                          textX + textBounds.width() + 2, textY + 2, bgPaint);

            // 绘制文字
            canvas.drawText(originText, textX, textY, textPaint);

            // 绘制坐标轴标签
            textPaint.getTextBounds("X", 0, 1, textBounds);
            // The X label sits past the end of the horizontal axis and the Y label below the
            // vertical one.
            canvas.drawText("X", originX + axisLength + 5, originY + textBounds.height() / 2 + 5, textPaint);

            textPaint.getTextBounds("Y", 0, 1, textBounds);
            canvas.drawText("Y", originX + 5, originY + axisLength + 5, textPaint);

            Log.d(TAG, "绘制坐标系原点标记完成，View尺寸: " + canvasWidth + "x" + canvasHeight +
                  ", 屏幕尺寸: " + screenWidth + "x" + screenHeight +
                  ", View屏幕位置: (" + viewScreenX + ", " + viewScreenY + ")" +
                  ", 原点位置: (" + originX + ", " + originY + ")");

        } catch (Exception e) {
            Log.e(TAG, "绘制坐标系原点标记失败", e);
        }
    }

    /**
     * 绘制屏幕四个角点标记
     */
    private void drawScreenCornerMarkers(Canvas canvas) {
        try {
            // The corners come from the canvas size, not from the display metrics, so the markers
            // always sit on the drawn area's corners.
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // 记录屏幕信息用于调试
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            Log.d(TAG, "绘制屏幕角点标记 - View尺寸: " + width + "x" + height +
                  ", 屏幕尺寸: " + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);

            // 使用Canvas尺寸作为角点范围
            float screenWidth = width;
            float screenHeight = height;

            // 创建洋红色画笔用于绘制角点标记
            Paint cornerPaint = new Paint();
            cornerPaint.setColor(Color.MAGENTA);
            cornerPaint.setStyle(Paint.Style.FILL);
            cornerPaint.setAntiAlias(true);

            // 创建文字画笔
            Paint textPaint = new Paint();
            textPaint.setColor(Color.MAGENTA);
            textPaint.setTextSize(12);
            textPaint.setAntiAlias(true);
            textPaint.setStyle(Paint.Style.FILL);

            // 创建背景画笔
            Paint bgPaint = new Paint();
            bgPaint.setColor(Color.WHITE);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setAlpha(200);

            // 四个角点在悬浮窗坐标系中的位置
            // 悬浮窗View的坐标系原点在(0,0)，向右向下为正方向
            float cornerRadius = 6;

            // 左上角 (0, 0) - 悬浮窗坐标系原点
            float topLeftX = 0;
            float topLeftY = 0;
            // Corner dots are centred on the corner points, so only a quarter of each dot is
            // visible.
            canvas.drawCircle(topLeftX, topLeftY, cornerRadius, cornerPaint);
            drawCornerLabel(canvas, "左上", topLeftX, topLeftY, textPaint, bgPaint, "left");

            // 右上角 (width, 0)
            float topRightX = screenWidth;
            float topRightY = 0;
            canvas.drawCircle(topRightX, topRightY, cornerRadius, cornerPaint);
            drawCornerLabel(canvas, "右上", topRightX, topRightY, textPaint, bgPaint, "right");

            // 左下角 (0, height)
            float bottomLeftX = 0;
            float bottomLeftY = screenHeight;
            canvas.drawCircle(bottomLeftX, bottomLeftY, cornerRadius, cornerPaint);
            drawCornerLabel(canvas, "左下", bottomLeftX, bottomLeftY, textPaint, bgPaint, "left");

            // 右下角 (width, height)
            float bottomRightX = screenWidth;
            float bottomRightY = screenHeight;
            canvas.drawCircle(bottomRightX, bottomRightY, cornerRadius, cornerPaint);
            drawCornerLabel(canvas, "右下", bottomRightX, bottomRightY, textPaint, bgPaint, "right");

            // 在屏幕中心显示所有角点坐标信息
            drawCornerCoordinates(canvas, topLeftX, topLeftY, topRightX, topRightY,
                                bottomLeftX, bottomLeftY, bottomRightX, bottomRightY, textPaint, bgPaint);

            // 记录四个角点的坐标信息
            Log.d(TAG, "屏幕四个角点坐标:");
            Log.d(TAG, "  左上角: (" + topLeftX + ", " + topLeftY + ")");
            Log.d(TAG, "  右上角: (" + topRightX + ", " + topRightY + ")");
            Log.d(TAG, "  左下角: (" + bottomLeftX + ", " + bottomLeftY + ")");
            Log.d(TAG, "  右下角: (" + bottomRightX + ", " + bottomRightY + ")");
        } catch (Exception e) {
            Log.e(TAG, "绘制屏幕角点标记失败", e);
        }
    }

    /**
     * 绘制角点标签
     */
    private void drawCornerLabel(Canvas canvas, String label, float x, float y,
                               Paint textPaint, Paint bgPaint, String position) {
        try {
            // 计算标签位置
            Rect textBounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), textBounds);

            float labelX, labelY;

            // Any position other than "left" places the label left of the point; labels always go
            // below the point, so those for the two bottom corners fall below the canvas.
            if ("left".equals(position)) {
                // 左侧标签，放在角点右侧
                labelX = x + 10;
                labelY = y + textBounds.height() + 5;
            } else {
                // 右侧标签，放在角点左侧
                labelX = x - textBounds.width() - 10;
                labelY = y + textBounds.height() + 5;
            }

            // 绘制文字背景
            canvas.drawRect(labelX - 2, labelY - textBounds.height() - 2,
                          labelX + textBounds.width() + 2, labelY + 2, bgPaint);

            // 绘制标签文字
            canvas.drawText(label, labelX, labelY, textPaint);

        } catch (Exception e) {
            Log.e(TAG, "绘制角点标签失败", e);
        }
    }

    /**
     * 绘制所有角点坐标信息
     */
    private void drawCornerCoordinates(Canvas canvas, float tlX, float tlY,
                                     float trX, float trY,
                                     float blX, float blY,
                                     float brX, float brY,
                                     Paint textPaint, Paint bgPaint) {
        try {
            // 创建专门用于坐标显示的文字画笔
            Paint coordTextPaint = new Paint();
            coordTextPaint.setColor(Color.CYAN);
            coordTextPaint.setTextSize(10);
            coordTextPaint.setAntiAlias(true);
            coordTextPaint.setStyle(Paint.Style.FILL);

            // 计算显示位置（5行文字在屏幕中央垂直居中）
            float centerX = (tlX + trX) / 2;
            float startY = (tlY + blY) / 2 - 5 * 15f / 2;

            // 准备坐标信息文本
            String[] coordinateLines = {
                "屏幕角点坐标:",
                "左上: (" + (int)tlX + ", " + (int)tlY + ")",
                "右上: (" + (int)trX + ", " + (int)trY + ")",
                "左下: (" + (int)blX + ", " + (int)blY + ")",
                "右下: (" + (int)brX + ", " + (int)brY + ")"
            };

            // 逐行绘制坐标信息
            for (int i = 0; i < coordinateLines.length; i++) {
                String line = coordinateLines[i];

                // 计算文字边界
                Rect textBounds = new Rect();
                coordTextPaint.getTextBounds(line, 0, line.length(), textBounds);

                // 计算文字位置（居中对齐）
                float textX = centerX - textBounds.width() / 2;
                // Each line is centred by its own measured width and sits 15 px below the previous
                // one.
                float textY = startY + i * 15 + textBounds.height(); // 每行间距15px

                // 绘制文字背景
                canvas.drawRect(textX - 2, textY - textBounds.height() - 2,
                              textX + textBounds.width() + 2, textY + 2, bgPaint);

                // 绘制文字
                canvas.drawText(line, textX, textY, coordTextPaint);
            }

        } catch (Exception e) {
            Log.e(TAG, "绘制角点坐标信息失败", e);
        }
    }

    /**
     * 测试悬浮窗坐标系统是否准确
     */
    public void testOverlayCoordinateSystem() {
        // Adds a 100x100 view placed by margins at the screen centre and a full-size view that
        // draws a cross at half the real screen size. After 500 ms it logs where the small view
        // actually landed, and 3 s later it removes both views. It does not call showOverlay, so
        // the views are visible only while the container is already attached.
        Log.d(TAG, "=== 开始测试悬浮窗坐标系统 ===");

        try {
            // 1. 获取屏幕尺寸信息
            ScreenResolutionUtil.ScreenInfo screenInfo =
                    ScreenResolutionUtil.getScreenInfo(context);

            // 2. 创建一个简单的View来直观测试LayoutParams定位
            View testCoordinateView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    // 绘制中心十字标线
                    Paint crossPaint = new Paint();
                    crossPaint.setColor(Color.RED);
                    crossPaint.setStyle(Paint.Style.STROKE);
                    crossPaint.setStrokeWidth(5);
                    crossPaint.setAntiAlias(true);

                    int centerX = getWidth() / 2;
                    int centerY = getHeight() / 2;
                    int crossSize = 20;

                    // 水平线
                    canvas.drawLine(centerX - crossSize, centerY, centerX + crossSize, centerY, crossPaint);
                    // 垂直线
                    canvas.drawLine(centerX, centerY - crossSize, centerX, centerY + crossSize, crossPaint);

                    // 绘制边界框
                    Paint borderPaint = new Paint();
                    borderPaint.setColor(Color.BLUE);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(3);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);

                    Log.d(TAG, "测试View绘制 - View尺寸: " + getWidth() + "x" + getHeight() +
                          ", 中心点: (" + centerX + ", " + centerY + ")");
                }
            };

            // 测试LayoutParams定位：使用leftMargin/topMargin定位
            int targetScreenX = (screenInfo.realWidth - 100) / 2;   // 水平居中
            // For a 1080x2400 screen, the target is ((1080 − 100) / 2, (2400 − 100) / 2) = (490,
            // 1150).
            int targetScreenY = (screenInfo.realHeight - 100) / 2;  // 垂直居中

            FrameLayout.LayoutParams testParams;

            // 使用leftMargin/topMargin定位相对于容器的偏移
            testParams = new FrameLayout.LayoutParams(100, 100);
            testParams.leftMargin = targetScreenX;  // 相对于容器左边缘的距离
            testParams.topMargin = targetScreenY;   // 相对于容器上边缘的距离
            testParams.gravity = Gravity.TOP | Gravity.START;

            Log.d(TAG, "测试方法1: 使用leftMargin/topMargin - 设置位置: (" + targetScreenX + ", " + targetScreenY + ")");

            testCoordinateView.setLayoutParams(testParams);
            testCoordinateView.setTag("test_coordinate_view");
            testCoordinateView.setBackgroundColor(Color.argb(100, 0, 255, 0)); // 半透明绿色

            // 添加到悬浮窗容器
            overlayContainer.addView(testCoordinateView);

            // 3. 创建绝对坐标测试（如果悬浮窗是全屏的）
            View absoluteTestView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    // 绘制屏幕中心十字标线（使用屏幕尺寸）
                    Paint crossPaint = new Paint();
                    crossPaint.setColor(Color.MAGENTA);
                    crossPaint.setStyle(Paint.Style.STROKE);
                    crossPaint.setStrokeWidth(8);
                    crossPaint.setAntiAlias(true);

                    int screenCenterX = screenInfo.realWidth / 2;
                    int screenCenterY = screenInfo.realHeight / 2;
                    int crossSize = 50;

                    // 水平线
                    canvas.drawLine(screenCenterX - crossSize, screenCenterY, screenCenterX + crossSize, screenCenterY, crossPaint);
                    // 垂直线
                    canvas.drawLine(screenCenterX, screenCenterY - crossSize, screenCenterX, screenCenterY + crossSize, crossPaint);
                    // 中心圆点
                    canvas.drawCircle(screenCenterX, screenCenterY, 30, crossPaint);

                    Log.d(TAG, "绝对坐标测试View绘制 - 屏幕中心: (" + screenCenterX + ", " + screenCenterY + ")");
                }
            };

            FrameLayout.LayoutParams absoluteParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            absoluteParams.gravity = Gravity.TOP | Gravity.START;
            absoluteTestView.setLayoutParams(absoluteParams);
            absoluteTestView.setTag("absolute_test_view");
            absoluteTestView.setBackgroundColor(Color.TRANSPARENT);
            overlayContainer.addView(absoluteTestView);

            // 4. 验证测试View的实际位置
            new Handler().postDelayed(() -> {
                try {
                    int[] testViewLocation = new int[2];
                    testCoordinateView.getLocationOnScreen(testViewLocation);

                    int actualX = testViewLocation[0];
                    int actualY = testViewLocation[1];

                    int expectedX = targetScreenX;
                    int expectedY = targetScreenY;

                    // A difference equal to the container's own screen offset shows that margins
                    // are measured from the container, not from the screen.
                    int offsetX = actualX - expectedX;
                    int offsetY = actualY - expectedY;

                    Log.d(TAG, "=== 悬浮窗坐标测试结果 ===");
                    Log.d(TAG, "预期位置: (" + expectedX + ", " + expectedY + ")");
                    Log.d(TAG, "实际位置: (" + actualX + ", " + actualY + ")");
                    Log.d(TAG, "位置差异: X=" + offsetX + ", Y=" + offsetY);
                    Log.d(TAG, "屏幕尺寸: " + screenInfo.realWidth + "x" + screenInfo.realHeight);
                    Log.d(TAG, "可用尺寸: " + screenInfo.availableWidth + "x" + screenInfo.availableHeight);
                    Log.d(TAG, "状态栏高度: " + screenInfo.statusBarHeight);
                    Log.d(TAG, "导航栏高度: " + screenInfo.navigationBarHeight);

                    if (offsetX == 0 && offsetY == 0) {
                        Log.d(TAG, "悬浮窗坐标完全准确！");
                    } else {
                        Log.w(TAG, "悬浮窗坐标存在偏移！");
                        // An offset equal to the status bar height is logged as expected; other
                        // positive offsets get the warning lines below.
                        if (offsetY == screenInfo.statusBarHeight) {
                            Log.d(TAG, "Y轴偏移等于状态栏高度，这是正常的");
                        } else if (offsetY > 0) {
                            Log.w(TAG, "Y轴向下偏移，可能原因：");
                            Log.w(TAG, "1. 悬浮窗受到系统UI影响");
                            Log.w(TAG, "2. LayoutParams的topMargin计算有误");
                            Log.w(TAG, "3. 悬浮窗的坐标系统与屏幕坐标系统不一致");
                        }
                    }

                    // 3秒后清理测试View
                    new Handler().postDelayed(() -> {
                        try {
                            // Removal runs 3 s after the check, or 3.5 s after the views were
                            // added.
                            overlayContainer.removeView(testCoordinateView);
                            overlayContainer.removeView(absoluteTestView);
                            Log.d(TAG, "测试View已移除");
                        } catch (Exception e) {
                            Log.e(TAG, "移除测试View失败", e);
                        }
                    }, 3000);

                } catch (Exception e) {
                    Log.e(TAG, "获取测试View位置失败", e);
                }
            }, 500);

        } catch (Exception e) {
            Log.e(TAG, "测试悬浮窗坐标系统失败", e);
        }
    }

    /**
     * 测试文本块的相对位置关系
     */
    public void testTextBlockRelativePositions(String translationJson) {
        // Parses only "text_block", logs centre distances between each pair among the first five
        // blocks, and then overlays their boxes for five seconds.
        Log.d(TAG, "=== 开始测试文本块相对位置关系 ===");
        try {
            // 解析JSON数据
            JSONObject jsonObject = JSONObject.parseObject(translationJson);
            JSONArray textBlocksArray = jsonObject.getJSONArray("text_block");

            // An empty array also stops here, so no overlay is added.
            if (textBlocksArray == null || textBlocksArray.isEmpty()) {
                Log.e(TAG, "没有文本块数据");
                return;
            }

            TextBlockSet textBlockSet = TextBlockSet.fromJson(textBlocksArray);

            // 测试前5个文本块的相对位置
            int maxBlocks = Math.min(5, textBlockSet.size());

            // At most five blocks are compared; a null block is skipped, but its index still
            // counts toward the five.
            for (int i = 0; i < maxBlocks; i++) {
                TextBlock textBlock = textBlockSet.getTextBlock(i);
                if (textBlock == null || textBlock.getBlockCoordinate() == null) {
                    continue;
                }

                Coordinate coordinate = textBlock.getBlockCoordinate();
                int left = coordinate.getLeft();
                int top = coordinate.getTop();
                int right = coordinate.getRight();
                int bottom = coordinate.getBottom();
                int width = coordinate.getWidth();
                int height = coordinate.getHeight();

                Log.d(TAG, "文本块 " + i + " - 坐标: (" + left + "," + top + "," + right + "," + bottom +
                      "), 尺寸: " + width + "x" + height);

                // 计算与其他文本块的相对位置
                int centerX = left + width / 2;
                // Centres use integer division, so a width of 101 puts centreX 50 px right of
                // left.
                int centerY = top + height / 2;

                // Only pairs with j greater than i are compared, so five blocks give at most ten
                // pairs.
                for (int j = i + 1; j < maxBlocks; j++) {
                    TextBlock otherTextBlock = textBlockSet.getTextBlock(j);
                    if (otherTextBlock == null || otherTextBlock.getBlockCoordinate() == null) {
                        continue;
                    }

                    Coordinate otherCoordinate = otherTextBlock.getBlockCoordinate();
                    int otherLeft = otherCoordinate.getLeft();
                    int otherTop = otherCoordinate.getTop();
                    int otherCenterX = otherLeft + otherCoordinate.getWidth() / 2;
                    int otherCenterY = otherTop + otherCoordinate.getHeight() / 2;

                    int deltaX = Math.abs(otherCenterX - centerX);
                    // For example, deltas (3, 4) give a total distance of 5.00.
                    int deltaY = Math.abs(otherCenterY - centerY);

                    Log.d(TAG, "  与文本块 " + j + " 的距离: X=" + deltaX + ", Y=" + deltaY +
                          ", 总距离=" + String.format("%.2f", Math.sqrt(deltaX * deltaX + deltaY * deltaY)));
                }
            }

            // 创建测试覆盖层
            createTestOverlayForTextBlocks(textBlockSet, maxBlocks);

        } catch (Exception e) {
            Log.e(TAG, "测试文本块相对位置关系失败", e);
        }
    }

    /**
     * 为文本块创建测试覆盖层
     */
    private void createTestOverlayForTextBlocks(TextBlockSet textBlockSet, int maxBlocks) {
        // A full-size view draws each block's box, centre dot and index in one of four colours
        // that repeat by index; it is removed after five seconds.
        try {
            View testView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    // 为每个文本块绘制不同颜色的标记
                    for (int i = 0; i < maxBlocks; i++) {
                        TextBlock textBlock = textBlockSet.getTextBlock(i);
                        if (textBlock == null || textBlock.getBlockCoordinate() == null) {
                            continue;
                        }

                        Coordinate coordinate = textBlock.getBlockCoordinate();
                        int left = coordinate.getLeft();
                        int top = coordinate.getTop();
                        int right = coordinate.getRight();
                        int bottom = coordinate.getBottom();

                        // 设置不同颜色（四色循环）
                        switch (i % 4) {
                            case 0: paint.setColor(Color.RED); break;
                            case 1: paint.setColor(Color.GREEN); break;
                            case 2: paint.setColor(Color.BLUE); break;
                            case 3: paint.setColor(Color.YELLOW); break;
                        }

                        // The same paint is reused for every block; the switch resets its colour
                        // at the top of each iteration, after the white label colour from the
                        // previous block.
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(3);

                        // 绘制边界框
                        canvas.drawRect(left, top, right, bottom, paint);

                        // 绘制中心点
                        paint.setStyle(Paint.Style.FILL);
                        int centerX = left + (right - left) / 2;
                        int centerY = top + (bottom - top) / 2;
                        canvas.drawCircle(centerX, centerY, 5, paint);

                        // 绘制文本编号
                        paint.setColor(Color.WHITE);
                        paint.setTextSize(16);
                        // The index label sits 5 px in from the left edge, with its baseline 20 px
                        // below the block top.
                        canvas.drawText("" + i, left + 5, top + 20, paint);

                        Log.d(TAG, "绘制测试覆盖层 - 文本块 " + i + ": (" + left + "," + top + "," + right + "," + bottom + ")");
                    }
                }
            };

            FrameLayout.LayoutParams testParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            testParams.gravity = Gravity.TOP | Gravity.START;
            testView.setLayoutParams(testParams);
            testView.setTag("test_text_blocks_overlay");
            testView.setBackgroundColor(Color.TRANSPARENT);

            overlayContainer.addView(testView);

            // 5秒后移除测试覆盖层
            new Handler().postDelayed(() -> {
                try {
                    // The view is removed after five seconds whether or not the container is still
                    // attached.
                    overlayContainer.removeView(testView);
                    Log.d(TAG, "测试文本块覆盖层已移除");
                } catch (Exception e) {
                    Log.e(TAG, "移除测试文本块覆盖层失败", e);
                }
            }, 5000);

        } catch (Exception e) {
            Log.e(TAG, "创建测试文本块覆盖层失败", e);
        }
    }

    /**
     * 使用绝对坐标渲染翻译结果
     * 使用原始坐标系，不进行相对坐标修正
     */
    public void renderTranslationWithAbsoluteCoordinates(String translationJson, int screenWidth, int screenHeight) {
        // Parses like renderTranslation, but skips the scale ratios and the container offset; one
        // full-size view draws every block at its raw coordinates.
        Log.d(TAG, "开始使用绝对坐标渲染翻译结果，屏幕尺寸: " + screenWidth + "x" + screenHeight);

        // 记录当前屏幕信息用于调试
        ScreenResolutionUtil.logScreenInfo(context);

        try {
            // 解析JSON数据
            JSONObject jsonObject = JSONObject.parseObject(translationJson);
            JSONArray textBlocksArray = jsonObject.getJSONArray("text_block");
            JSONArray translatedTextsArray = jsonObject.getJSONArray("translated_text");

            // A missing array returns before the current overlay is cleared.
            if (textBlocksArray == null || translatedTextsArray == null) {
                Log.e(TAG, "Invalid translation data structure");
                return;
            }

            // 转换为TextBlockSet对象
            TextBlockSet textBlockSet = TextBlockSet.fromJson(textBlocksArray);

            // 提取翻译文本
            List<String> translatedTexts = new ArrayList<>();
            for (int i = 0; i < translatedTextsArray.size(); i++) {
                translatedTexts.add(translatedTextsArray.getString(i));
            }

            Log.d(TAG, "解析到 " + textBlockSet.size() + " 个文本块");

            // 清除之前的覆盖层
            clearOverlays();

            // 先确保悬浮窗已隐藏，然后创建新的容器
            if (isShowing) {
                // Same reason as in renderTranslation: it covers a clearOverlays call that failed
                // before hiding.
                hideOverlay();
            }

            // 使用绝对坐标创建覆盖层
            createAbsoluteCoordinateOverlay(textBlockSet, translatedTexts);

            // 显示覆盖层
            showOverlay();

        } catch (Exception e) {
            Log.e(TAG, "Error in renderTranslationWithAbsoluteCoordinates", e);
        }
    }

    /**
     * 创建使用绝对坐标的覆盖层
     */
    private void createAbsoluteCoordinateOverlay(TextBlockSet textBlockSet, List<String> translatedTexts) {
        // All layout happens inside onDraw, so font fitting and wrapping run again on every redraw
        // of this single view.
        try {
            View absoluteView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    // 获取真实屏幕信息用于调试
                    ScreenResolutionUtil.ScreenInfo screenInfo = ScreenResolutionUtil.getScreenInfo(context);
                    Log.d(TAG, "=== Canvas绘制调试信息 ===");
                    Log.d(TAG, "View尺寸: " + getWidth() + "x" + getHeight());
                    Log.d(TAG, "屏幕尺寸: " + screenInfo.realWidth + "x" + screenInfo.realHeight);
                    Log.d(TAG, "可用尺寸: " + screenInfo.availableWidth + "x" + screenInfo.availableHeight);

                    // 检查Canvas的变换矩阵
                    Matrix matrix = canvas.getMatrix();
                    // The nine values of the canvas matrix, in row order, show any scale or
                    // translation applied to this view's drawing.
                    float[] values = new float[9];
                    matrix.getValues(values);
                    Log.d(TAG, "Canvas变换矩阵: [" +
                          String.format("%.2f", values[0]) + ", " + String.format("%.2f", values[1]) + ", " + String.format("%.2f", values[2]) + ", " +
                          String.format("%.2f", values[3]) + ", " + String.format("%.2f", values[4]) + ", " + String.format("%.2f", values[5]) + ", " +
                          String.format("%.2f", values[6]) + ", " + String.format("%.2f", values[7]) + ", " + String.format("%.2f", values[8]) + "]");

                    // 获取View在屏幕上的绝对位置
                    int[] location = new int[2];
                    // The view's screen position is logged for comparison with the raw block
                    // coordinates drawn below.
                    getLocationOnScreen(location);
                    Log.d(TAG, "View屏幕位置: (" + location[0] + ", " + location[1] + ")");

                    // 绘制所有文本块
                    for (int i = 0; i < textBlockSet.size(); i++) {
                        TextBlock textBlock = textBlockSet.getTextBlock(i);
                        if (textBlock == null || textBlock.getBlockCoordinate() == null) {
                            continue;
                        }

                        // Pairs translations with blocks by index, giving an empty string when the
                        // translation list is shorter.
                        String translatedText = i < translatedTexts.size() ? translatedTexts.get(i) : "";

                        // 使用原始坐标（不进行容器偏移修正）
                        Coordinate coordinate = textBlock.getBlockCoordinate();
                        int left = coordinate.getLeft();
                        int top = coordinate.getTop();
                        int right = coordinate.getRight();
                        int bottom = coordinate.getBottom();
                        int width = coordinate.getWidth();
                        int height = coordinate.getHeight();

                        Log.d(TAG, "绝对坐标覆盖层 - 文本块 " + i + " 使用原始坐标: (" + left + "," + top + "," + right + "," + bottom + ")");

                        Log.d(TAG, "文本块 " + i + " 坐标: (" + left + "," + top + "," + right + "," + bottom + "), 尺寸: " + width + "x" + height + ", 文本: " + translatedText);

                        // 验证坐标是否在View范围内
                        if (left < 0 || top < 0 || right > getWidth() || bottom > getHeight()) {
                            // Only logs; a block outside the view is still drawn, and the canvas
                            // clips whatever falls outside.
                            Log.w(TAG, "文本块 " + i + " 坐标超出View范围！View尺寸: " + getWidth() + "x" + getHeight());
                        }

                        // 获取其他参数
                        int originalTextSize = (int) textBlock.getTextSize();
                        boolean isVertical = textBlock.isVertical();
                        int direction = textBlock.getDirection();
                        int shadowSize = textBlock.getShadowSize();

                        // 计算最优字体大小
                        int textSize = calculateOptimalTextSize(translatedText, width, height, originalTextSize, isVertical);

                        // 获取颜色参数
                        List<Integer> foregroundColor = textBlock.getForegroundColor();
                        List<Integer> backgroundColor = textBlock.getBackgroundColor();

                        int fontR = 0, fontG = 0, fontB = 0;
                        int bgR = 0, bgG = 0, bgB = 0;

                        if (foregroundColor != null && foregroundColor.size() >= 3) {
                            fontR = foregroundColor.get(0);
                            fontG = foregroundColor.get(1);
                            fontB = foregroundColor.get(2);
                        }

                        if (backgroundColor != null && backgroundColor.size() >= 3) {
                            bgR = backgroundColor.get(0);
                            bgG = backgroundColor.get(1);
                            bgB = backgroundColor.get(2);
                        }

                        // 绘制背景
                        Paint bgPaint = new Paint();
                        // A fixed white fill with alpha 200 out of 255 is used here, whatever the
                        // block's colours.
                        bgPaint.setColor(Color.argb(200, 255, 255, 255));
                        bgPaint.setStyle(Paint.Style.FILL);
                        // The block is filled at its raw edges in view coordinates, with no
                        // rotation applied.
                        canvas.drawRect(left, top, right, bottom, bgPaint);

                        // 创建文字画笔
                        Paint fillPaint = new Paint();
                        fillPaint.setAntiAlias(true);
                        fillPaint.setSubpixelText(true);
                        fillPaint.setTextAlign(Paint.Align.LEFT);
                        fillPaint.setStyle(Paint.Style.FILL);
                        fillPaint.setColor(Color.rgb(fontR, fontG, fontB));
                        fillPaint.setTextSize(textSize);
                        Typeface typeface = FontUtils.getNotoSansSCRegular(context);
                        fillPaint.setTypeface(typeface);

                        // 创建描边画笔
                        Paint strokePaint = new Paint();
                        strokePaint.setAntiAlias(true);
                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setTextAlign(Paint.Align.LEFT);
                        strokePaint.setColor(Color.rgb(bgR, bgG, bgB));
                        strokePaint.setTextSize(textSize);
                        strokePaint.setTypeface(typeface);

                        // Same outline rule as createTextOverlay: shadowSize when it is positive,
                        // else 2% of the fitted size.
                        if (shadowSize > 0) {
                            strokePaint.setStrokeWidth(shadowSize);
                        } else {
                            strokePaint.setStrokeWidth(textSize * 0.02f);
                        }

                        // 保存Canvas状态
                        canvas.save();

                        // 应用旋转
                        if (direction != 0) {
                            // The pivot is the block centre in view coordinates, because the box
                            // here starts at (left, top) instead of (0,0).
                            canvas.rotate(direction, left + width / 2f, top + height / 2f);
                        }

                        // 渲染文本
                        if (isVertical) {
                            // left and top are passed as the box origin, which the renderers add
                            // to every position they compute.
                            renderVerticalText(canvas, translatedText, textSize, fillPaint, strokePaint,
                                             left, top, width, height);
                        } else {
                            renderHorizontalText(canvas, translatedText, textSize, fillPaint, strokePaint,
                                               left, top, width, height);
                        }

                        // 恢复Canvas状态
                        canvas.restore();

                        Log.d(TAG, "绝对坐标绘制文本块 " + i + ": 位置(" + left + "," + top + "," + right + "," + bottom + "), 文本: " + translatedText);
                    }
                }
            };

            // 设置布局参数 - 使用全屏参数，无需容器位置修正
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            layoutParams.gravity = Gravity.TOP | Gravity.START;

            absoluteView.setLayoutParams(layoutParams);
            absoluteView.setTag("absolute_coordinate_overlay");
            absoluteView.setBackgroundColor(Color.TRANSPARENT);

            // 添加到容器
            overlayContainer.addView(absoluteView);

            Log.d(TAG, "绝对坐标覆盖层创建完成");

        } catch (Exception e) {
            Log.e(TAG, "创建绝对坐标覆盖层失败", e);
        }
    }



    /**
     * 测试简单坐标定位
     * 在屏幕不同位置绘制不同颜色的标记，用于验证坐标系统
     */
    public void simpleCoordinateTest() {
        // Clears existing content, shows a full-size test view with markers at fixed and derived
        // positions, and hides the container after five seconds; the test view stays inside the
        // container until the next clearOverlays removes it.
        Log.d(TAG, "=== 开始简单坐标测试 ===");

        try {
            // 清除现有覆盖层
            clearOverlays();

            // 创建全屏测试View
            View testView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    Log.d(TAG, "简单坐标测试 - View尺寸: " + getWidth() + "x" + getHeight());

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(5);

                    // 左上角标记（红色）
                    paint.setColor(Color.RED);
                    // The text is drawn with the same stroke paint, 5 px wide, at Paint's default
                    // size of 12 px, so the labels come out as thick outlines.
                    canvas.drawRect(0, 0, 100, 100, paint);
                    canvas.drawText("左上角", 10, 50, paint);
                    Log.d(TAG, "绘制左上角标记: (0,0,100,100)");

                    // 中心标记（绿色）
                    paint.setColor(Color.GREEN);
                    int centerX = getWidth() / 2;
                    int centerY = getHeight() / 2;
                    int halfSize = 50;
                    int leftX = centerX - halfSize;
                    int topY = centerY - halfSize;
                    int rightX = centerX + halfSize;
                    int bottomY = centerY + halfSize;

                    canvas.drawRect(leftX, topY, rightX, bottomY, paint);
                    canvas.drawText("中心", centerX - 20, centerY, paint);
                    Log.d(TAG, "绘制中心标记: (" + leftX + "," + topY + "," + rightX + "," + bottomY + ")");

                    // 右下角标记（蓝色）
                    paint.setColor(Color.BLUE);
                    // The bottom-right square comes from the view size, so it marks the view's
                    // corner even when that differs from the screen's.
                    int rightBottomLeft = getWidth() - 100;
                    int rightBottomTop = getHeight() - 100;
                    canvas.drawRect(rightBottomLeft, rightBottomTop,
                                  getWidth(), getHeight(), paint);
                    canvas.drawText("右下角", rightBottomLeft + 10, rightBottomTop + 50, paint);
                    Log.d(TAG, "绘制右下角标记: (" + rightBottomLeft + "," + rightBottomTop + "," +
                          getWidth() + "," + getHeight() + ")");

                    // 固定坐标标记（黄色）- 总是在(200,200)位置
                    paint.setColor(Color.YELLOW);
                    canvas.drawRect(200, 200, 300, 300, paint);
                    canvas.drawText("固定坐标", 210, 250, paint);
                    Log.d(TAG, "绘制固定坐标标记: (200,200,300,300)");

                    // 获取真实屏幕信息并绘制屏幕中心
                    ScreenResolutionUtil.ScreenInfo screenInfo = ScreenResolutionUtil.getScreenInfo(context);
                    paint.setColor(Color.MAGENTA);
                    // This square uses the real screen size instead of the view size, so its
                    // distance from the green centre square shows how the two sizes differ.
                    int screenCenterX = screenInfo.realWidth / 2;
                    int screenCenterY = screenInfo.realHeight / 2;
                    int screenHalfSize = 50;
                    int screenLeftX = screenCenterX - screenHalfSize;
                    int screenTopY = screenCenterY - screenHalfSize;
                    int screenRightX = screenCenterX + screenHalfSize;
                    int screenBottomY = screenCenterY + screenHalfSize;

                    canvas.drawRect(screenLeftX, screenTopY, screenRightX, screenBottomY, paint);
                    canvas.drawText("屏幕中心", screenCenterX - 30, screenCenterY, paint);
                    Log.d(TAG, "绘制屏幕中心标记: (" + screenLeftX + "," + screenTopY + "," + screenRightX + "," + screenBottomY + ")");

                    // 获取View位置信息
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    Log.d(TAG, "View屏幕位置: (" + location[0] + ", " + location[1] + ")");
                }
            };

            // 设置全屏布局参数
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );
            layoutParams.gravity = Gravity.TOP | Gravity.START;

            testView.setLayoutParams(layoutParams);
            testView.setTag("simple_coordinate_test");
            testView.setBackgroundColor(Color.TRANSPARENT);

            // 添加到容器并显示
            overlayContainer.addView(testView);
            showOverlay();

            // 5秒后自动清理
            new Handler().postDelayed(() -> {
                try {
                    hideOverlay();
                    Log.d(TAG, "简单坐标测试完成");
                } catch (Exception e) {
                    Log.e(TAG, "移除简单坐标测试失败", e);
                }
            }, 5000);

        } catch (Exception e) {
            Log.e(TAG, "简单坐标测试失败", e);
        }
    }

    /**
     * 使用WindowManager直接控制每个文本块的位置
     * 为每个文本块创建独立的WindowManager覆盖层
     */
    public void renderTranslationWithWindowManager(String translationJson, int screenWidth, int screenHeight) {
        // Parses and clears like renderTranslation, then gives each block its own WindowManager
        // window through createWindowManagerOverlay; showOverlay is not called, so
        // overlayContainer stays detached.
        Log.d(TAG, "开始使用WindowManager直接控制位置渲染，屏幕尺寸: " + screenWidth + "x" + screenHeight);

        // 记录当前屏幕信息用于调试
        ScreenResolutionUtil.ScreenInfo screenInfo = ScreenResolutionUtil.getScreenInfo(context);
        Log.d(TAG, "WindowManager渲染调试信息:");
        Log.d(TAG, "  屏幕尺寸: " + screenInfo.realWidth + "x" + screenInfo.realHeight);
        Log.d(TAG, "  可用尺寸: " + screenInfo.availableWidth + "x" + screenInfo.availableHeight);
        Log.d(TAG, "  状态栏高度: " + screenInfo.statusBarHeight);
        Log.d(TAG, "  导航栏高度: " + screenInfo.navigationBarHeight);

        try {
            // 解析JSON数据
            JSONObject jsonObject = JSONObject.parseObject(translationJson);
            JSONArray textBlocksArray = jsonObject.getJSONArray("text_block");
            JSONArray translatedTextsArray = jsonObject.getJSONArray("translated_text");

            if (textBlocksArray == null || translatedTextsArray == null) {
                Log.e(TAG, "Invalid translation data structure");
                return;
            }

            // 转换为TextBlockSet对象
            TextBlockSet textBlockSet = TextBlockSet.fromJson(textBlocksArray);

            // 提取翻译文本
            List<String> translatedTexts = new ArrayList<>();
            for (int i = 0; i < translatedTextsArray.size(); i++) {
                translatedTexts.add(translatedTextsArray.getString(i));
            }

            Log.d(TAG, "解析到 " + textBlockSet.size() + " 个文本块");

            // 清除之前的覆盖层
            clearOverlays();

            // 先确保悬浮窗已隐藏
            if (isShowing) {
                // Same reason as in renderTranslation: it covers a clearOverlays call that failed
                // before hiding.
                hideOverlay();
            }

            // 为每个文本块创建独立的WindowManager覆盖层
            for (int i = 0; i < textBlockSet.size(); i++) {
                TextBlock textBlock = textBlockSet.getTextBlock(i);
                // Blocks without a coordinate get no window at all.
                if (textBlock == null || textBlock.getBlockCoordinate() == null) {
                    continue;
                }

                String translatedText = i < translatedTexts.size() ? translatedTexts.get(i) : "";
                createWindowManagerOverlay(textBlock, translatedText, i);
            }

        } catch (Exception e) {
            Log.e(TAG, "Error in renderTranslationWithWindowManager", e);
        }
    }

    /**
     * 为单个文本块创建WindowManager覆盖层
     *
     */
    private void createWindowManagerOverlay(TextBlock textBlock, String translatedText, int index) {
        try {
            // Builds a window exactly the size of the block, fills it with translucent white and
            // draws the fitted text in it, then places the window at the block's screen position
            // minus the container's current position.
            Coordinate coordinate = textBlock.getBlockCoordinate();
            int left = coordinate.getLeft();
            int top = coordinate.getTop();
            int right = coordinate.getRight();
            int bottom = coordinate.getBottom();
            int width = coordinate.getWidth();
            int height = coordinate.getHeight();

            // 获取其他参数
            int originalTextSize = (int) textBlock.getTextSize();
            boolean isVertical = textBlock.isVertical();
            int direction = textBlock.getDirection();
            int shadowSize = textBlock.getShadowSize();

            // 计算最优字体大小
            int textSize = calculateOptimalTextSize(translatedText, width, height, originalTextSize, isVertical);

            // 获取颜色参数
            List<Integer> foregroundColor = textBlock.getForegroundColor();
            List<Integer> backgroundColor = textBlock.getBackgroundColor();

            // Each colour variable is assigned exactly once on each branch, which keeps it
            // effectively final, and Java requires that for locals read inside the anonymous View
            // below.
            int fontR, fontG, fontB;
            int bgR, bgG, bgB;

            if (foregroundColor != null && foregroundColor.size() >= 3) {
                fontR = foregroundColor.get(0);
                fontG = foregroundColor.get(1);
                fontB = foregroundColor.get(2);
            } else {
                fontR = 0;
                fontG = 0;
                fontB = 0;
            }

            if (backgroundColor != null && backgroundColor.size() >= 3) {
                bgR = backgroundColor.get(0);
                bgG = backgroundColor.get(1);
                bgB = backgroundColor.get(2);
            } else {
                bgR = 0;
                bgG = 0;
                bgB = 0;
            }

            // 创建独立的View用于渲染这个文本块
            View textBlockView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    // 绘制背景
                    Paint bgPaint = new Paint();
                    bgPaint.setColor(Color.argb(200, 255, 255, 255));
                    bgPaint.setStyle(Paint.Style.FILL);
                    // The fill covers the whole window and is drawn before any rotation, so it
                    // stays axis-aligned.
                    canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);

                    // 创建文字画笔
                    Paint fillPaint = new Paint();
                    fillPaint.setAntiAlias(true);
                    fillPaint.setSubpixelText(true);
                    fillPaint.setTextAlign(Paint.Align.LEFT);
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(Color.rgb(fontR, fontG, fontB));
                    fillPaint.setTextSize(textSize);
                    Typeface typeface = FontUtils.getNotoSansSCRegular(context);
                    fillPaint.setTypeface(typeface);

                    // 创建描边画笔
                    Paint strokePaint = new Paint();
                    strokePaint.setAntiAlias(true);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setTextAlign(Paint.Align.LEFT);
                    strokePaint.setColor(Color.rgb(bgR, bgG, bgB));
                    strokePaint.setTextSize(textSize);
                    strokePaint.setTypeface(typeface);

                    if (shadowSize > 0) {
                        strokePaint.setStrokeWidth(shadowSize);
                    } else {
                        strokePaint.setStrokeWidth(textSize * 0.02f);
                    }

                    // 保存Canvas状态
                    canvas.save();

                    // 应用旋转（围绕View中心）
                    if (direction != 0) {
                        // Rotation turns around the window centre, which is also the block centre.
                        float centerX = getWidth() / 2f;
                        float centerY = getHeight() / 2f;
                        canvas.rotate(direction, centerX, centerY);
                    }

                    // 渲染文本
                    if (isVertical) {
                        // The window's own size is the box, so layout starts at (0,0).
                        renderVerticalText(canvas, translatedText, textSize, fillPaint, strokePaint,
                                         0, 0, getWidth(), getHeight());
                    } else {
                        renderHorizontalText(canvas, translatedText, textSize, fillPaint, strokePaint,
                                           0, 0, getWidth(), getHeight());
                    }

                    // 恢复Canvas状态
                    canvas.restore();

                    // The logged values come from the block coordinates captured when the window
                    // was built.
                    Log.d(TAG, "WindowManager绘制文本块 " + index + ": 位置(" + left + "," + top + "," + right + "," + bottom + "), 文本: " + translatedText);
                }
            };

            // 创建WindowManager布局参数
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                width,  // 宽度适应文本块
                height, // 高度适应文本块
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            );

            // 直接设置屏幕坐标，需扣除容器位置偏移
            int[] containerLocation = new int[2];
            if (overlayContainer != null) {
                // Uses wherever the container reports itself at this moment; a null container
                // leaves the offset at (0,0).
                overlayContainer.getLocationOnScreen(containerLocation);
            }

            // 修正坐标：原始坐标 - 容器偏移
            int correctedX = left - containerLocation[0];
            // For example, a block top of 500 with the container at y 0 gives y = 500.
            int correctedY = top - containerLocation[1];

            // 直接设置WindowManager的x,y坐标（从屏幕左上角算起）
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // With TOP|START gravity, x and y are the window's top-left corner.
            layoutParams.x = correctedX;
            layoutParams.y = correctedY;

            Log.d(TAG, "WindowManager坐标设置 - 文本块 " + index + ": " +
                  "原始坐标(" + left + "," + top + "), " +
                  "容器位置(" + containerLocation[0] + "," + containerLocation[1] + "), " +
                  "修正坐标(" + correctedX + "," + correctedY + ")");

            // 添加到WindowManager
            windowManager.addView(textBlockView, layoutParams);
            // Recorded so that removeBlockWindows can detach the window later.
            blockWindows.add(textBlockView);

            // 验证位置
            new Handler().postDelayed(() -> {
                // After 100 ms, the logged difference between actual and requested position shows
                // any offset the system applied.
                try {
                    int[] actualLocation = new int[2];
                    textBlockView.getLocationOnScreen(actualLocation);

                    int actualX = actualLocation[0];
                    int actualY = actualLocation[1];

                    Log.d(TAG, "WindowManager位置验证 - 文本块 " + index + ": " +
                          "预期(" + layoutParams.x + "," + layoutParams.y + "), " +
                          "实际(" + actualX + "," + actualY + "), " +
                          "偏移: X=" + (actualX - layoutParams.x) + ", Y=" + (actualY - layoutParams.y));

                } catch (Exception e) {
                    Log.e(TAG, "获取WindowManager悬浮窗位置失败", e);
                }
            }, 100);

            Log.d(TAG, "WindowManager悬浮窗创建完成 - 文本块 " + index + ", 位置: (" + left + "," + top + "), 尺寸: " + width + "x" + height);

        } catch (Exception e) {
            Log.e(TAG, "创建WindowManager覆盖层失败 - 文本块 " + index, e);
        }
    }

    /**
     * 测试WindowManager坐标系统
     * 创建测试悬浮窗，验证WindowManager直接坐标控制的准确性
     */
    public void testWindowManagerCoordinates() {
        // Creates five 100x100 windows at chosen points and removes them all after five seconds.
        Log.d(TAG, "=== 开始WindowManager坐标测试 ===");

        try {
            ScreenResolutionUtil.ScreenInfo screenInfo = ScreenResolutionUtil.getScreenInfo(context);

            // 测试1：左上角 (0,0)
            createTestWindowManagerView(0, 0, 100, 100, Color.RED, "左上角(0,0)");

            // 测试2：屏幕中心
            int centerX = screenInfo.realWidth / 2 - 50;
            // For a 1080x2400 screen, the centre window's top-left corner is (490, 1150).
            int centerY = screenInfo.realHeight / 2 - 50;
            createTestWindowManagerView(centerX, centerY, 100, 100, Color.GREEN, "屏幕中心");

            // 测试3：右下角
            int rightX = screenInfo.realWidth - 100;
            int bottomY = screenInfo.realHeight - 100;
            // The bottom-right window touches the real screen corner.
            createTestWindowManagerView(rightX, bottomY, 100, 100, Color.BLUE, "右下角");

            // 测试4：固定坐标 (200,200)
            createTestWindowManagerView(200, 200, 100, 100, Color.YELLOW, "固定坐标(200,200)");

            // 测试5：状态栏下方 (0, 状态栏高度)
            createTestWindowManagerView(0, screenInfo.statusBarHeight, 100, 100, Color.MAGENTA, "状态栏下方");

            Log.d(TAG, "WindowManager坐标测试完成，5秒后自动清理");

            // 5秒后移除测试悬浮窗
            new Handler().postDelayed(() -> {
                try {
                    // If one removal throws, the loop stops and the list keeps all entries,
                    // including any already removed.
                    for (View testWindow : testWindows) {
                        windowManager.removeView(testWindow);
                    }
                    testWindows.clear();
                    Log.d(TAG, "WindowManager坐标测试清理完成");
                } catch (Exception e) {
                    Log.e(TAG, "清理WindowManager测试失败", e);
                }
            }, 5000);

        } catch (Exception e) {
            Log.e(TAG, "WindowManager坐标测试失败", e);
        }
    }

    /**
     * 创建测试WindowManager View
     */
    private void createTestWindowManagerView(int x, int y, int width, int height, int color, String label) {
        // Each test window shows its colour, a white border, its label, the requested position and
        // its actual size.
        try {
            View testView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    // 绘制彩色背景
                    Paint bgPaint = new Paint();
                    bgPaint.setColor(color);
                    bgPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), bgPaint);

                    // 绘制边框
                    Paint borderPaint = new Paint();
                    borderPaint.setColor(Color.WHITE);
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setStrokeWidth(3);
                    canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);

                    // 绘制标签
                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(12);
                    textPaint.setAntiAlias(true);
                    canvas.drawText(label, 5, 20, textPaint);
                    canvas.drawText("(" + x + "," + y + ")", 5, 35, textPaint);
                    canvas.drawText(getWidth() + "x" + getHeight(), 5, 50, textPaint);
                }
            };

            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT
            );

            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // x and y here are the window's top-left corner, since gravity is TOP|START.
            layoutParams.x = x;
            layoutParams.y = y;

            windowManager.addView(testView, layoutParams);
            // Recorded for the delayed cleanup in testWindowManagerCoordinates.
            testWindows.add(testView);

            Log.d(TAG, "创建测试悬浮窗: " + label + ", 位置: (" + x + "," + y + "), 尺寸: " + width + "x" + height);

        } catch (Exception e) {
            Log.e(TAG, "创建测试悬浮窗失败: " + label, e);
        }
    }

    /**
     * 创建坐标系覆盖层，用于清晰显示坐标系原点
     * @param screenWidth 屏幕宽度（坐标系宽度）
     * @param screenHeight 屏幕高度（坐标系高度）
     */
    private void createCoordinateSystemOverlay(int screenWidth, int screenHeight) {
        // The grid and labels use the passed size, not the view size, so any difference between
        // the two shows as the grid ending short of the view's edges or running past them.
        try {
            Log.d(TAG, "创建坐标系覆盖层 - 屏幕尺寸: " + screenWidth + "x" + screenHeight);

            View coordinateSystemView = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    super.onDraw(canvas);

                    // 获取实际的View和Canvas信息
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();
                    int measuredWidth = getMeasuredWidth();
                    int measuredHeight = getMeasuredHeight();

                    // 检查Canvas变换矩阵
                    Matrix matrix = canvas.getMatrix();
                    float[] values = new float[9];
                    matrix.getValues(values);

                    // 记录屏幕信息用于调试
                    ScreenResolutionUtil.ScreenInfo screenInfo = ScreenResolutionUtil.getScreenInfo(context);
                    Log.d(TAG, "=== View坐标系调试信息 ===");
                    Log.d(TAG, "传入的屏幕尺寸: " + screenWidth + "x" + screenHeight);
                    Log.d(TAG, "View实际尺寸: " + viewWidth + "x" + viewHeight);
                    Log.d(TAG, "View测量尺寸: " + measuredWidth + "x" + measuredHeight);
                    Log.d(TAG, "Canvas变换矩阵: " + matrix.toString());
                    Log.d(TAG, "屏幕密度: " + screenInfo.density + ", DPI: " + screenInfo.densityDpi);
                    Log.d(TAG, "密度转换: 100px = " + screenInfo.pxToDp(100) + "dp, 100dp = " + screenInfo.dpToPx(100) + "px");

                    // 创建坐标系标记画笔
                    Paint gridPaint = new Paint();
                    gridPaint.setColor(Color.RED);
                    gridPaint.setStrokeWidth(2);
                    gridPaint.setStyle(Paint.Style.STROKE);
                    gridPaint.setAntiAlias(true);

                    // 创建网格画笔
                    Paint gridLinePaint = new Paint();
                    gridLinePaint.setColor(Color.LTGRAY);
                    gridLinePaint.setStrokeWidth(1);
                    gridLinePaint.setStyle(Paint.Style.STROKE);
                    gridLinePaint.setAntiAlias(true);

                    // 创建文字画笔
                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.BLUE);
                    textPaint.setTextSize(24);
                    textPaint.setAntiAlias(true);

                    // 绘制网格线
                    int gridSpacing = 100; // 网格间隔

                    // 绘制垂直网格线
                    for (int x = 0; x <= screenWidth; x += gridSpacing) {
                        // The lines at x = 0 and y = 0 are red and mark the axes; the rest are
                        // light grey, every 100 px.
                        if (x == 0) {
                            // 原点的Y轴用红色
                            canvas.drawLine(x, 0, x, screenHeight, gridPaint);
                        } else {
                            canvas.drawLine(x, 0, x, screenHeight, gridLinePaint);
                        }
                    }

                    // 绘制水平网格线
                    for (int y = 0; y <= screenHeight; y += gridSpacing) {
                        if (y == 0) {
                            // 原点的X轴用红色
                            canvas.drawLine(0, y, screenWidth, y, gridPaint);
                        } else {
                            canvas.drawLine(0, y, screenWidth, y, gridLinePaint);
                        }
                    }

                    // 绘制坐标轴标签
                    for (int x = 0; x <= screenWidth; x += gridSpacing) {
                        String label = String.valueOf(x);
                        // x labels are centred on their grid line; y labels start at 100, so no
                        // second "0" is drawn at the origin.
                        float labelX = x - textPaint.measureText(label) / 2;
                        canvas.drawText(label, labelX, 20, textPaint);
                    }

                    for (int y = gridSpacing; y <= screenHeight; y += gridSpacing) {
                        String label = String.valueOf(y);
                        canvas.drawText(label, 5, y + 8, textPaint);
                    }

                    // 绘制原点标记
                    Paint originPaint = new Paint();
                    originPaint.setColor(Color.GREEN);
                    originPaint.setStrokeWidth(4);
                    originPaint.setStyle(Paint.Style.STROKE);
                    originPaint.setAntiAlias(true);

                    // 原点十字标记
                    canvas.drawLine(-10, 0, 10, 0, originPaint);  // X轴
                    // The origin cross is centred on (0,0), so only a quarter of it lies inside
                    // the canvas.
                    canvas.drawLine(0, -10, 0, 10, originPaint);  // Y轴

                    // 原点文字标记
                    Paint originTextPaint = new Paint();
                    originTextPaint.setColor(Color.GREEN);
                    originTextPaint.setTextSize(20);
                    originTextPaint.setAntiAlias(true);
                    canvas.drawText("O(0,0)", 10, 20, originTextPaint);

                    // 绘制密度信息
                    String densityInfo = screenInfo.getDensityInfo();
                    Paint infoPaint = new Paint();
                    infoPaint.setColor(Color.MAGENTA);
                    infoPaint.setTextSize(16);
                    infoPaint.setAntiAlias(true);
                    // Info text starts 300 px left of the passed width, along the top-right edge.
                    canvas.drawText(densityInfo, screenWidth - 300, 30, infoPaint);
                    canvas.drawText(String.format("100px = %.1fdp, 100dp = %.1fpx",
                        screenInfo.pxToDp(100), screenInfo.dpToPx(100)),
                        screenWidth - 300, 50, infoPaint);
                    canvas.drawText(String.format("View: %dx%d, Measured: %dx%d",
                        viewWidth, viewHeight, measuredWidth, measuredHeight),
                        screenWidth - 300, 70, infoPaint);
                    canvas.drawText(String.format("差异: X=%d, Y=%d",
                        viewWidth - screenWidth, viewHeight - screenHeight),
                        screenWidth - 300, 90, infoPaint);
                    canvas.drawText(String.format("坐标系: %dx%d (传入尺寸)",
                        screenWidth, screenHeight),
                        screenWidth - 300, 110, infoPaint);

                    Log.d(TAG, "坐标系绘制完成 - 网格间隔: " + gridSpacing + "px, 屏幕尺寸: " + screenWidth + "x" + screenHeight);
                }
            };

            // 设置布局参数 - 填满容器
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            );

            // With no gravity set, MATCH_PARENT alone places the view over the whole container.
            coordinateSystemView.setLayoutParams(layoutParams);

            // 添加到覆盖层容器
            overlayContainer.addView(coordinateSystemView);

            Log.d(TAG, "坐标系覆盖层已创建");

        } catch (Exception e) {
            Log.e(TAG, "创建坐标系覆盖层失败", e);
        }
    }

    /**
     * 检查字符是否是括号
     * @param c 要检查的字符
     * @return 如果是括号返回true，否则返回false
     */
    private boolean isBracket(char c) {
        // renderVerticalText uses this to send a character through the rotated bracket path; the
        // angle itself comes from getBracketRotationAngle.
        return c == '(' || c == ')' ||                // 英文圆括号
               c == '[' || c == ']' ||                // 英文方括号
               c == '{' || c == '}' ||                // 英文花括号
               c == '\uff08' || c == '\uff09' ||      // 中文圆括号
               c == '\u3010' || c == '\u3011' ||      // 中文方头括号
               c == '\u300c' || c == '\u300d' ||      // 中文直角括号
               c == '\u300e' || c == '\u300f' ||      // 中文双直角括号
               c == '\u3008' || c == '\u3009' ||      // 中文书名号
               c == '\u300a' || c == '\u300b' ||      // 中文双书名号
               c == '\u3008' || c == '\u3009' ||
               c == '\u3014' || c == '\u3015' ||      // 中文龟甲括号
               c == '\uff3b' || c == '\uff3d' ||      // 中文全角方括号
               c == '\uff5b' || c == '\uff5d' ||      // 中文全角花括号
               c == '\u3008' || c == '\u3009' ||      // 日文括号
               c == '\u300a' || c == '\u300b' ||      // 日文双括号
               c == '\u300c' || c == '\u300d' ||      // 日文角括号
               c == '\u300e' || c == '\u300f' ||      // 日文双角括号
               c == '\u3010' || c == '\u3011' ||      // 日文方头括号
               c == '\u3014' || c == '\u3015' ||      // 日文龟甲括号
               c == '\uff3b' || c == '\uff3d' ||      // 日文全角方括号
               c == '\uff5b' || c == '\uff5d';        // 日文全角花括号
    }

    /**
     * 获取括号字符的旋转角度
     * @param c 括号字符
     * @return 旋转角度
     */
    private float getBracketRotationAngle(char c) {
        // The four pairs listed in the cases stay upright; every other character, including ASCII
        // '(' and ')', gets 90.
        switch (c) {
            case '\u3008': case '\u3009': // 书名号〈〉
            case '\u300a': case '\u300b': // 双书名号《》
            case '\u300c': case '\u300d': // 直角括号「」
            case '\u300e': case '\u300f': // 双直角括号『』
                // 这些括号不旋转
                return 0;

            // 90 also triggers the upward shift in renderVerticalText before the rotation is
            // applied.
            default:
                // 其他括号旋转90度
                return 90;
        }
    }

    /**
     * 获取渲染view的坐标和尺寸信息
     */
    public int[] getRenderViewCoordinates() {
        // Null before createEmptyRenderView's posted callback has run; the array returned is the
        // stored one, so changes to it by a caller are visible here.
        return renderViewCoordinates;
    }

    /**
     * 检查悬浮窗是否正在显示
     */
    public boolean isShowing() {
        // Reflects only the container window, not the per-block or test windows.
        return isShowing;
    }
    /**
     * 设置渲染参数
     */
    public void setRenderConfig(boolean useFontSelector, String fillContainerPolicy, boolean debug) {
        // debug is read during drawing, so a change reaches views already on screen at their next
        // redraw, while renderTranslation adds the debug views only on its next call.
        this.useFontSelector = useFontSelector;
        this.fillContainerPolicy = fillContainerPolicy;
        this.debug = debug;
    }
}
