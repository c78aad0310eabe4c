/*
 * Turns RxJava request outcomes into log lines and, on failure, into a BaseResult whose message
 * suits display, passed to subclasses through onError(Throwable, BaseResult). For HTTP errors
 * onError reads the error body and tries JSON first, then a multipart/form-data body via
 * parseMultipartFormDataError, then a generic text. Network exceptions map to fixed texts. onNext
 * and onCompleted only log, so subclasses override them to act on data.
 */
package com.cyrelio.comictranslator.net;

import com.alibaba.fastjson.JSON;
import com.google.gson.JsonSyntaxException;
import com.cyrelio.comictranslator.Constant;
import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.utils.Log;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Rxjava订阅器
 * @param <T>
 */
public class MySubscriber<T> extends Subscriber<T> {

    private static final String TAG = "MySubscriber";

    private Constant.NetType netType;
    private String msg;

    public MySubscriber(Constant.NetType netType, String msg) {
        this.netType = netType;
        this.msg = msg;
    }

    public MySubscriber(Constant.NetType netType) {
        // Defaults msg to empty; the no-argument constructor also defaults netType to DEFULT.
        this(netType, "");
    }

    public MySubscriber() {
        this(Constant.NetType.DEFULT, "");
    }

    /**
     * 成功回调
     */
    @Override
    public void onCompleted() {
        // onNext执行成功，回到 onCompleted
        Log.d(TAG, "onCompleted");
    }

    /**
     *  异常回调
     * @param e 异常
     *
     * HTTP错误时解析错误信息中的message字段
     */
    @Override
    public void onError(Throwable e) {
        // onNext执行失败，执行到onError
        e.printStackTrace();
        Log.e(TAG, "onError e.getMessage:" + e.getMessage());

        BaseResult result = new BaseResult();
        // Starting from the exception's own message means unmatched exception types, and HTTP
        // bodies without a usable message, still report that text, which may be null.
        result.setMessage(e.getMessage());
        
        // 特殊处理HTTP错误，尝试解析错误信息中的message
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            
            Log.e(TAG, "HTTP错误，状态码: " + code);
            
            // 尝试从响应体中获取错误信息
            if (httpException.response() != null && httpException.response().errorBody() != null) {
                try {
                    // string() drains the error body, so it can be read only once; anything after
                    // this must use rawResponse.
                    String rawResponse = httpException.response().errorBody().string();
                    Log.e(TAG, "HTTP错误响应体: " + rawResponse);
                    
                    // 首先尝试解析为JSON
                    try {
                        BaseResult errorResult = JSON.parseObject(rawResponse, BaseResult.class);
                        // A parsed result with a message replaces the default wholesale, so its
                        // other fields reach the hook too; a null result or empty message keeps
                        // the exception text and skips the multipart attempt.
                        if (errorResult != null && errorResult.getMessage() != null && !errorResult.getMessage().isEmpty()) {
                            result = errorResult;
                            Log.d(TAG, "解析到JSON错误信息: " + errorResult.getMessage());
                        }
                    } catch (Exception jsonEx) {
                        Log.w(TAG, "JSON解析失败，尝试解析multipart/form-data格式", jsonEx);
                        
                        // 尝试解析multipart/form-data格式
                        try {
                            // Reached only when JSON parsing throws.
                            String extractedMessage = parseMultipartFormDataError(rawResponse);
                            if (extractedMessage != null && !extractedMessage.isEmpty()) {
                                result.setMessage(extractedMessage);
                                Log.d(TAG, "解析到multipart错误信息: " + extractedMessage);
                            } else {
                                result.setMessage("请求失败，请重试");
                                Log.e(TAG, "原始错误响应体: " + rawResponse);
                            }
                        } catch (Exception multipartEx) {
                            Log.w(TAG, "multipart解析也失败，使用通用错误信息", multipartEx);
                            result.setMessage("请求失败，请重试");
                            Log.e(TAG, "原始错误响应体: " + rawResponse);
                        }
                    }
                } catch (Exception responseEx) {
                    Log.e(TAG, "读取错误响应体失败", responseEx);
                    // Only the status code is known here, e.g. 'HTTP 502 错误'.
                    result.setMessage("HTTP " + code + " 错误");
                }
            } else {
                result.setMessage("HTTP " + code + " 错误");
            }
        }
        // 区分Throwable为哪种Exception
        else if (e instanceof SocketTimeoutException) {
            // UnknownHostException, ConnectException and this SocketTimeoutException are
            // IOException subclasses, so they must be tested before the IOException branch, which
            // would otherwise take them all.
            Log.d(TAG, "请求超时");
            result.setMessage("请求超时，请检查网络连接");
        } else if (e instanceof JsonSyntaxException) {
            Log.d(TAG, "类型转换错误");
            result.setMessage("数据格式错误");
        } else if (e instanceof UnknownHostException) {
            Log.e(TAG, "网络连接错误：无法解析主机名");
            result.setMessage("网络连接失败，请检查网络设置");
        } else if (e instanceof ConnectException) {
            Log.e(TAG, "网络连接错误：连接被拒绝");
            result.setMessage("网络连接失败，请检查网络连接");
        } else if (e instanceof IOException) {
            Log.e(TAG, "IO错误");
            result.setMessage("网络请求失败，请重试");
        }

        // The default hook is empty, so unless a subclass overrides it the error is only logged.
        onError(e, result);
    }

    /**
     * 正常返回结果
     * @param t 结果
     */
    @Override
    public void onNext(T t) {
        Log.d(TAG, "onNext--:" + t);
    }

    /**
     * 带参数的错误处理
     */
    public void onError(Throwable e, BaseResult result) {}
    
    /**
     * 解析multipart/form-data格式的错误响应
     * @param rawResponse 原始响应体
     * @return 解析出的错误信息，如果解析失败则返回null
     */
    private String parseMultipartFormDataError(String rawResponse) {
        try {
            // 查找boundary
            String boundary = null;
            // Without MULTILINE, ^ anchors at the start of the whole body, so it must begin with
            // '--' and a lowercase hex boundary or null is returned.
            Pattern boundaryPattern = Pattern.compile("^--([a-f0-9]+)");
            Matcher boundaryMatcher = boundaryPattern.matcher(rawResponse);
            if (boundaryMatcher.find()) {
                boundary = boundaryMatcher.group(1);
            }
            
            if (boundary == null) {
                Log.w(TAG, "无效的multipart/form-data格式：未找到boundary");
                return null;
            }
            
            // 分割各个部分
            String[] parts = rawResponse.split("--" + boundary);
            
            // split takes a regex, but a hex boundary has no metacharacters, so it matches
            // literally; the closing marker leaves a bare '--' part, which is skipped.
            for (String part : parts) {
                if (part.trim().isEmpty() || part.equals("--")) {
                    continue;
                }
                
                // 检查是否包含message字段
                if (part.contains("name=\"message\"")) {
                    // 提取message字段的值
                    String[] lines = part.split("\n");
                    for (int i = 0; i < lines.length; i++) {
                        if (lines[i].contains("name=\"message\"")) {
                            // message字段的值位于其后第二行
                            if (i + 2 < lines.length) {
                                // For '--ab12\r\nContent-Disposition: form-data;
                                // name="message"\r\n\r\nQuota used\r\n--ab12--' the lines are
                                // '\r', the header, '\r', 'Quota used\r', so line i+2 trimmed is
                                // 'Quota used'; an extra header line before the blank would yield
                                // an empty string instead.
                                String message = lines[i + 2].trim();
                                Log.d(TAG, "从multipart响应中提取到错误信息: " + message);
                                return message;
                            }
                        }
                    }
                }
            }
            
            Log.w(TAG, "未在multipart响应中找到message字段");
            return null;
            
        } catch (Exception e) {
            Log.e(TAG, "解析multipart/form-data错误响应失败", e);
            // onError treats this null like no message found.
            return null;
        }
    }
}
