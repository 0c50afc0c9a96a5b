/*
 * Builds, once per initialize call, the Retrofit service that the other classes reach through
 * service(). One OkHttp interceptor stamps every request with JSON Accept, an optional bearer
 * token and an API key, reading both from a SessionManager bound to the application context. The
 * base URL is resolved by baseUrl at build time, so a later change to the system property needs
 * another initialize call. A second call replaces the stored service.
 */
package com.syreno.user.network;

import android.content.Context;

import com.syreno.user.BuildConfig;
import com.syreno.user.session.SessionManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the single ApiService. The token and API key are read from SessionManager on every
 * request, so a login or logout applies without rebuilding the client.
 */
public class ApiClient {
    private static ApiService service;

    public static void initialize(Context context) {
        SessionManager sessionManager = new SessionManager(context.getApplicationContext());
        // Connects give up after 10 seconds; reads and writes after 15 seconds each.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder()
                            .header("Accept", "application/json");
                    String token = sessionManager.getToken();
                    // No token, or an empty one, sends the request with no Authorization header at
                    // all.
                    if (token != null && !token.isEmpty()) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    String apiKey = sessionManager.getApiKey();
                    // X-API-KEY is always sent: the stored key when it is non-empty, otherwise the
                    // key built into BuildConfig.
                    request.header("X-API-KEY", apiKey != null && !apiKey.isEmpty() ? apiKey : BuildConfig.USER_API_KEY);
                    return chain.proceed(request.build());
                })
                .build();
        // The base URL is read once here; changing the property afterwards has no effect on this
        // service.
        service = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Returns null until initialize has run.
     */
    public static ApiService service() {
        return service;
    }

    /**
     * The system property leaduser.api_base_url, when set, overrides BuildConfig.API_BASE_URL.
     */
    public static String baseUrl() {
        return System.getProperty("leaduser.api_base_url", BuildConfig.API_BASE_URL);
    }
}
