/*
 * Holds the app's single Retrofit NetService, created lazily behind double-checked locking, plus a
 * shared DictInfo. Both clients built here chain RetryInterceptor as an application interceptor
 * and TokenHeaderInterceptor as a network interceptor, so every retry attempt re-reads the login
 * token and re-adds the headers. A separate manga-translation service with 5-second connect, read
 * and write timeouts is rebuilt on each request for it. Static helpers turn org.json objects into
 * nested Maps and Lists.
 */
package com.cyrelio.comictranslator.net;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cyrelio.comictranslator.MyApplication;
import com.cyrelio.comictranslator.model.received.DictInfo;
import com.cyrelio.comictranslator.utils.Log;
import com.cyrelio.comictranslator.utils.MangaOcrInterceptor;
import com.cyrelio.comictranslator.utils.ToolsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkWrapper {
    private static final String TAG = "NetworkWrapper";
    /** The system property comictranslator.base_url points the app at another server (the stand-in in tests). */
    public final static String BASE_URL = System.getProperty("comictranslator.base_url", "https://userserv-dev.example/dango_user_v2/");
    private static final int DEFAULT_TIMEOUT = 15;
    private static final int MANGA_TRANSLATION_TIMEOUT = 5; // 漫画翻译专用超时时间（秒）
    /**
     * volatile so a thread that sees a non-null reference also sees the fully built Retrofit and
     * service from the constructor.
     */
    private static volatile NetworkWrapper mNetworkWrapper;
    private Retrofit mRetrofit;
    private NetService mNetService;
    // 词典文件信息，放在单例里复用
    public DictInfo mDictInfo = null;

    private NetworkWrapper() {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // The client comes from getOkHttpClient, which sets no timeouts, so OkHttp's built-in
        // 10-second defaults apply to this service.
        mRetrofit = new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
        // Retrofit generates the NetService implementation once; getService hands this same
        // instance to every caller.
        mNetService = mRetrofit.create(NetService.class);
        mDictInfo = new DictInfo();
    }

    public static NetworkWrapper getInstance() {
        // The unlocked first check skips synchronization once the instance exists; the second
        // check inside the lock stops two threads that both saw null from each building one.
        if (mNetworkWrapper == null) {
            synchronized (NetworkWrapper.class) {
                if (mNetworkWrapper == null) {
                    mNetworkWrapper = new NetworkWrapper();
                }
            }
        }
        return mNetworkWrapper;
    }

    /**
     * Flattens an object to one level via a fastjson round trip: each top-level value becomes its
     * toString text, so {"id":5,"tags":["a"]} gives id→"5" and tags→"[\"a\"]". Null input returns
     * null; a parse error returns whatever entries were collected, possibly none.
     */
    public Map<String, Object> objectToMap(Object object) {
        if (object == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<>();

        Gson gson = new Gson();
        String json = JSON.toJSONString(object);

        Log.d(TAG, "objectToMap:" + json);

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keysItr = jsonObject.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                try {
                    map.put(key, jsonObject.get(key).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * The JSONObject.NULL sentinel gives an empty map; anything else goes through toMap.
     */
    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> retMap = new HashMap<String, Object>();

        if (json != JSONObject.NULL) {
            retMap = toMap(json);
        }
        return retMap;
    }

    /**
     * Recurses into nested objects and arrays, so {"a":{"b":[1]}} becomes a→{b→[1]}; scalars and
     * the JSONObject.NULL sentinel are kept as org.json returned them.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Mirror of toMap for arrays, keeping element order; the two call each other for any nesting
     * depth.
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    private OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;

        // 日志拦截器（未添加到客户端）
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, "OkHttp Message:" + message);
            }
        });

        MangaOcrInterceptor mangaOcrInterceptor = new MangaOcrInterceptor();

        logging.setLevel(level);

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // As an application interceptor it wraps the whole network chain, so each retry passes
        // through the network interceptor again.
        okHttpClient.addInterceptor(new RetryInterceptor());
        // 添加token请求头的拦截器
        okHttpClient.addNetworkInterceptor(new TokenHeaderInterceptor());
        return okHttpClient.build();
    }




    /**
     * Inner class, so each instance belongs to a NetworkWrapper; the token is read from
     * MyApplication.loginDto on every request, never cached.
     */
    public class TokenHeaderInterceptor implements Interceptor{

        @Override
        public Response intercept(Chain chain) throws IOException {
            String token = MyApplication.loginDto.getToken();
            String thisVersionName = ToolsUtil.getVersionName(MyApplication.application);

            Request request = chain.request();
            // With no token the request goes out unchanged, carrying neither the token nor the
            // custom User-Agent.
            if(token.isEmpty()) {
                return chain.proceed(request);
            }

            Request.Builder builder = request.newBuilder();
            // addHeader appends rather than replacing existing values of the same name.
            builder.addHeader("token", token);
            builder.addHeader("User-Agent", "DangoComicTranslator" + "/" + thisVersionName);
            Request newRequest = builder.build();

            return chain.proceed(newRequest);
        }
    }

    /**
     * 创建专门配置的OkHttpClient用于漫画翻译
     * @return 配置了特定超时时间的OkHttpClient
     */
    public OkHttpClient getMangaTranslationOkHttpClient() {
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;

        // 日志拦截器（未添加到客户端）
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d(TAG, "MangaTranslation OkHttp Message:" + message);
            }
        });

        logging.setLevel(level);

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        // 设置专用的超时时间
        okHttpClient.connectTimeout(MANGA_TRANSLATION_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.readTimeout(MANGA_TRANSLATION_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(MANGA_TRANSLATION_TIMEOUT, TimeUnit.SECONDS);
        
        okHttpClient.addInterceptor(new RetryInterceptor());
        okHttpClient.addNetworkInterceptor(new TokenHeaderInterceptor());
        return okHttpClient.build();
    }

    /**
     * 创建专门用于漫画翻译的Retrofit实例
     * @return 配置了特定超时时间的Retrofit实例
     */
    public Retrofit getMangaTranslationRetrofit() {
        // Builds a new Retrofit and OkHttpClient on every call, so nothing, including the
        // connection pool, is shared with the main service or earlier calls.
        return new Retrofit.Builder()
                .client(getMangaTranslationOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
    }

    /**
     * 获取专门用于漫画翻译的NetService实例
     * @return 配置了特定超时时间的NetService实例
     */
    public NetService getMangaTranslationService() {
        // Each call repeats the full build, so callers wanting reuse must keep the returned
        // service themselves.
        return getMangaTranslationRetrofit().create(NetService.class);
    }

    public NetService getService() {
        // Returns the singleton service on the default-timeout client; getMangaTranslationService
        // gives the short-timeout one.
        return mNetService;
    }
}
