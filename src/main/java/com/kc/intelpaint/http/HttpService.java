/*
 * Declares the server calls as a Retrofit interface, turned into a working object by
 * HttpManager.getHttpService. Nearly every method takes its full address through @Url, so the base
 * host applies only where a path is relative, and each returns the reply as a String wrapped in
 * Flowable or Observable. Parameters go out as a Gson-serialized Map body, as form fields, or as multipart
 * parts. A null single @Field value is left out by Retrofit instead of failing, and
 * download_projectZip is marked @Streaming so its body is read from the connection rather than
 * held in memory.
 */
package com.kc.intelpaint.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Flowable;
import io.reactivex.Observable;

public interface HttpService {

    @POST
    Flowable<String> useRedemptionCode(@Url String url, @Body Map<String, Object> parames);

    /**
     * Each map entry becomes one form field. Retrofit throws IllegalArgumentException for a null
     * map, a null key or a null value.
     */
    @FormUrlEncoded
    @POST
    Flowable<String> onUpdateProjectPermission(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    Flowable<String> get_Projects(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    Flowable<String> getMadeCAD(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    Flowable<String> getTradeDetails(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    Flowable<String> delet_projects(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    Flowable<String> addCustom_madeCAD(@Url String url, @FieldMap Map<String, Object> parames);

    @POST
    Flowable<String> getEmail_Verification(@Url String url, @Body Map<String, Object> parames);

    @POST
    Flowable<String> checkEmail_IsExist(@Url String url, @Body Map<String, Object> parames);

    @POST
    Flowable<String> activeAccount(@Url String url, @Body Map<String, Object> parames);

    @POST
    Flowable<String> getEmail_Code(@Url String url, @Body Map<String, Object> parames);

    @POST
    Flowable<String> modifyEmail_pw(@Url String url, @Body Map<String, Object> parames);

    /**
     * 线上线下课程
     * @param url
     * @param parames
     * @return
     */
    @FormUrlEncoded
    @POST
    Flowable<String> getCourses(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    Flowable<String> getCoursesAll(@Url String url, @QueryMap Map<String, Object> parames);

    /**
     * 邀请邀请统计
     *
     * @param url
     * @param IMEI
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST
    Flowable<String> getInvitationStatistics(@Url String url, @Field("IMEI") String IMEI, @Field("Token") String token);

    /**
     * 提现到微信
     *
     * @param withdrawToWechat
     * @param IMEI
     * @param token
     * @param openId
     * @param amount
     * @return
     */
    @FormUrlEncoded
    @POST
    Flowable<String> withdrawToWechat(@Url String withdrawToWechat, @Field("IMEI") String IMEI, @Field("Token") String token, @Field("OpenId") String openId, @Field("Amount") String amount);

    @FormUrlEncoded
    @POST
    Flowable<String> uploadZMeng(@Url String url, @Field("house") String content);

    /**
     * Sends the given string as the single form field named house, URL-encoded by Retrofit.
     */
    @FormUrlEncoded
    @POST
    Flowable<String> uploadZMengs(@Url String url, @Field("house") String content);

    /**
     * This is the only method with a fixed relative path, resolved against HttpManager's host, and
     * it sends both JSON headers on every call.
     */
    @Headers(value = { "Content-Type: application/json", "Accept: application/json" })// 需要添加头
    @POST(("WEB_SERVICE/Huxin.ashx"))
    Flowable<String> uploadZMengss(@Body RequestBody body);

    /**
     * Same body type as uploadZMengss, but the address is passed on each call and no fixed headers
     * are added.
     */
    @POST
    Flowable<String> uploadZMengsss(@Url String url, @Body RequestBody content);

    /**
     * 上传房源
     *
     * @param url
     * @param maps
     * @return
     */
    @Multipart
    @POST
    Flowable<String> uploadHouse(@Url String url, @PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);

    /**
     * 上传房源
     *
     * @param url
     * @param maps
     * @return
     */
    @Multipart
    @POST
    Flowable<String> uploadHouseSandu(@Url String url, @PartMap Map<String, RequestBody> maps, @Part MultipartBody.Part file);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @GET
    @Streaming
    Flowable<ResponseBody> download_projectZip(@Url String url);

    @GET
    Observable<String> getXuanRanList(@Url String url);

    @GET
    Observable<String> getUerWechat(@Url String url);

    /**
     * 获取启动广告图
     *
     * @param url
     * @param AppIdentification
     * @param AdPlacement
     * @return
     */
    @FormUrlEncoded
    @POST
    Flowable<String> getBanners(@Url String url, @Field("AppIdentification") String AppIdentification, @Field("AdPlacement") int AdPlacement);

    /**
     * Returns Observable rather than Flowable, as the other Observable methods do, so callers handle the two wrapper
     * types separately.
     */
    @FormUrlEncoded
    @POST
    Observable<String> getKJLPlanId(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST
    Observable<String> getKJL_3DXRT(@Url String url);

    @GET
    Observable<String> get3DMethodID(@Url String url);

    /**
     * 获取模型列表
     *
     * @param url
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<String> get_Projects_infos(@Url String url, @FieldMap Map<String, Object> map);

}
