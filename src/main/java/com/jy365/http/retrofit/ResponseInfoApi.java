/*
 * Retrofit interface for the mobile API, where both calls hit the same path and the "method"
 * parameter picks the server operation. Login sends form fields by POST, while the study-style
 * list sends query parameters by GET. Instances come from Retrofit's create, as LoginPresenter
 * does.
 */
package com.jy365.http.retrofit;

import com.jy365.bean.StudyStyleInfo;
import com.jy365.bean.UserInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 请求结果封装类
 */
public interface ResponseInfoApi {

    /**
     * 用户登录
     *
     * @param method 请求接口
     * @param userid 用户id
     * @param x      加密信息
     * @return 返回用户信息
     */
    @FormUrlEncoded
    @POST("api/mobile/default.aspx")
    Call<UserInfo> GetLogin(@Field("method") String method,
                            @Field("UserID") String userid,
                            @Field("x") String x);

    /**
     * Paged GET: page is sent as a number, while rows, sort and order go out as the given strings.
     */
    @GET("api/mobile/default.aspx")
    Call<StudyStyleInfo> GetStudentStyle(@Query("method") String method,
                                         @Query("page") int page,
                                         @Query("rows") String rows,
                                         @Query("sort") String sort,
                                         @Query("order") String order);
}
