/*
 * Builds Retrofit services that return raw String bodies and runs their calls in the background.
 * Each outcome is reported to a Handler as a Message whose Bundle holds type, state and content.
 * Every Message uses the default what, so receivers tell replies apart by the type they passed in.
 */
package org.selrivo.net;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtils {

    // 系统属性 server_api_url 可指向另一台服务器
    public static <T> T createApi(Context context, Class<T> service) {
        // Both timeouts use NetConfiguration.TIMEOUT in milliseconds. A new client and a new
        // Retrofit instance are built on every call.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetConfiguration.TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(NetConfiguration.TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("server_api_url", NetConfiguration.server_api_url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
                .create(service);
    }

    // 异步请求，结果以 type、state、content 交给 handler
    public static void Request(Context context, final int type, Call<String> call, final Handler handler) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status gives ERROR_SERVER, and a 2xx reply with no body gives
                // ERROR_CONTENT. Any other reply gives OK with its body. Error results carry an
                // empty content.
                if (!response.isSuccessful())
                    send(handler, type, NetConfiguration.NET_RESULT_ERROR_SERVER, "");
                else if (response.body() == null)
                    send(handler, type, NetConfiguration.NET_RESULT_ERROR_CONTENT, "");
                else
                    send(handler, type, NetConfiguration.NET_RESULT_OK, response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures, such as a refused connection or a timeout, are reported with
                // the same state as a server error.
                send(handler, type, NetConfiguration.NET_RESULT_ERROR_SERVER, "");
            }
        });
    }

    private static void send(Handler handler, int type, int state, String content) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("state", state);
        data.putString("content", content);
        Message msg = handler.obtainMessage();
        msg.setData(data);
        handler.sendMessage(msg);
    }
}
