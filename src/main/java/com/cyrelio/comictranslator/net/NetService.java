package com.cyrelio.comictranslator.net;

import com.cyrelio.comictranslator.model.received.BaseResult;
import com.cyrelio.comictranslator.model.received.BaseResult_Info;
import com.cyrelio.comictranslator.model.received.mangaocr.MangaOcrReturn;
import com.cyrelio.comictranslator.model.received.querybuyrecord.QueryBuyRecordReturn;
import com.cyrelio.comictranslator.model.received.queryservicepack.QueryServicePackReturn;
import com.cyrelio.comictranslator.model.received.texttranslate.TextTranslateReturn;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface NetService {

    // 注册
    @POST
    Observable<BaseResult> register(@Url String url, @Body RequestBody content);

    // 获取验证码
    @POST
    Observable<BaseResult> get_code(@Url String url, @Body RequestBody content);

    // 登陆
    @POST
    Observable<BaseResult> login(@Url String url, @Body RequestBody content);

    /**
     * 刷新令牌接口
     * @param url 刷新令牌的URL
     * @param content 包含旧令牌的请求体
     * @return 刷新后的BaseResult，包含新令牌信息
     */
    @POST
    Observable<BaseResult> refreshToken(@Url String url, @Body RequestBody content);


    // 查询翻译服务包
    @POST
    Observable<QueryServicePackReturn> query_service_pack(@Url String url, @Query("Token") String tokenstr);

    // 查询用户的购买记录
    @POST
    Observable<QueryBuyRecordReturn> query_buy_record(@Url String url, @Query("Token") String tokenstr, @Body RequestBody content);

    // 查询服务信息
    @POST
    Observable<BaseResult_Info> query_service_info(@Url String url, @Query("Token") String tokenstr);

    // 获取微信支付参数
    @POST
    Observable<BaseResult> getWechatPay(@Url String url, @Query("Token") String tokenstr);

    /**
     * 购买服务包
     * Token 传递在 url
     * @param url       地址
     * @param tokenstr  令牌
     * @param content   请求体
     * @return
     */
    @POST
    Observable<BaseResult> buy_service_pack(@Url String url, @Query("Token") String tokenstr, @Body RequestBody content);

    // 通知服务器开始漫画同步转换
    @POST
    Observable<BaseResult> manga_sync_task(@Url String url, @Body RequestBody content);

    // 文本翻译
    @POST
    Observable<TextTranslateReturn> translate(@Url String url, @Body RequestBody content);

    // 漫画Ocr
    @POST
    Observable<MangaOcrReturn> manga_ocr(@Url String url, @Body RequestBody content);


    /**
     * 上传文件接口
     * 上传漫画并进行翻译处理
     * @param authToken 认证令牌
     * @param url 上传地址
     * @param file 要上传的文件
     * @param detectSize 检测大小
     * @param detectorConfThreshold 检测器置信度阈值
     * @param recognizerConfThreshold 识别器置信度阈值
     * @param disableColorDetector 是否禁用颜色检测器
     * @param inpaintSize 图像修复大小
     * @param useState 使用状态模式
     * @param originalW 原始宽度
     * @param originalH 原始高度
     * @return ResponseBody 响应体，包含处理结果
     *
     *
     * Token 传递在 头部 X-Cyrelio-Auth
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(
            @Header("X-Cyrelio-Auth") String authToken,
            @Url String url,
            @Part MultipartBody.Part file,
            @Part("detect_size") int detectSize,
            @Part("detector_conf_threshold") double detectorConfThreshold,
            @Part("recognizer_conf_threshold") double recognizerConfThreshold,
            @Part("disable_color_detector") boolean disableColorDetector,
            @Part("inpaint_size") int inpaintSize,
            @Part("use_state") boolean useState,
            @Part("original_w") int originalW,
            @Part("original_h") int originalH
    );

    /**
     * 移动端OCR接口
     * 专门用于移动端的漫画OCR处理
     * @param authToken 认证令牌
     * @param platform 平台标识
     * @param url 请求URL
     * @param file 要识别的图片文件
     * @param detectSize 检测尺寸
     * @param detectorConfThreshold 检测器置信度阈值
     * @param recognizerConfThreshold 识别器置信度阈值
     * @param originalW 原始图片宽度
     * @param originalH 原始图片高度
     * @param privateTranslator 私有翻译器标识
     * @param dangoToken Dango令牌
     * @param translatorCache 翻译器缓存标识
     * @param source 源语言
     * @param target 目标语言
     * @param useAutoFilter 是否使用自动过滤
     * @return ResponseBody 响应体，包含OCR识别结果
     */
    @Multipart
    @POST
    Observable<ResponseBody> mobileOcr(
            @Header("X-Cyrelio-Auth") String authToken,
            @Header("X-Cyrelio-Platform") String platform,
            @Url String url,
            @Part MultipartBody.Part file,
            @Part("detect_size") int detectSize,
            @Part("detector_conf_threshold") double detectorConfThreshold,
            @Part("recognizer_conf_threshold") double recognizerConfThreshold,
            @Part("original_w") int originalW,
            @Part("original_h") int originalH,
            @Part("private_translator") int privateTranslator,
            @Part("dango_token") RequestBody dangoToken,
            @Part("translator_cache") boolean translatorCache,
            @Part("source") RequestBody source,
            @Part("target") RequestBody target,
            @Part("use_auto_filter") boolean useAutoFilter
    );

    // 获取本地存储的Config
    @POST
    Observable<BaseResult> getConfig(@Url String url, @Body RequestBody content);

    // 保存本地存储的Config
    @POST
    Observable<BaseResult> saveConfig(@Url String url, @Body RequestBody content);

    /**
     * Two overloads share the name: this one takes a full URL, the one below goes through BASE_URL
     * with a form-encoded content type.
     */
    @POST
    Observable<BaseResult> get_mobile_dict_info(@Url String url);

    @Headers("Content-Type: application/x-www-form-urlencoded;charset=utf-8")
    @POST("get_mobile_dict_info")
    Observable<BaseResult> get_mobile_dict_info();

}
