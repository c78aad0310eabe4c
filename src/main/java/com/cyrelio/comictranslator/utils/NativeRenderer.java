package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyrelio.comictranslator.model.Coordinate;
import com.cyrelio.comictranslator.model.TextBlock;
import com.cyrelio.comictranslator.model.TextBlockSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders translated text onto the source image.
 * Supports both horizontal and vertical text rendering
 */
public class NativeRenderer {
    /**
     * Instance state below is reused across calls, so one renderer must not draw two images at the
     * same time.
     */
    private static final String TAG = "NativeRenderer";
    private Context context;
    private Bitmap sourceBitmap;
    private Bitmap resultBitmap;
    private Canvas canvas;
    private TextPaint textPaint;
    private Paint backgroundPaint;
    private TextPaint strokePaint;
    
    // Configuration options
    private boolean useFontSelector = false;
    private String fillContainerPolicy = "disabled";
    private boolean debug = false;
    
    /**
     * Paints are built once here, and each text block then sets its own colour and size on the
     * shared paints before drawing.
     */
    public NativeRenderer(Context context) {
        this.context = context;
        initPaints();
    }
    
    /**
     * The text paint and the stroke paint must keep the same typeface and left alignment, so the
     * stroke outline lines up under the filled glyphs.
     */
    private void initPaints() {
        // Initialize text paint with anti-aliasing
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        
        // Set default typeface
        textPaint.setTypeface(Typeface.DEFAULT);
        
        // Initialize background paint
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        
        // Initialize stroke paint
        strokePaint = new TextPaint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setTextAlign(Paint.Align.LEFT);
        // This width is only a placeholder; renderTextBlock replaces it for every block.
        strokePaint.setStrokeWidth(2.0f);
        strokePaint.setTypeface(Typeface.DEFAULT);
    }
    
    /**
     * Main rendering method
     */
    public Bitmap renderTranslation(String imageFilePath, String translationJson, int scaledWidth, int scaledHeight) {
        long startTime = System.currentTimeMillis();
        Log.d(TAG, "开始渲染翻译结果，目标尺寸: " + scaledWidth + "x" + scaledHeight);
        
        try {
            // Load source bitmap
            sourceBitmap = loadBitmapFromFile(imageFilePath);
            if (sourceBitmap == null) {
                Log.e(TAG, "Failed to load source image: " + imageFilePath);
                return null;
            }
            
            // Create result bitmap with the target size
            resultBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(resultBitmap);
            
            // Draw source image to result at the top-left corner
            canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, null);
            
            // Parse translation data structure
            JSONObject translationObj = JSONObject.parseObject(translationJson);
            JSONArray textBlocks = translationObj.getJSONArray("text_block");
            JSONArray translatedTexts = translationObj.getJSONArray("translated_text");
            
            if (textBlocks == null || translatedTexts == null) {
                Log.e(TAG, "Invalid translation data structure");
                return null;
            }
            
            // Use TextBlockSet for better data management
            TextBlockSet textBlockSet = TextBlockSet.fromJson(textBlocks);
            // Translations are matched to blocks by index only. Blocks beyond the end of this list
            // are drawn with an empty string, and extra translations are ignored.
            List<String> textList = new ArrayList<>();
            for (int i = 0; i < translatedTexts.size(); i++) {
                textList.add(translatedTexts.getString(i));
            }
            
            Log.d(TAG, "解析到 " + textBlockSet.size() + " 个文本块");
            
            // Render each text block
            for (int i = 0; i < textBlockSet.size(); i++) {
                TextBlock textBlock = textBlockSet.getTextBlock(i);
                String translatedText = i < textList.size() ? textList.get(i) : "";
                
                // Null blocks are skipped without running the time check.
                if (textBlock != null) {
                    Log.d(TAG, "渲染文本块 " + i + ": " + translatedText);
                    renderTextBlock(textBlock, translatedText, i);
                    
                    // 检查是否超时（最多5秒）
                    if (System.currentTimeMillis() - startTime > 5000) {
                        Log.w(TAG, "渲染超时，停止处理剩余文本块");
                        break;
                    }
                }
            }
            
            long endTime = System.currentTimeMillis();
            Log.d(TAG, "渲染完成，耗时: " + (endTime - startTime) + "ms");
            return resultBitmap;
        } catch (Exception e) {
            Log.e(TAG, "Error in renderTranslation", e);
            return null;
        }
    }
    
    /**
     * Render a single text block
     */
    private void renderTextBlock(TextBlock textBlock, String translatedText, int blockIndex) {
        try {
            // Get block coordinates
            Coordinate blockCoordinate = textBlock.getBlockCoordinate();
            if (blockCoordinate == null) {
                Log.e(TAG, "Text block " + blockIndex + " block_coordinate is null");
                return;
            }
            
            // Get all needed values directly from TextBlock and Coordinate
            int x = blockCoordinate.getLeft();
            int y = blockCoordinate.getTop();
            int right = blockCoordinate.getRight();
            int bottom = blockCoordinate.getBottom();
            int width = blockCoordinate.getWidth();
            int height = blockCoordinate.getHeight();
            
            // The fractional part of the source size is dropped. That size is the upper bound for
            // the fitting search below.
            int textSize = (int) textBlock.getTextSize(); // Keep original textSize for reference
            boolean isVertical = textBlock.isVertical();
            int direction = textBlock.getDirection(); // Get rotation angle
            int strokeWidth = textBlock.getShadowSize(); // Get stroke width from shadowSize
            
            // Calculate adjusted font size based on container size and text length
            int adjustedTextSize = calculateOptimalTextSize(translatedText, width, height, textSize, isVertical);
            Log.d(TAG, "Text block " + blockIndex + " original textSize: " + textSize + ", adjusted: " + adjustedTextSize);
            
            // Get RGB colors from TextBlock (list format)
            List<Integer> fgColor = textBlock.getForegroundColor();
            List<Integer> bgColor = textBlock.getBackgroundColor();
            
            int fgRed = 0, fgGreen = 0, fgBlue = 0;
            int bgRed = 0, bgGreen = 0, bgBlue = 0;
            
            if (fgColor != null && fgColor.size() >= 3) {
                fgRed = fgColor.get(0);
                fgGreen = fgColor.get(1);
                fgBlue = fgColor.get(2);
            }
            
            if (bgColor != null && bgColor.size() >= 3) {
                bgRed = bgColor.get(0);
                bgGreen = bgColor.get(1);
                bgBlue = bgColor.get(2);
            }
            
            Log.d(TAG, "Text block " + blockIndex + " text color: R=" + fgRed + ", G=" + fgGreen + ", B=" + fgBlue);
            Log.d(TAG, "Text block " + blockIndex + " stroke color: R=" + bgRed + ", G=" + bgGreen + ", B=" + bgBlue);
            
            // Convert RGB values to integer colors for Android Paint; the stroke uses the block's background color
            int textColor = Color.rgb(fgRed, fgGreen, fgBlue);
            int strokeColor = Color.rgb(bgRed, bgGreen, bgBlue);
            
            // Set text properties
            textPaint.setColor(textColor);
            textPaint.setTextSize(adjustedTextSize);
            
            // Set stroke properties (same size as text)
            strokePaint.setColor(strokeColor);
            strokePaint.setTextSize(adjustedTextSize);
            
            // A positive shadow size is used as a pixel width. Otherwise the width is 2% of the
            // font size, e.g. 40 px text gives a 0.8 px outline.
            if (strokeWidth > 0) {
                strokePaint.setStrokeWidth(strokeWidth);
            } else {
                // Default stroke width based on text size
                strokePaint.setStrokeWidth(adjustedTextSize * 0.02f);
            }
            
            // Reset text skew for both orientations
            if (isVertical) {
                Log.d(TAG, "Text block " + blockIndex + " is vertical text");
                textPaint.setTextSkewX(0);
                strokePaint.setTextSkewX(0);
                Log.d(TAG, "Text block " + blockIndex + " set vertical text properties");
            } else {
                textPaint.setTextSkewX(0);
                strokePaint.setTextSkewX(0);
                Log.d(TAG, "Text block " + blockIndex + " set horizontal text properties");
            }
            
            // Calculate and use dynamic background color based on text color
            int backgroundColor = getBackgroundColor(fgColor);
            Log.d(TAG, "Text block " + blockIndex + " using calculated container background: " + backgroundColor);
            
            // Draw background rectangle
            backgroundPaint.setColor(backgroundColor);
            // The box is painted before the rotation is applied, so the fill stays axis-aligned
            // while the text inside it may be turned.
            canvas.drawRect(x, y, right, bottom, backgroundPaint);
            
            // Save canvas state for text rotation
            canvas.save();
            
            // Apply rotation if direction is specified
            if (direction != 0) {
                // Calculate center point for rotation
                float centerX = x + width / 2.0f;
                float centerY = y + height / 2.0f;
                Log.d(TAG, "Text block " + blockIndex + " rotation: direction=" + direction + ", center=(" + centerX + "," + centerY + ")");
                // Android rotates by degrees, clockwise, about the box centre. Text outside the
                // box after turning is not clipped.
                canvas.rotate(direction, centerX, centerY);
            }
            
            // Render text based on orientation with stroke effect
            if (isVertical) {
                // Vertical text rendering with stroke
                renderVerticalText(translatedText, x, y, width, height, adjustedTextSize, blockIndex);
            } else {
                // Horizontal text rendering with stroke
                renderHorizontalText(translatedText, x, y, width, height, adjustedTextSize, blockIndex);
            }
            
            // Restore canvas state to remove rotation
            canvas.restore();
            
            // Draw debug bounds if enabled
            if (debug) {
                Paint debugPaint = new Paint();
                debugPaint.setColor(Color.GREEN);
                debugPaint.setStyle(Paint.Style.STROKE);
                debugPaint.setStrokeWidth(2);
                canvas.drawRect(x, y, right, bottom, debugPaint);
                Log.d(TAG, "Text block " + blockIndex + ": text='" + translatedText + ", size=" + adjustedTextSize + ", direction=" + direction);
            }
            
        } catch (Exception e) {
            Log.e(TAG, "Error rendering text block " + blockIndex, e);
        }
    }
    
    /**
     * Render horizontal text
     */
    private void renderHorizontalText(String text, int containerX, int containerY, 
                                    int containerWidth, int containerHeight, int textSize, int blockIndex) {
        String[] lines = text.split("\n");
        float lineHeight = textSize * 1.2f;
        
        // Start Y position (baseline of first line)
        float startY = containerY + (containerHeight - lines.length * lineHeight) / 2 + textSize * 0.8f;
        
        Log.d(TAG, "Text block " + blockIndex + " (horizontal) rendering " + lines.length + " lines");
        
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.isEmpty()) {
                // y below already leaves this line's height empty
                continue;
            }
            
            // Measure line width
            Rect textBounds = new Rect();
            textPaint.getTextBounds(line, 0, line.length(), textBounds);
            
            // Always use center alignment for text in containers
            float x = containerX + (containerWidth - textBounds.width()) / 2f;
            
            float y = startY + (i * lineHeight);
            
            // Draw stroke first (behind text)
            canvas.drawText(line, x, y, strokePaint);
            // Draw text on top
            canvas.drawText(line, x, y, textPaint);
            
            // Draw debug text bounds if enabled
            if (debug) {
                Paint debugBoundsPaint = new Paint();
                debugBoundsPaint.setColor(Color.GREEN);
                debugBoundsPaint.setStyle(Paint.Style.STROKE);
                debugBoundsPaint.setStrokeWidth(1);
                canvas.drawRect(x, y - textBounds.height(), x + textBounds.width(), y, debugBoundsPaint);
            }
        }
    }
    
    /**
     * Render vertical text (Japanese style) - right to left, top to bottom
     */
    private void renderVerticalText(String text, int containerX, int containerY, 
                                   int containerWidth, int containerHeight, int textSize, int blockIndex) {
        // 竖排文字每个字符之间的间距（设置为字体大小的10%）
        float charSpacing = textSize * 0.10f;
        
        // 首先计算布局信息，获取实际的总宽度和列数
        int[] layoutInfo = calculateVerticalLayout(text, textPaint, containerWidth, containerHeight);
        int layoutTotalWidth = layoutInfo[0];
        
        // 如果布局计算的总宽度超过容器宽度，相应地调整字体大小
        if (layoutTotalWidth > containerWidth) {
            Log.d(TAG, "Text block " + blockIndex + " total width (" + layoutTotalWidth + 
                  ") exceeds container width (" + containerWidth + "), recalculating font size");
            
            // 反向调整字体大小以适应布局总宽度
            float scaleFactor = (float) containerWidth / layoutTotalWidth * 0.9f;  // 留10%余量
            int adjustedTextSize = Math.max((int)(textSize * scaleFactor), 12);  // 最小字体12
            
            Log.d(TAG, "Text block " + blockIndex + " adjusting font size from " + textSize + " to " + adjustedTextSize);
            
            // 更新画笔和字体大小
            textPaint.setTextSize(adjustedTextSize);
            strokePaint.setTextSize(adjustedTextSize);
            charSpacing = adjustedTextSize * 0.10f;
            
            // 重新计算布局信息
            layoutInfo = calculateVerticalLayout(text, textPaint, containerWidth, containerHeight);
            layoutTotalWidth = layoutInfo[0];
            textSize = adjustedTextSize;  // 更新textSize用于后续渲染
        }
        
        // 布局总宽度仍超出容器宽度时，再减小一次字体
        if (layoutInfo[0] > containerWidth) {
            // 计算缩小比例，留10%的余量
            float scaleFactor = (float) containerWidth / layoutInfo[0] * 0.9f;
            int newTextSize = Math.max((int)(textSize * scaleFactor), 12);  // 最小字体12

            Log.d(TAG, "Text block " + blockIndex + " layout total width exceeds container width, further adjusting font size: "
                    + textSize + " -> " + newTextSize + " (scale factor: " + scaleFactor
                    + ", layout total width: " + layoutInfo[0] + ")");

            // 更新画笔和字体大小
            textPaint.setTextSize(newTextSize);
            strokePaint.setTextSize(newTextSize);
            charSpacing = newTextSize * 0.10f;

            // 重新计算布局信息
            layoutInfo = calculateVerticalLayout(text, textPaint, containerWidth, containerHeight);
            layoutTotalWidth = layoutInfo[0];

            Log.d(TAG, "Text block " + blockIndex + " final adjusted layout: total width=" + layoutTotalWidth + ", total height=" + layoutInfo[1]);
            textSize = newTextSize;
        }
        
        // 竖排文字从右上角开始：第一列紧贴容器右边，各列向左排，共占layout中算出来的总宽度
        float startX = containerX + containerWidth - textSize;
        // The first baseline sits one font size below the top, so the first glyph's ascent roughly
        // fills the first cell.
        float startY = containerY + textSize;
        float currentX = startX;
        float currentY = startY;
        
        // 使用布局计算的实际列数来计算起始位置
        int actualColumns = layoutInfo[0] / (int)(textSize + charSpacing);
        
        Log.d(TAG, "Text block " + blockIndex + " 布局信息: layoutColumns=" + actualColumns + ", layout总宽度=" + layoutInfo[0] + ", 使用layout总宽度计算起始位置");
        
        // 检查起始位置是否在容器内
        if (currentX < containerX) {
            Log.d(TAG, "Text block " + blockIndex + " 警告：起始X位置(" + currentX + ")小于容器左边界(" + containerX + ")，文本可能过宽，但保持原始计算位置以维持竖排布局");
            // 不要重置X位置，保持原始计算以维持竖排目的
        }
        
        Log.d(TAG, "Text block " + blockIndex + " 布局重新计算: 布局计算总宽度=" + layoutTotalWidth + ", 起始X位置=" + currentX);
        
        Log.d(TAG, "Text block " + blockIndex + " (vertical) layout: totalWidth=" + layoutTotalWidth + 
              ", container width=" + containerWidth + ", start position: (" + currentX + ", " + currentY + ")" +
              ", left: " + containerX + ", right: " + (containerX + containerWidth));
        
        Log.d(TAG, "Text block " + blockIndex + " 竖排文字渲染调试 - 文本: '" + text + "'");
        Log.d(TAG, "Text block " + blockIndex + " 竖排文字渲染调试 - 容器区域: left=" + containerX + ", top=" + containerY + ", width=" + containerWidth + ", height=" + containerHeight);
        Log.d(TAG, "Text block " + blockIndex + " 竖排文字渲染调试 - 字体大小: " + textSize + ", 字符间距: " + charSpacing);
        Log.d(TAG, "Text block " + blockIndex + " 竖排文字渲染调试 - 开始渲染，起始位置: currentColumnX=" + currentX + ", currentY=" + currentY);

        // Render each character
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            
            if (ch == '\n') {
                // New column (move left)
                currentX -= (textSize + charSpacing);
                currentY = startY;
                Log.d(TAG, "Text block " + blockIndex + " 竖排文字渲染调试 - 换行: 字符索引=" + i + ", 新列位置: currentColumnX=" + currentX + ", currentY=" + currentY);
                continue;
            }
            
            Log.d(TAG, "Text block " + blockIndex + " 竖排文字渲染调试 - 字符 " + i + ": '" + ch + "' 位置: (" + currentX + ", " + currentY + "), 列位置: currentColumnX=" + currentX + ", currentY=" + currentY);
            
            // Handle brackets specially - rotate them for vertical text
            if (isBracket(ch)) {
                // Save canvas state
                canvas.save();
                
                // Get character bounds for proper alignment
                Rect charBounds = new Rect();
                textPaint.getTextBounds(String.valueOf(ch), 0, 1, charBounds);
                
                // Calculate bracket-specific offset for alignment
                float bracketOffsetY = 0;
                float rotationAngle = getBracketRotationAngle(ch);
                
                // Adjust position based on bracket type and rotation
                if (rotationAngle == 90) {
                    // For rotated brackets, adjust Y position to center them in the character cell
                    bracketOffsetY = charBounds.height() * 0.8f;
                }
                
                // Move to character position with bracket-specific adjustments
                canvas.translate(currentX, currentY - bracketOffsetY);
                
                // Rotate bracket if needed
                canvas.rotate(rotationAngle);
                
                // Draw stroke first (behind text)
                canvas.drawText(String.valueOf(ch), 0, 0, strokePaint);
                // Draw text on top
                canvas.drawText(String.valueOf(ch), 0, 0, textPaint);
                
                // Restore canvas state
                canvas.restore();
            } else {
                // Regular character rendering with stroke
                // Draw stroke first (behind text)
                canvas.drawText(String.valueOf(ch), currentX, currentY, strokePaint);
                // Draw text on top  
                canvas.drawText(String.valueOf(ch), currentX, currentY, textPaint);
            }
            
            // Move to next position
            currentY += textSize + charSpacing;
            
            // Check if we need to move to next column (if the next character would go beyond bottom)
            float nextCharY = currentY;  // 下一个字符的Y位置（基线即字底）
            int containerBottom = containerY + containerHeight;
            if (nextCharY > containerBottom) {
                currentX -= (textSize + charSpacing);  // 换到左边的新列（使用更新后的字符间距）
                // 检查新列的X位置是否在容器范围内
                if (currentX < containerX) {
                    Log.d(TAG, "Text block " + blockIndex + " 警告：新列位置(" + currentX + ")小于容器左边界(" + containerX + ")，但保持原始计算位置以维持竖排布局");
                }
                currentY = startY;  // 重新从顶部开始
                Log.d(TAG, "Text block " + blockIndex + " 竖排文字渲染调试 - 高度超出换列: 字符索引=" + i + ", 新列位置: currentColumnX=" + currentX + ", currentY=" + currentY + ", 下一个字符位置: " + nextCharY + " > " + containerBottom);
            }
        }
        
        // Draw debug character bounds if enabled
        if (debug) {
            Paint debugPaint = new Paint();
            debugPaint.setColor(Color.BLUE);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setStrokeWidth(2);
            
            // Redraw character bounds
            currentX = startX;
            currentY = startY;
            
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                
                if (ch == '\n') {
                    currentX -= (textSize + charSpacing);
                    currentY = startY;
                    continue;
                }
                
                Rect charBounds = new Rect();
                textPaint.getTextBounds(String.valueOf(ch), 0, 1, charBounds);
                
                float charLeft = currentX + charBounds.left;
                float charTop = currentY + charBounds.top;
                float charRight = currentX + charBounds.right;
                float charBottom = currentY + charBounds.bottom;
                
                canvas.drawRect(charLeft, charTop, charRight, charBottom, debugPaint);
                
                // Move to next position
                currentY += textSize + charSpacing;
                if (currentY > containerY + containerHeight) {
                    currentX -= (textSize + charSpacing);
                    currentY = startY;
                }
            }
        }
    }
    
    /**
     * Calculate text starting X position based on alignment
     */
    private float calculateTextX(int containerX, int containerWidth, int textWidth, String alignment, boolean isVertical) {
        switch (alignment) {
            case "start":
                // For horizontal text: left aligned, for vertical text: right aligned
                return isVertical ? containerX + containerWidth - textWidth : containerX;
            case "middle":
                return containerX + (containerWidth - textWidth) / 2.0f;
            case "end":
                // For horizontal text: right aligned, for vertical text: left aligned
                return isVertical ? containerX : containerX + containerWidth - textWidth;
            default:
                // Default to left alignment for horizontal text
                return containerX;
        }
    }
    
    /**
     * Calculate text starting Y position based on alignment
     */
    private float calculateTextY(int containerY, int containerHeight, int textSize, String alignment) {
        float ascent = textSize * 0.8f;
        switch (alignment) {
            case "middle":
                return containerY + containerHeight / 2.0f + ascent;
            case "end":
                return containerY + containerHeight - (textSize - ascent);
            case "start":
                return containerY + ascent;
            default:
                return containerY + ascent;
        }
    }
    
    /**
     * Get background color for text
     */
    private int getBackgroundColor(List<Integer> fgColor) {
        if (fgColor == null || fgColor.size() < 3) {
            // Missing foreground color is treated as black, so use the light background
            return Color.rgb(245, 245, 245);
        }
        
        int fgRed = fgColor.get(0);
        int fgGreen = fgColor.get(1);
        int fgBlue = fgColor.get(2);
        
        Log.d(TAG, "Calculating background color for foreground: R=" + fgRed + ", G=" + fgGreen + ", B=" + fgBlue);
        
        // 计算前景色的亮度
        float brightness = 0.299f * fgRed + 0.587f * fgGreen + 0.114f * fgBlue;
        Log.d(TAG, "Foreground brightness: " + brightness);
        
        // 根据前景色亮度返回相应的背景色
        int backgroundColor;
        if (brightness > 128) {
            backgroundColor = Color.rgb(30, 30, 30);  // Dark background
            Log.d(TAG, "Using dark background (bright foreground)");
        } else {
            backgroundColor = Color.rgb(245, 245, 245);  // Light background
            Log.d(TAG, "Using light background (dark foreground)");
        }
        
        Log.d(TAG, "Selected background color: " + backgroundColor);
        return backgroundColor;
    }
    
    /**
     * Find high contrast background color based on text color
     */
    private int findHighContrastBackground(int textRed, int textGreen, int textBlue) {
        float lum1 = relativeLuminance(textRed, textGreen, textBlue);
        
        int[][] candidates = {{255, 255, 255}, {0, 0, 0}, {192, 192, 192}};
        
        for (int[] candidate : candidates) {
            float lum2 = relativeLuminance(candidate[0], candidate[1], candidate[2]);
            float contrast = contrastRatio(lum2, lum1);
            if (contrast >= 4.5f) {
                return Color.rgb(candidate[0], candidate[1], candidate[2]);
            }
        }
        
        return Color.BLACK; // fallback
    }
    
    /**
     * Get adaptive background color based on brightness
     */
    private int getAdaptiveBackgroundColor(int red, int green, int blue) {
        float brightness = 0.299f * red + 0.587f * green + 0.114f * blue;
        
        if (brightness > 128) {
            return Color.rgb(30, 30, 30);  // Dark background
        } else {
            return Color.rgb(245, 245, 245);  // Light background
        }
    }
    
    /**
     * Calculate relative luminance for contrast calculation
     */
    private float relativeLuminance(int r, int g, int b) {
        float[] rgb = {r / 255.0f, g / 255.0f, b / 255.0f};
        
        for (int i = 0; i < 3; i++) {
            if (rgb[i] <= 0.03928f) {
                rgb[i] = rgb[i] / 12.92f;
            } else {
                rgb[i] = (float) Math.pow((rgb[i] + 0.055f) / 1.055f, 2.4);
            }
        }
        
        return 0.2126f * rgb[0] + 0.7152f * rgb[1] + 0.0722f * rgb[2];
    }
    
    /**
     * Calculate contrast ratio between two luminances
     */
    private float contrastRatio(float lum1, float lum2) {
        float brighter = Math.max(lum1, lum2);
        float darker = Math.min(lum1, lum2);
        return (brighter + 0.05f) / (darker + 0.05f);
    }
    
    /**
     * Load bitmap from file path
     */
    private Bitmap loadBitmapFromFile(String imagePath) {
        try {
            File imageFile = new File(imagePath);
            if (!imageFile.exists()) {
                Log.e(TAG, "File does not exist: " + imagePath);
                return null;
            }
            
            return BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            Log.e(TAG, "Error loading bitmap from file: " + imagePath, e);
            return null;
        }
    }
    
    /**
     * Clean up resources
     */
    public void cleanup() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        canvas = null;
    }
    
    /**
     * Calculate optimal text size to fit within container bounds
     */
    private int calculateOptimalTextSize(String text, int containerWidth, int containerHeight, int originalTextSize, boolean isVertical) {
        if (text == null || text.isEmpty()) {
            return originalTextSize;
        }
        
        // Use a temporary TextPaint for measurement to avoid affecting the main paint
        TextPaint measurePaint = new TextPaint();
        measurePaint.setTypeface(Typeface.DEFAULT);
        
        // Calculate minimum size
        int minSize = Math.max(8, originalTextSize / 4);
        int maxSize = originalTextSize;
        
        // Step size is 1/20 of the original size
        int stepSize = Math.max(1, originalTextSize / 20);
        
        // Start from the largest size and find the largest that fits
        for (int textSize = maxSize; textSize >= minSize; textSize -= stepSize) {
            measurePaint.setTextSize(textSize);
            
            if (isVertical) {
                // For vertical text, check if it fits in the container
                int[] layout = calculateVerticalLayout(text, measurePaint, containerWidth, containerHeight);
                if (layout[0] <= containerWidth && layout[1] <= containerHeight) {
                    Log.d(TAG, "Vertical text fits with size " + textSize + 
                          " (cols: " + layout[0] + ", rows: " + layout[1] + 
                          ", block: " + containerWidth + "x" + containerHeight + ")");
                    return textSize;
                }
            } else {
                // For horizontal text, calculate actual layout with line breaks
                int[] layout = calculateHorizontalLayout(text, measurePaint, containerWidth, containerHeight);
                if (layout[0] <= containerWidth && layout[1] <= containerHeight) {
                    Log.d(TAG, "Horizontal text fits with size " + textSize + 
                          " (width: " + layout[0] + ", height: " + layout[1] + 
                          ", block: " + containerWidth + "x" + containerHeight + ")");
                    return textSize;
                }
            }
        }
        
        // If no size fits, use minimum size
        Log.w(TAG, "Could not find optimal text size, using minimum size: " + minSize);
        return minSize;
    }
    
    /**
     * Calculate vertical text layout (columns of characters)
     */
    private int[] calculateVerticalLayout(String text, TextPaint paint, int width, int height) {
        // 竖排文字字符间距（与渲染方法保持一致，设置为字体大小的10%）
        float charSpacing = paint.getTextSize() * 0.10f;
        
        // For vertical text, we calculate based on character dimensions, not text bounds
        float charWidth = paint.getTextSize();   // 字符宽度基于字体大小
        float charHeight = paint.getTextSize();  // 字符高度基于字体大小
        
        int columns = 0;
        int currentRow = 0;
        int maxRows = 0;
        
        Log.d(TAG, "calculateVerticalLayout调试 - 文本: '" + text + "'");
        Log.d(TAG, "calculateVerticalLayout调试 - 最大尺寸: width=" + width + ", height=" + height);
        Log.d(TAG, "calculateVerticalLayout调试 - 字符尺寸: width=" + charWidth + ", height=" + charHeight + ", spacing=" + charSpacing);
        
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            
            // A newline always opens a new column, even a trailing one, so "ab\n" counts two
            // columns.
            if (ch == '\n') {
                columns++;
                currentRow = 0;
                Log.d(TAG, "calculateVerticalLayout调试 - 换行: 字符索引=" + i + ", 新列: " + columns + ", 重置行: " + currentRow);
                continue;
            }
            
            // Calculate if this character would fit in current column
            float nextCharY = currentRow * (charHeight + charSpacing) + charHeight;
            if (nextCharY > height) {
                columns++;
                currentRow = 0;
                Log.d(TAG, "calculateVerticalLayout调试 - 高度超出换列: 字符索引=" + i + ", 当前行高度=" + nextCharY + " > " + height + ", 新列: " + columns);
            }
            
            currentRow++;
            maxRows = Math.max(maxRows, currentRow);
        }
        
        int[] layout = new int[2];
        // 列数包括最后一列
        int totalColumns = Math.max(columns + 1, 1);
        layout[0] = (int) (totalColumns * (charWidth + charSpacing) - charSpacing); // width - 最后一列不需要减去间距
        layout[1] = (int) (maxRows * (charHeight + charSpacing) - charSpacing); // height - 最后一行不需要减去间距
        
        Log.d(TAG, "calculateVerticalLayout调试 - 布局结果: 最大列数=" + totalColumns + ", 最大行数=" + maxRows + ", 总宽度=" + layout[0] + ", 总高度=" + layout[1]);
        
        return layout;
    }
    
    /**
     * Calculate actual number of columns needed for vertical text
     */
    private int calculateActualColumns(String text, int charSize, float charSpacing, int maxHeight) {
        int actualColumns = 0;
        int currentRow = 0;
        
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            
            if (ch == '\n') {
                actualColumns++;
                currentRow = 0;
                continue;
            }
            
            // Check if this character would fit in current column
            float nextCharY = currentRow * (charSize + charSpacing) + charSize;
            if (nextCharY > maxHeight) {
                actualColumns++;
                currentRow = 0;
            }
            
            currentRow++;
        }
        
        // 列数包括最后一列
        return Math.max(actualColumns + 1, 1);
    }
    
    /**
     * Calculate horizontal text layout with line breaks
     */
    private int[] calculateHorizontalLayout(String text, TextPaint paint, int width, int height) {
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize() * 1.2f;
        
        float maxWidth = 0;
        
        for (String line : lines) {
            // Measure line width
            Rect textBounds = new Rect();
            paint.getTextBounds(line, 0, line.length(), textBounds);
            maxWidth = Math.max(maxWidth, textBounds.width());
        }
        
        int[] layout = new int[2];
        layout[0] = (int) maxWidth;
        layout[1] = (int) (lines.length * lineHeight);
        
        return layout;
    }
    
    /**
     * Get vertical offset for brackets in vertical text
     */
    private float getBracketOffset(char ch, int textSize) {
        // 竖排文字中括号的垂直偏移量
        float offset = textSize * 0.3f; // 默认偏移量
        
        // 根据不同括号类型调整偏移
        switch (ch) {
            case '\uff08': // 全角左括号
            case '\uff3b': // 全角左方括号
            case '\uff5b': // 全角左花括号
            case '\u3010': // 方括号
            case '\u3014': // 亚括号
                return offset; // 向下偏移
            case '\uff09': // 全角右括号
            case '\uff3d': // 全角右方括号
            case '\uff5d': // 全角右花括号
            case '\u3011': // 方括号
            case '\u3015': // 亚括号
                return -offset; // 向上偏移
            case '(': // 半角括号
            case '[': // 半角方括号
            case '{': // 半角花括号
                return offset; // 向下偏移
            case ')': // 半角括号
            case ']': // 半角方括号
            case '}': // 半角花括号
                return -offset; // 向上偏移
            default:
                return 0; // 其他字符不需要偏移
        }
    }
    
    /**
     * Get rotation angle for brackets in vertical text
     */
    private float getBracketRotationAngle(char ch) {
        // 根据括号类型返回不同的旋转角度
        switch (ch) {
            case '\uff08': // 全角左括号
            case '\uff09': // 全角右括号
            case '\u3010': // 方括号
            case '\u3011': // 方括号
            case '\u3008': // 尖括号
            case '\u3009': // 尖括号
            case '\u300a': // 书名号
            case '\u300b': // 书名号
            case '\u300c': // 引号
            case '\u300d': // 引号
            case '\u300e': // 双引号
            case '\u300f': // 双引号
            case '\uff3b': // 全角方括号
            case '\uff3d': // 全角方括号
            case '\uff5b': // 全角花括号
            case '\uff5d': // 全角花括号
            case '\u3014': // 亚括号
            case '\u3015': // 亚括号
                return 0;   // 全角括号不旋转
            default:
                return 90;  // 半角括号及其他字符旋转90度
        }
    }
    
    /**
     * Check if a character is a bracket that needs special handling in vertical text
     */
    private boolean isBracket(char ch) {
        switch (ch) {
            // 半角括号
            case '(':
            case ')':
            case '[':
            case ']':
            case '{':
            case '}':
            // 全角括号
            case '\uff08':
            case '\uff09':
            case '\uff3b':
            case '\uff3d':
            case '\uff5b':
            case '\uff5d':
            // 方括号和引号
            case '\u3010':
            case '\u3011':
            case '\u300c':
            case '\u300d':
            case '\u300e':
            case '\u300f':
            // 书名号和尖括号
            case '\u3008':
            case '\u3009':
            case '\u300a':
            case '\u300b':
            // 亚括号
            case '\u3014':
            case '\u3015':
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Set rendering configuration
     */
    public void setRenderConfig(boolean useFontSelector, String fillContainerPolicy, boolean debug) {
        this.useFontSelector = useFontSelector;
        this.fillContainerPolicy = fillContainerPolicy;
        this.debug = debug;
    }
}
