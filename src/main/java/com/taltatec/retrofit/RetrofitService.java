/*
 * Declares the HTTP calls used with RetrofitManager, each returning an Observable of BaseResp.
 * Every method takes its target through @Url, which is resolved against the base URL, so both
 * relative paths and absolute URLs work.
 */
package com.taltatec.retrofit;

import com.taltatec.resp.BaseResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface RetrofitService {

    //get请求
    @GET
    Observable<BaseResp> getData(@Url String url);

    @GET
    Observable<BaseResp> getDataNormal(@HeaderMap Map<String, Object> headUrl, @Url String url);


    //post请求
    @FormUrlEncoded
    @POST
    Observable<BaseResp> postData(@Url String url, @Field(value = "jsonstr") String data);


    @POST
    Observable<BaseResp> postDataNormal(@HeaderMap Map<String, Object> headUrl, @Url String url, @Body RequestBody body);

    //java请求
    @POST
    Observable<BaseResp> postDataJava(@Url String url, @Body RequestBody body);

    @PUT
    Observable<BaseResp> putDataJava(@Url String url, @Body RequestBody body);


    @DELETE
    Observable<BaseResp> deleteDataJava(@Url String url);

    /**
     * @param urlAdd  相对url
     * @param dataStr 相对参数
     * @param file    要上传的文件
     */
    @POST
    @Multipart
    Observable<BaseResp> uploadFile(@Url String urlAdd, @Part("data") RequestBody dataStr, @Part MultipartBody.Part file);

    @POST
    @Multipart
    Observable<BaseResp> uploadMultiFiles(@Url String urlAdd, @Part("data") RequestBody dataStr, @Part List<MultipartBody.Part> fileParts);


}
