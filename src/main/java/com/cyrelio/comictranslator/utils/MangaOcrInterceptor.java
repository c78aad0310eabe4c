/*
 * Logs the request and response bodies of HTTP calls to two endpoints, the OCR and translate URLs
 * held in NetworkWrapper's dictionary info. Every response is passed back to the caller unchanged.
 * Matching is by exact string equality of the full URL, so a different query string or a trailing
 * slash does not match.
 */
package com.cyrelio.comictranslator.utils;

import com.alibaba.fastjson.util.IOUtils;
import com.cyrelio.comictranslator.net.NetworkWrapper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class MangaOcrInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.request().url().toString().equals(NetworkWrapper.getInstance().mDictInfo.getManga_ocr())
                ||response.request().url().toString().equals(NetworkWrapper.getInstance().mDictInfo.getTranslate()))
        {
            ResponseBody responseBody = response.body();
            RequestBody requestBody = chain.request().body();

            if (HttpHeaders.hasBody(response)){
                BufferedSource source = responseBody.source();
                // Requesting Long.MAX_VALUE makes the source buffer the whole body. Reading a
                // clone of that buffer below leaves the original bytes in place for whoever
                // consumes the response later.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();//获取缓冲区
                // UTF-8 is used unless the Content-Type carries a charset parameter, which then
                // takes precedence.
                Charset charset = IOUtils.UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }

                String response_body_str = buffer.clone().readString(charset);

                // The request body is serialized into a fresh local buffer so it can be turned
                // into a string for the log.
                Buffer requestBodyBuffer = new Buffer();
                requestBody.writeTo(requestBodyBuffer);
                Charset charset_req = Charset.forName("UTF-8");
                // The request charset is taken from the request's own content type.
                contentType = requestBody.contentType();
                if (contentType != null) {
                    charset_req = contentType.charset(charset_req);
                }
                String request_body_str = requestBodyBuffer.readString(charset_req);
                Log.d("MangaOcrInterceptor", "request_body_str:" + request_body_str);
                Log.d("MangaOcrInterceptor", "response_body_str:" + response_body_str);
            }else{
                Log.e("MangaOcrInterceptor", "no response!");
            }
        }
        return response;
    }
}
