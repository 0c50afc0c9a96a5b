/*
 * Retrofit interface for the backend endpoints: registration, login and password reset, profile
 * and settings updates, caller management, CSV upload, and the call list with detail, status,
 * assignment and blocking. Each method returns an unexecuted Call that the caller runs with
 * execute or enqueue. Relative paths resolve against the base URL of the Retrofit instance that
 * creates the service.
 */
package com.syreno.user.network;

import com.syreno.user.network.dto.CallDetailResponse;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.network.dto.CallerDto;
import com.syreno.user.network.dto.LoginResponse;
import com.syreno.user.network.dto.PagedResponse;
import com.syreno.user.network.dto.StatusDto;
import com.syreno.user.network.dto.UserDto;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    @POST("user/register")
    Call<LoginResponse> register(@Body Map<String, String> body);

    @POST("user/login")
    Call<LoginResponse> login(@Body Map<String, String> body);

    @POST("user/logout")
    Call<ResponseBody> logout();

    /**
     * Here and in several methods below, the payload comes wrapped in a JSON object and sits under
     * a map key rather than at the top level.
     */
    @GET("user/profile")
    Call<Map<String, UserDto>> profile();

    @PUT("user/settings/working-hours")
    Call<ResponseBody> updateWorkingHours(@Body Map<String, Object> body);

    @PUT("user/template")
    Call<ResponseBody> updateTemplate(@Body Map<String, String> body);

    @GET("user/support")
    Call<Map<String, Map<String, String>>> support();

    @GET("user/statuses")
    Call<Map<String, List<StatusDto>>> statuses();

    @POST("user/callers")
    Call<Map<String, CallerDto>> createCaller(@Body Map<String, Object> body);

    @GET("user/callers")
    Call<Map<String, List<CallerDto>>> callers();

    @PUT("user/callers/{id}")
    Call<Map<String, CallerDto>> updateCaller(@Path("id") int id, @Body Map<String, Object> body);

    @DELETE("user/callers/{id}")
    Call<ResponseBody> deleteCaller(@Path("id") int id);

    @Multipart
    @POST("user/uploads")
    Call<ResponseBody> uploadCsv(@Part MultipartBody.Part file);

    @POST("user/calls")
    Call<CallDto> createCall(@Body Map<String, Object> body);

    /**
     * Retrofit leaves out any query parameter passed as null, so a null status, date, search or
     * unassigned value drops that filter. page is always sent.
     */
    @GET("user/calls")
    Call<PagedResponse<CallDto>> calls(@Query("page") int page,
                                       @Query("status_id") Integer statusId,
                                       @Query("date_from") String from,
                                       @Query("date_to") String to,
                                       @Query("search") String search,
                                       @Query("unassigned") Boolean unassigned);

    @GET("user/calls/{id}")
    Call<CallDetailResponse> callDetail(@Path("id") int id);

    @POST("user/calls/{id}/assign")
    Call<Map<String, CallDto>> assignCall(@Path("id") int id, @Body Map<String, Object> body);

    @POST("user/calls/{id}/status")
    Call<CallDetailResponse> updateCallStatus(@Path("id") int id, @Body Map<String, Object> body);

    @POST("user/calls/assign-bulk")
    Call<Map<String, Object>> assignCallsBulk(@Body Map<String, Object> body);

    /**
     * Takes no body; the call id in the path is the only input.
     */
    @POST("user/calls/{id}/block")
    Call<Map<String, String>> blockCall(@Path("id") int id);

    @POST("password/forgot")
    Call<Map<String, String>> forgotPassword(@Body Map<String, String> body);

    @POST("password/reset")
    Call<ResponseBody> resetPassword(@Body Map<String, String> body);
}
