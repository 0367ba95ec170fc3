/*
 * Declares the Retrofit services the app calls. Each interface has one getCall method that POSTs
 * form-encoded fields to a path relative to the base URL and returns the raw reply body as a
 * String.
 */
package org.selrivo.net;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

// 接口定义，地址相对于 NetConfiguration.server_api_url
public class CallUtils {

    public interface sendSMS {
        @FormUrlEncoded
        @POST("sendSMS")
        Call<String> getCall(@Field("phone") String phone, @Field("platformId") String platformId,
                             @FieldMap Map<String, String> params);
    }

    public interface registerUser {
        @FormUrlEncoded
        @POST("registerUser")
        Call<String> getCall(@Field("phone") String phone, @Field("nickname") String nickname,
                             @Field("password") String password, @Field("code") String code,
                             @Field("smsId") String smsId, @Field("parent") String parent,
                             @Field("cid") String cid, @Field("platformId") String platformId);
    }

    public interface findUserPass {
        @FormUrlEncoded
        @POST("findUserPass")
        Call<String> getCall(@Field("phone") String phone, @Field("password") String password,
                             @Field("code") String code, @Field("smsId") String smsId,
                             @Field("platformId") String platformId);
    }
}
