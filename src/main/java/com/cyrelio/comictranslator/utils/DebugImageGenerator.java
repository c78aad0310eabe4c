/*
 * Draws OCR text-block boxes onto a copy of a page image and saves the result as a PNG under the
 * app's external files folder, so the boxes can be checked by eye. Both public entry points check
 * their input and make sure the output directory exists. They then pass a bitmap to one shared
 * routine that parses the JSON array into text blocks. That routine draws a 100-pixel grid with
 * labelled axes first, then a red box, labels, coordinates, a corner marker and a text preview for
 * each block. Failures are logged and returned as null instead of thrown, and a separate call
 * deletes the saved files.
 */
package com.cyrelio.comictranslator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alibaba.fastjson.JSONArray;
import com.cyrelio.comictranslator.model.Coordinate;
import com.cyrelio.comictranslator.model.TextBlock;
import com.cyrelio.comictranslator.model.TextBlockSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 调试图片生成器
 * 用于在原始图片上标记OCR识别的文本块矩形范围
 */
public class DebugImageGenerator {
    
    private static final String TAG = "DebugImageGenerator";
    
    /**
     * The context is used only to find the app-specific external files directory, both when saving
     * and when cleaning up.
     */
    private Context context;
    /**
     * These shared paints are set once by initPaints and only read afterwards, so every block in
     * every call is drawn with the same style.
     */
    private Paint rectanglePaint;
    private Paint textPaint;
    private Paint coordinatePaint;
    
    public DebugImageGenerator(Context context) {
        this.context = context;
        // The paints must exist before any drawing method runs, because drawTextBlockRectangle
        // uses the fields directly.
        initPaints();
    }
    
    /**
     * 初始化绘制画笔
     */
    private void initPaints() {
        // 矩形边框画笔
        rectanglePaint = new Paint();
        rectanglePaint.setColor(Color.RED);
        rectanglePaint.setStyle(Paint.Style.STROKE);
        // Stroke style draws only the outline, so the text under each box stays visible.
        rectanglePaint.setStrokeWidth(3);
        rectanglePaint.setAntiAlias(true);
        
        // 文本标签画笔
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        // Text sizes are in bitmap pixels and are not scaled to the image, so on a large page the
        // labels take up a smaller share of it.
        textPaint.setTextSize(16);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        
        // 坐标文本画笔
        coordinatePaint = new Paint();
        coordinatePaint.setColor(Color.BLACK);
        coordinatePaint.setTextSize(12);
        coordinatePaint.setAntiAlias(true);
        coordinatePaint.setStyle(Paint.Style.FILL);
    }
    
    /**
     * 从文件路径生成调试图片
     * @param originalImagePath 原始图片文件路径
     * @param ocrResults OCR识别结果JSON字符串
     * @param originalWidth 原始图片宽度
     * @param originalHeight 原始图片高度
     * @return 生成的调试图片路径
     */
    public String generateDebugImageFromFile(String originalImagePath, String ocrResults, int originalWidth, int originalHeight) {
        Log.d(TAG, "开始从文件生成调试图片，原始图片路径: " + originalImagePath);
        
        try {
            // 检查输入参数
            if (originalImagePath == null || originalImagePath.isEmpty()) {
                Log.e(TAG, "原始图片路径为空");
                return null;
            }
            
            if (ocrResults == null || ocrResults.isEmpty()) {
                Log.e(TAG, "OCR结果JSON为空");
                return null;
            }
            
            // 检查存储权限
            if (!checkStoragePermission()) {
                Log.e(TAG, "没有存储权限，无法保存调试图片");
                return null;
            }
            
            // 从文件加载原始图片
            Bitmap originalBitmap = android.graphics.BitmapFactory.decodeFile(originalImagePath);
            if (originalBitmap == null) {
                Log.e(TAG, "无法从文件加载原始图片: " + originalImagePath);
                return null;
            }
            
            // The caller's width and height drive the grid and the range warnings and are not
            // compared with the decoded bitmap's size. The bitmap decoded here belongs to this
            // method, so it is recycled after the copy is saved.
            String result = generateDebugImageInternal(originalBitmap, ocrResults, originalWidth, originalHeight);
            
            // 回收原始图片
            originalBitmap.recycle();
            
            return result;
        } catch (Exception e) {
            Log.e(TAG, "从文件生成调试图片失败", e);
            return null;
        }
    }

    /**
     * 生成调试图片
     * @param originalBitmap 原始图片
     * @param ocrResults OCR识别结果JSON字符串
     * @param originalWidth 原始图片宽度
     * @param originalHeight 原始图片高度
     * @return 生成的调试图片路径
     */
    public String generateDebugImage(Bitmap originalBitmap, String ocrResults, int originalWidth, int originalHeight) {
        // Unlike the file variant, this bitmap belongs to the caller and is never recycled here;
        // only the internal copy is.
        Log.d(TAG, "开始生成调试图片，原始尺寸: " + originalWidth + "x" + originalHeight);
        
        try {
            // 检查输入参数
            if (originalBitmap == null) {
                Log.e(TAG, "原始图片为空");
                return null;
            }
            
            if (ocrResults == null || ocrResults.isEmpty()) {
                Log.e(TAG, "OCR结果JSON为空");
                return null;
            }
            
            // 检查存储权限
            if (!checkStoragePermission()) {
                Log.e(TAG, "没有存储权限，无法保存调试图片");
                return null;
            }
            
            // 检查原始图片是否有效
            if (originalBitmap.isRecycled()) {
                Log.e(TAG, "原始图片已被回收，无法生成调试图片");
                return null;
            }
            
            // The recycled check above runs before the internal routine copies the bitmap, since
            // the copy needs live pixel data.
            return generateDebugImageInternal(originalBitmap, ocrResults, originalWidth, originalHeight);
        } catch (Exception e) {
            Log.e(TAG, "生成调试图片失败", e);
            return null;
        }
    }
    
    /**
     * 内部调试图片生成逻辑
     */
    private String generateDebugImageInternal(Bitmap originalBitmap, String ocrResults, int originalWidth, int originalHeight) {
        // The original is copied as a mutable ARGB_8888 bitmap because a Canvas can only draw into
        // a mutable bitmap, and this leaves the source pixels unchanged.
        try {
            // 创建可修改的副本
            Bitmap debugBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(debugBitmap);
            
            // 解析OCR结果
            JSONArray ocrArray;
            try {
                // A parse failure returns null; the raw string is logged at debug level to show
                // what arrived.
                ocrArray = JSONArray.parseArray(ocrResults);
            } catch (Exception e) {
                Log.e(TAG, "无法解析OCR数据为JSONArray: " + e.getMessage());
                Log.d(TAG, "OCR数据内容: " + ocrResults);
                return null;
            }
            // An empty array ends the call before anything is saved, so no image without boxes is
            // written.
            if (ocrArray == null || ocrArray.isEmpty()) {
                Log.e(TAG, "OCR数据为空或无效");
                return null;
            }
            TextBlockSet textBlockSet = TextBlockSet.fromJson(ocrArray);
            Log.d(TAG, "解析到 " + textBlockSet.size() + " 个文本块");
            
            // 首先绘制坐标系
            drawCoordinateSystem(canvas, originalWidth, originalHeight);
            
            // 绘制每个文本块的矩形范围
            for (int i = 0; i < textBlockSet.size(); i++) {
                // Blocks are drawn after the grid, so boxes and labels cover the grid lines, and a
                // later block covers an earlier one where they overlap. The loop index is the
                // number shown as Block n and Tn on the image.
                TextBlock textBlock = textBlockSet.getTextBlock(i);
                // drawTextBlockRectangle catches its own exceptions, so a failing block is logged
                // and the remaining blocks are still drawn.
                drawTextBlockRectangle(canvas, textBlock, i, originalWidth, originalHeight);
            }
            
            // 保存图片
            String savedPath = saveDebugImage(debugBitmap);
            
            // 清理资源
            debugBitmap.recycle();
            
            // The copy is recycled only after it has been written. An IOException from saving goes
            // to the catch below, which returns null.
            Log.d(TAG, "调试图片生成完成: " + savedPath);
            return savedPath;
            
        } catch (Exception e) {
            Log.e(TAG, "内部生成调试图片失败", e);
            return null;
        }
    }
    
    /**
     * 绘制坐标系网格
     * @param canvas 画布
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     */
    private void drawCoordinateSystem(Canvas canvas, int imageWidth, int imageHeight) {
        try {
            // The grid covers the passed width and height, not the canvas size; anything drawn
            // past the bitmap edge is clipped by the canvas.
            Log.d(TAG, "绘制坐标系 - 图片尺寸: " + imageWidth + "x" + imageHeight);
            
            // 坐标轴画笔
            Paint axisPaint = new Paint();
            axisPaint.setColor(Color.RED);
            axisPaint.setStrokeWidth(2);
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setAntiAlias(true);
            
            // 坐标轴文字画笔
            Paint textPaint = new Paint();
            textPaint.setColor(Color.BLUE);
            textPaint.setTextSize(24);
            textPaint.setAntiAlias(true);
            
            // 网格线画笔
            Paint gridPaint = new Paint();
            gridPaint.setColor(Color.LTGRAY);
            gridPaint.setStrokeWidth(1);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setAntiAlias(true);
            
            // 绘制网格线（每100px一条）
            int gridSpacing = 100;
            
            // 绘制垂直网格线
            for (int x = 0; x <= imageWidth; x += gridSpacing) {
                // Lines fall on every multiple of 100 up to and including the width. For a width
                // of 250 they are at x = 0, 100 and 200, and the line at 0 uses the red axis
                // paint.
                if (x == 0) {
                    canvas.drawLine(x, 0, x, imageHeight, axisPaint);  // Y轴
                } else {
                    canvas.drawLine(x, 0, x, imageHeight, gridPaint);
                }
            }
            
            // 绘制水平网格线
            for (int y = 0; y <= imageHeight; y += gridSpacing) {
                // The vertical stepping works the same way, and the end value is included, so a
                // height of 300 gives lines at 0, 100, 200 and 300.
                if (y == 0) {
                    canvas.drawLine(0, y, imageWidth, y, axisPaint);  // X轴
                } else {
                    canvas.drawLine(0, y, imageWidth, y, gridPaint);
                }
            }
            
            // 绘制坐标轴文字
            // X轴文字（顶部）
            for (int x = 0; x <= imageWidth; x += gridSpacing) {
                // Each number is centred on its line by moving it left by half its measured width,
                // with its baseline 20 pixels down from the top; for "0" half the text falls left
                // of the image edge.
                String text = String.valueOf(x);
                float textWidth = textPaint.measureText(text);
                canvas.drawText(text, x - textWidth / 2, 20, textPaint);
            }
            
            // Y轴文字（左侧）
            for (int y = gridSpacing; y <= imageHeight; y += gridSpacing) {
                // Labels start at 100 rather than 0, so only the X-axis "0" and the origin text
                // sit at the top-left. The baseline at y + 8 puts each number roughly level with
                // its line.
                String text = String.valueOf(y);
                canvas.drawText(text, 5, y + 8, textPaint);
            }
            
            // 原点标记画笔
            Paint centerPaint = new Paint();
            centerPaint.setColor(Color.GREEN);
            centerPaint.setStrokeWidth(4);
            centerPaint.setStyle(Paint.Style.STROKE);
            centerPaint.setAntiAlias(true);
            
            // 原点标记
            canvas.drawLine(-10, 0, 10, 0, centerPaint);  // X轴
            // The cross is centred on (0, 0), so only the part inside the bitmap, the first 10
            // pixels along each edge, is visible.
            canvas.drawLine(0, -10, 0, 10, centerPaint);  // Y轴
            
            // 原点文字
            Paint originPaint = new Paint();
            originPaint.setColor(Color.GREEN);
            originPaint.setTextSize(20);
            originPaint.setAntiAlias(true);
            canvas.drawText("O(0,0)", 10, 20, originPaint);
            
            Log.d(TAG, "坐标系绘制完成 - 网格间隔: " + gridSpacing + "px, 图片尺寸: " + imageWidth + "x" + imageHeight);
            
        } catch (Exception e) {
            // A failure here is only logged, so block boxes are still drawn even if the grid is
            // incomplete.
            Log.e(TAG, "绘制坐标系失败", e);
        }
    }
    
    /**
     * 在画布上绘制文本块矩形
     * @param canvas 画布
     * @param textBlock 文本块
     * @param index 文本块索引
     * @param imageWidth 图片宽度（用于验证坐标）
     * @param imageHeight 图片高度（用于验证坐标）
     */
    private void drawTextBlockRectangle(Canvas canvas, TextBlock textBlock, int index, int imageWidth, int imageHeight) {
        try {
            Coordinate coordinate = textBlock.getBlockCoordinate();
            // A block without a coordinate gets an error log and nothing is drawn, but its index
            // is still used, so later blocks keep their position-based numbers.
            if (coordinate == null) {
                Log.e(TAG, "Text block " + index + " block_coordinate is null");
                return;
            }
            
            int left = coordinate.getLeft();
            int top = coordinate.getTop();
            int right = coordinate.getRight();
            int bottom = coordinate.getBottom();
            int width = coordinate.getWidth();
            int height = coordinate.getHeight();
            
            // 验证坐标是否在图片范围内
            if (left < 0 || top < 0 || right > imageWidth || bottom > imageHeight) {
                // Out-of-range boxes are only reported; drawing continues and the canvas clips
                // whatever lies outside the bitmap.
                Log.w(TAG, "Text block " + index + " 坐标超出图片范围: " + 
                      "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + 
                      ", 图片尺寸=" + imageWidth + "x" + imageHeight);
            }
            
            // 绘制矩形框
            canvas.drawRect(left, top, right, bottom, rectanglePaint);
            
            // 绘制索引标签
            String label = "Block " + index;
            // This Rect is reused for three strings below. Each getTextBounds call overwrites it,
            // so every background matches the text drawn on top of it.
            Rect textBounds = new Rect();
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            
            // 绘制标签背景
            Paint labelBgPaint = new Paint();
            labelBgPaint.setColor(Color.WHITE);
            labelBgPaint.setStyle(Paint.Style.FILL);
            // An alpha of 200 out of 255 leaves the image and grid faintly visible behind the
            // label.
            labelBgPaint.setAlpha(200);
            
            float labelX = left;
            // The baseline sits the text height plus 5 pixels below the box top, which puts the
            // label just inside the box. With top 50 and a bounds height of 12, the baseline is 67
            // and the white background spans 53 to 69.
            float labelY = top + textBounds.height() + 5;
            canvas.drawRect(labelX - 2, labelY - textBounds.height() - 2, 
                          labelX + textBounds.width() + 2, labelY + 2, labelBgPaint);
            
            // 绘制标签文字
            canvas.drawText(label, labelX, labelY, textPaint);
            
            // 绘制坐标信息
            String coordText = String.format("(%d,%d,%d,%d)", left, top, right, bottom);
            coordinatePaint.getTextBounds(coordText, 0, coordText.length(), textBounds);
            
            // The three text rows sit 5, 25 and 45 pixels below the box top, each plus its own
            // text height, so they stack about 20 pixels apart in the box's top-left corner.
            float coordY = top + textBounds.height() + 25;
            
            // 绘制坐标文字背景
            Paint coordBgPaint = new Paint();
            coordBgPaint.setColor(Color.YELLOW);
            coordBgPaint.setStyle(Paint.Style.FILL);
            coordBgPaint.setAlpha(200);
            canvas.drawRect(labelX - 2, coordY - textBounds.height() - 2, 
                          labelX + textBounds.width() + 2, coordY + 2, coordBgPaint);
            
            canvas.drawText(coordText, labelX, coordY, coordinatePaint);
            
            // 绘制矩形右上角标记
            drawTextBlockCornerMarker(canvas, coordinate, index);
            
            // 绘制文本内容 preview
            List<String> texts = textBlock.getTexts();
            // Only the block's first string is previewed. A null or empty list, or an empty first
            // string, leaves the third row out.
            if (texts != null && !texts.isEmpty()) {
                String firstText = texts.get(0);
                // Strings longer than 20 characters are cut to their first 20 plus "...", so a
                // 25-character text shows 23 characters, while one of exactly 20 is shown whole.
                if (firstText != null && !firstText.isEmpty()) {
                    // 截取前20个字符作为预览
                    String preview = firstText.length() > 20 ? 
                        firstText.substring(0, 20) + "..." : firstText;
                    
                    // The bounds are measured on the shortened preview, not the full text, so the
                    // cyan background fits what is actually drawn.
                    coordinatePaint.getTextBounds(preview, 0, preview.length(), textBounds);
                    float textY = top + textBounds.height() + 45;
                    
                    // 绘制文字背景（浅蓝色）
                    Paint textBgPaint = new Paint();
                    textBgPaint.setColor(Color.CYAN);
                    textBgPaint.setStyle(Paint.Style.FILL);
                    textBgPaint.setAlpha(200);
                    canvas.drawRect(labelX - 2, textY - textBounds.height() - 2, 
                                  labelX + textBounds.width() + 2, textY + 2, textBgPaint);
                    
                    canvas.drawText(preview, labelX, textY, coordinatePaint);
                }
            }
            
            // Width and height come from the coordinate's own getters and are used only in this
            // log, not in drawing.
            Log.d(TAG, "绘制文本块 " + index + ": 坐标(" + left + "," + top + "," + right + "," + bottom + 
                  "), 尺寸(" + width + "x" + height + ")");
            
        } catch (Exception e) {
            Log.e(TAG, "绘制文本块 " + index + " 矩形失败", e);
        }
    }
    
    /**
     * 绘制文本块右上角标记
     * @param canvas 画布
     * @param coordinate 坐标对象
     * @param index 文本块索引
     */
    private void drawTextBlockCornerMarker(Canvas canvas, Coordinate coordinate, int index) {
        try {
            // The dot is centred on the box's top-right corner. Its label goes 8 pixels to the
            // right of and above that corner, outside the box, so it can be clipped for boxes at
            // the right or top edge of the image.
            int right = coordinate.getRight();
            int top = coordinate.getTop();
            
            // 绘制右上角标记点
            Paint cornerMarkerPaint = new Paint();
            cornerMarkerPaint.setColor(Color.GREEN);
            cornerMarkerPaint.setStyle(Paint.Style.FILL);
            cornerMarkerPaint.setAntiAlias(true);
            
            // 绘制标记点
            canvas.drawCircle(right, top, 4, cornerMarkerPaint);
            
            // 绘制标记点标签
            Paint markerTextPaint = new Paint();
            markerTextPaint.setColor(Color.GREEN);
            markerTextPaint.setTextSize(12);
            markerTextPaint.setAntiAlias(true);
            markerTextPaint.setStyle(Paint.Style.FILL);
            
            // For block 3 with right 420 and top 80 the marker text reads "T3 (420,80)".
            String markerLabel = "T" + index;
            String markerCoord = "(" + right + "," + top + ")";
            String markerText = markerLabel + " " + markerCoord;
            
            Rect markerTextBounds = new Rect();
            markerTextPaint.getTextBounds(markerText, 0, markerText.length(), markerTextBounds);
            
            float markerTextX = right + 8;
            float markerTextY = top - 8;
            
            // 绘制标记文字背景
            Paint markerBgPaint = new Paint();
            markerBgPaint.setColor(Color.WHITE);
            markerBgPaint.setStyle(Paint.Style.FILL);
            markerBgPaint.setAlpha(200);
            
            canvas.drawRect(markerTextX - 2, markerTextY - markerTextBounds.height() - 2, 
                          markerTextX + markerTextBounds.width() + 2, markerTextY + 2, markerBgPaint);
            
            // 绘制标记文字
            canvas.drawText(markerText, markerTextX, markerTextY, markerTextPaint);
            
            Log.d(TAG, "绘制文本块 " + index + " 右上角标记: (" + right + ", " + top + ")");
            
        } catch (Exception e) {
            Log.e(TAG, "绘制文本块右上角标记失败", e);
        }
    }
    
    /**
     * 保存调试图片
     * @param debugBitmap 调试图片
     * @return 保存的文件路径
     */
    private String saveDebugImage(Bitmap debugBitmap) throws IOException {
        // 创建调试图片目录
        File debugDir = new File(context.getExternalFilesDir(null), "debug_images");
        // Both callers reach this point only after checkStoragePermission has found or created
        // this directory, so mkdirs normally has nothing to do here.
        if (!debugDir.exists()) {
            debugDir.mkdirs();
        }
        
        // 生成文件名
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
        // The timestamp goes down to milliseconds and uses the device locale. The debug_ocr_
        // prefix is what cleanupDebugImages matches on.
        String filename = "debug_ocr_" + timestamp + ".png";
        File debugFile = new File(debugDir, filename);
        
        // 保存图片
        FileOutputStream fos = new FileOutputStream(debugFile);
        // PNG is lossless, so the quality value 100 does not affect the output; compress writes
        // the whole image before the stream is closed.
        debugBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();
        
        Log.d(TAG, "调试图片已保存: " + debugFile.getAbsolutePath());
        return debugFile.getAbsolutePath();
    }
    
    /**
     * 清理调试图片
     */
    public void cleanupDebugImages() {
        try {
            File debugDir = new File(context.getExternalFilesDir(null), "debug_images");
            if (debugDir.exists()) {
                // listFiles returns null on an I/O error or when the path is not a directory, and
                // that case simply deletes nothing.
                File[] files = debugDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only regular files with the debug_ocr_ prefix are removed; other files,
                        // subfolders and the directory itself stay. The result of delete is
                        // ignored, so a file that cannot be removed is left without a log entry.
                        if (file.isFile() && file.getName().startsWith("debug_ocr_")) {
                            file.delete();
                        }
                    }
                }
            }
            Log.d(TAG, "调试图片清理完成");
        } catch (Exception e) {
            Log.e(TAG, "清理调试图片失败", e);
        }
    }
    
    /**
     * 检查存储权限
     */
    private boolean checkStoragePermission() {
        // No Android permission is queried here. The check passes when the debug_images directory
        // already exists or mkdirs manages to create it.
        try {
            // 检查外部存储是否可用
            File testDir = new File(context.getExternalFilesDir(null), "debug_images");
            if (!testDir.exists()) {
                // False here makes both public methods return null before they decode or draw
                // anything.
                return testDir.mkdirs();
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "检查存储权限失败", e);
            return false;
        }
    }
}
