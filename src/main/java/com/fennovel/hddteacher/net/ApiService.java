/*
 * Retrofit turns each method into a request relative to ApiManager's base URL, and the request
 * runs only when its Observable is subscribed. login, feedback and modifyPassword post form
 * fields. getClasses sends the token as a query parameter. assign posts multipart parts that the
 * caller builds. Each call answers a BaseResponse whose data type matches the screen's use.
 */
package com.fennovel.hddteacher.net;

import com.fennovel.hddteacher.pages.entity.ClassListBean;
import com.fennovel.hddteacher.pages.entity.LoginBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The school server's endpoints.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<LoginBean>> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseResponse<Object>> feedback(@Field("token") String token, @Field("content") String content,
                                              @Field("type") String type);

    @FormUrlEncoded
    @POST("password/modify")
    Observable<BaseResponse<Object>> modifyPassword(@Field("token") String token, @Field("phone") String phone,
                                                    @Field("oldPassword") String oldPassword,
                                                    @Field("newPassword") String newPassword);

    @GET("classes")
    Observable<BaseResponse<List<ClassListBean>>> getClasses(@Query("token") String token);

    /**
     * The caller builds every part, text fields and files alike; no field is added here.
     */
    @Multipart
    @POST("assign")
    Observable<BaseResponse<Object>> assign(@Part List<MultipartBody.Part> parts);
}
