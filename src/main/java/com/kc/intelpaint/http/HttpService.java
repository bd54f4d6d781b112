/*
 * Declares the server calls as a Retrofit interface, turned into a working object by
 * HttpManager.getHttpService. Nearly every method takes its full address through @Url, so the base
 * host applies only where a path is relative, and each returns the reply as a String wrapped in
 * d_2 or f_2. Parameters go out as a Gson-serialized Map body, as form fields, or as multipart
 * parts. A null single @Field value is left out by Retrofit instead of failing, and
 * download_projectZip is marked @Streaming so its body is read from the connection rather than
 * held in memory.
 */
package com.kc.intelpaint.http;

import java.util.Map;

import n6.a0_2;
import n6.c0_2;
import n6.v_2;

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

import s5.d_2;
import s5.f_2;

public interface HttpService {

    @POST
    d_2<String> useRedemptionCode(@Url String url, @Body Map<String, Object> parames);

    /**
     * Each map entry becomes one form field. Retrofit throws IllegalArgumentException for a null
     * map, a null key or a null value.
     */
    @FormUrlEncoded
    @POST
    d_2<String> onUpdateProjectPermission(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    d_2<String> get_Projects(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    d_2<String> getMadeCAD(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    d_2<String> getTradeDetails(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    d_2<String> delet_projects(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    d_2<String> addCustom_madeCAD(@Url String url, @FieldMap Map<String, Object> parames);

    @POST
    d_2<String> getEmail_Verification(@Url String url, @Body Map<String, Object> parames);

    @POST
    d_2<String> checkEmail_IsExist(@Url String url, @Body Map<String, Object> parames);

    @POST
    d_2<String> activeAccount(@Url String url, @Body Map<String, Object> parames);

    @POST
    d_2<String> getEmail_Code(@Url String url, @Body Map<String, Object> parames);

    @POST
    d_2<String> modifyEmail_pw(@Url String url, @Body Map<String, Object> parames);

    /**
     * 线上线下课程
     * @param url
     * @param parames
     * @return
     */
    @FormUrlEncoded
    @POST
    d_2<String> getCourses(@Url String url, @FieldMap Map<String, Object> parames);

    @FormUrlEncoded
    @POST
    d_2<String> getCoursesAll(@Url String url, @QueryMap Map<String, Object> parames);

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
    d_2<String> getInvitationStatistics(@Url String url, @Field("IMEI") String IMEI, @Field("Token") String token);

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
    d_2<String> withdrawToWechat(@Url String withdrawToWechat, @Field("IMEI") String IMEI, @Field("Token") String token, @Field("OpenId") String openId, @Field("Amount") String amount);

    @FormUrlEncoded
    @POST
    d_2<String> uploadZMeng(@Url String url, @Field("house") a0_2 content);

    /**
     * Sends the given string as the single form field named house, URL-encoded by Retrofit.
     */
    @FormUrlEncoded
    @POST
    d_2<String> uploadZMengs(@Url String url, @Field("house") String content);

    /**
     * This is the only method with a fixed relative path, resolved against HttpManager's host, and
     * it sends both JSON headers on every call.
     */
    @Headers(value = { "Content-Type: application/json", "Accept: application/json" })// 需要添加头
    @POST(("WEB_SERVICE/Huxin.ashx"))
    d_2<String> uploadZMengss(@Body a0_2 body);

    /**
     * Same body type as uploadZMengss, but the address is passed on each call and no fixed headers
     * are added.
     */
    @POST
    d_2<String> uploadZMengsss(@Url String url, @Body a0_2 content);

    /**
     * 上传房源
     *
     * @param url
     * @param maps
     * @return
     */
    @Multipart
    @POST
    d_2<String> uploadHouse(@Url String url, @PartMap Map<String, a0_2> maps, @Part v_2.b_2 file);

    /**
     * 上传房源
     *
     * @param url
     * @param maps
     * @return
     */
    @Multipart
    @POST
    d_2<String> uploadHouseSandu(@Url String url, @PartMap Map<String, a0_2> maps, @Part v_2.b_2 file);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @GET
    @Streaming
    d_2<c0_2> download_projectZip(@Url String url);

    @GET
    f_2<String> getXuanRanList(@Url String url);

    @GET
    f_2<String> getUerWechat(@Url String url);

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
    d_2<String> getBanners(@Url String url, @Field("AppIdentification") String AppIdentification, @Field("AdPlacement") int AdPlacement);

    /**
     * Returns f_2 rather than d_2, as the other f_2 methods do, so callers handle the two wrapper
     * types separately.
     */
    @FormUrlEncoded
    @POST
    f_2<String> getKJLPlanId(@Url String url, @FieldMap Map<String, Object> map);

    /**
     * A POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST
    f_2<String> getKJL_3DXRT(@Url String url);

    @GET
    f_2<String> get3DMethodID(@Url String url);

    /**
     * 获取模型列表
     *
     * @param url
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST
    f_2<String> get_Projects_infos(@Url String url, @FieldMap Map<String, Object> map);

}
