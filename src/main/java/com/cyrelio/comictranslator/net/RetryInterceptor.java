/*
 * Reissues a request when the server answers 5xx or when shouldRetry accepts the IOException,
 * waiting one second between attempts. The loop runs for i = 0..3, so one initial call plus at
 * most three retries. Other non-2xx responses are returned at once, and other exceptions are
 * rethrown.
 */
package com.cyrelio.comictranslator.net;

import com.cyrelio.comictranslator.utils.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求重试拦截器
 * 用于处理网络请求失败时的自动重试机制
 */
public class RetryInterceptor implements Interceptor {
    private static final String TAG = "RetryInterceptor";
    
    // 默认重试次数
    private static final int MAX_RETRY_COUNT = 3;
    
    // 重试间隔时间（毫秒）
    private static final long RETRY_DELAY_MS = 1000;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        IOException lastException = null;

        // 尝试请求，最多重试 MAX_RETRY_COUNT 次
        for (int i = 0; i <= MAX_RETRY_COUNT; i++) {
            try {
                // Each proceed runs the rest of the chain again, including network interceptors,
                // with the same unmodified request.
                response = chain.proceed(request);
                
                // 如果请求成功（状态码为2xx），直接返回
                if (response.isSuccessful()) {
                    return response;
                }
                
                // 如果是服务器错误（5xx），可以重试
                if (response.code() >= 500 && response.code() < 600) {
                    Log.w(TAG, "服务器错误，重试第" + (i + 1) + "次，状态码: " + response.code());
                    // The response is closed before retrying to release its body and connection;
                    // on the fourth attempt (i = 3) a 5xx is not retried and is returned as is.
                    if (i < MAX_RETRY_COUNT) {
                        // 关闭当前响应
                        response.close();
                        // 等待重试
                        Thread.sleep(RETRY_DELAY_MS);
                        continue;
                    }
                }
                
                // 其他错误直接返回，不重试
                return response;
                
            } catch (IOException e) {
                lastException = e;
                
                // 检查是否是需要重试的异常类型
                if (shouldRetry(e) && i < MAX_RETRY_COUNT) {
                    // Example: a SocketTimeoutException at i = 0, 1 and 2 each sleeps 1 s; a
                    // fourth at i = 3 is rethrown after about 3 s of waiting in total.
                    Log.w(TAG, "网络错误，重试第" + (i + 1) + "次: " + e.getMessage());
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException ie) {
                        // Restores the interrupt flag before converting to IOException, because
                        // intercept may only throw IOException.
                        Thread.currentThread().interrupt();
                        throw new IOException("重试被中断", ie);
                    }
                } else {
                    // 不需要重试或已达到最大重试次数，抛出异常
                    Log.e(TAG, "网络请求失败，已重试" + i + "次: " + e.getMessage());
                    throw e;
                }
            } catch (InterruptedException e) {
                // Catches interruption of the sleep in the 5xx branch, handled the same way as the
                // one above.
                Thread.currentThread().interrupt();
                throw new IOException("重试被中断", e);
            }
        }
        
        // 如果所有重试都失败了，抛出最后一个异常
        if (lastException != null) {
            throw lastException;
        }
        
        // 理论上不会到达这里
        return response;
    }
    
    /**
     * 判断异常是否需要重试
     * @param exception 异常
     * @return true 需要重试，false 不需要重试
     */
    private boolean shouldRetry(IOException exception) {
        // 网络超时需要重试
        if (exception instanceof SocketTimeoutException) {
            return true;
        }
        
        // 无法解析主机名需要重试
        if (exception instanceof UnknownHostException) {
            return true;
        }
        
        // 其他网络相关异常也需要重试
        if (exception.getMessage() != null) {
            String message = exception.getMessage();
            // Substring checks catch failures reported through other IOException types, e.g. a
            // ConnectException whose message contains 'Connection refused'; matching is
            // case-sensitive.
            return message.contains("Connection refused") ||
                   message.contains("Network is unreachable") ||
                   message.contains("No route to host") ||
                   message.contains("Connection reset") ||
                   message.contains("Connection timed out");
        }
        
        // 默认不重试其他类型的异常
        return false;
    }
}
