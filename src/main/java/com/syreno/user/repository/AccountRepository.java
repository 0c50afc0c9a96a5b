/*
 * Wraps the app's account, call and caller endpoints behind blocking methods that the UI layer can
 * call from a worker thread. Each method builds a string-keyed request map, runs the Retrofit call
 * synchronously with execute(), and either returns data or reports failure. The auth methods
 * report every outcome through AuthResult and never throw IOException. Most other methods throw
 * IOException, and a few return a boolean. Login, register, profile and template updates write
 * through to SessionManager. Callers and statuses sit in static caches shared by all instances,
 * and successful caller writes invalidate the callers cache.
 */
package com.syreno.user.repository;

import android.content.Context;
import android.util.Log;

import com.syreno.user.LeadUserApp;
import com.syreno.user.db.CallDao;
import com.syreno.user.network.ApiClient;
import com.syreno.user.network.ApiService;
import com.syreno.user.network.dto.CallDetailResponse;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.network.dto.CallerDto;
import com.syreno.user.network.dto.LoginResponse;
import com.syreno.user.network.dto.PagedResponse;
import com.syreno.user.network.dto.StatusDto;
import com.syreno.user.network.dto.UserDto;
import com.syreno.user.session.SessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Every public network method blocks its calling thread until the HTTP exchange completes.
 */
public class AccountRepository {
    private static final String TAG = "AccountRepo";

    private final ApiService apiService;
    private final SessionManager sessionManager;
    private final CallDao callDao;

    public AccountRepository(Context context) {
        this.apiService = ApiClient.service();
        this.sessionManager = new SessionManager(context);
        // The database DAO comes from the application singleton, so LeadUserApp must be
        // initialised before any repository is constructed.
        this.callDao = LeadUserApp.get().db().callDao();
    }

    /**
     * Returns success only for a 2xx response that has a body, and only after the token and user
     * are stored. For other responses the message comes from the server's error JSON or falls back
     * to "Invalid credentials". An IOException becomes networkError.
     */
    public AuthResult login(String email, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("password", password);
        try {
            Response<LoginResponse> response = apiService.login(body).execute();
            if (response.isSuccessful() && response.body() != null) {
                persistAuth(response.body());
                return AuthResult.success();
            }
            Log.w(TAG, "Login failed: " + response.code() + " " + response.message());
            return AuthResult.failure(extractError(response, "Invalid credentials"));
        } catch (IOException e) {
            Log.e(TAG, "Login error", e);
            return AuthResult.networkError();
        }
    }

    /**
     * Follows the same flow as login, so a successful registration also signs the user in by
     * persisting the returned token.
     */
    public AuthResult register(String name, String email, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("email", email);
        body.put("password", password);
        try {
            Response<LoginResponse> response = apiService.register(body).execute();
            if (response.isSuccessful() && response.body() != null) {
                persistAuth(response.body());
                return AuthResult.success();
            }
            Log.w(TAG, "Register failed: " + response.code() + " " + response.message());
            return AuthResult.failure(extractError(response, "Unable to create account"));
        } catch (IOException e) {
            Log.e(TAG, "Register error", e);
            return AuthResult.networkError();
        }
    }

    /**
     * A 2xx response counts as success even without a body. The server's "message" is passed
     * through, and the fixed hint is used when the message or the whole body is null.
     */
    public AuthResult requestPasswordReset(String email) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        try {
            Response<Map<String, String>> response = apiService.forgotPassword(body).execute();
            if (response.isSuccessful()) {
                String message = response.body() != null ? response.body().get("message") : null;
                return AuthResult.success(message != null ? message : "Check your email for the code.");
            }
            return AuthResult.failure(extractError(response, "Unable to send reset code"));
        } catch (IOException e) {
            Log.e(TAG, "Forgot password error", e);
            return AuthResult.networkError();
        }
    }

    /**
     * The confirmation field is filled from the same password, so any confirmation check on the
     * server always matches.
     */
    public AuthResult resetPassword(String email, String code, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("email", email);
        body.put("code", code);
        body.put("password", password);
        body.put("password_confirmation", password);
        try {
            Response<ResponseBody> response = apiService.resetPassword(body).execute();
            if (response.isSuccessful()) {
                return AuthResult.success("Password updated. Please sign in.");
            }
            return AuthResult.failure(extractError(response, "Invalid code or expired link."));
        } catch (IOException e) {
            Log.e(TAG, "Reset password error", e);
            return AuthResult.networkError();
        }
    }

    /**
     * The session is cleared in finally, so the local sign-out happens even when the server call
     * fails or throws. The catch swallows every Exception, not just IOException.
     */
    public void logout() {
        try {
            apiService.logout().execute();
        } catch (Exception ignored) {
        } finally {
            sessionManager.clear();
        }
    }

    /**
     * Throws on a non-2xx response or a missing body. If the response has no "data" user, it
     * returns null and leaves the session untouched.
     */
    public UserDto fetchProfile() throws IOException {
        Response<Map<String, UserDto>> response = apiService.profile().execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("Profile error: " + response.code());
        }
        UserDto user = response.body().get("data");
        if (user != null) {
            sessionManager.saveUser(user.name, user.email, user.sms_template);
        }
        return user;
    }

    /**
     * Only the template changes locally; name and email are re-saved from the current session
     * values. On failure the session is not modified and false is returned.
     */
    public boolean updateTemplate(String template) {
        Map<String, String> body = new HashMap<>();
        body.put("sms_template", template);
        try {
            Response<ResponseBody> response = apiService.updateTemplate(body).execute();
            if (response.isSuccessful()) {
                sessionManager.saveUser(sessionManager.getUserName(), sessionManager.getUserEmail(), template);
                return true;
            }
        } catch (IOException e) {
            Log.e(TAG, "Template update error", e);
        }
        return false;
    }

    /**
     * "enabled" is always sent, while null or empty times are omitted. For example, (false, "",
     * null) sends only {"enabled": false}.
     */
    public boolean updateWorkingHours(boolean enabled, String start, String end) {
        Map<String, Object> body = new HashMap<>();
        body.put("enabled", enabled);
        if (start != null && !start.isEmpty()) body.put("start", start);
        if (end != null && !end.isEmpty()) body.put("end", end);
        try {
            Response<ResponseBody> response = apiService.updateWorkingHours(body).execute();
            return response.isSuccessful();
        } catch (IOException e) {
            Log.e(TAG, "Working hours update error", e);
            return false;
        }
    }

    public CallDetailResponse callDetail(int id) throws IOException {
        Response<CallDetailResponse> response = apiService.callDetail(id).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("Unable to load call");
        }
        return response.body();
    }

    /**
     * status_id is always put, even when statusId is null. The other keys are added only when
     * non-null, so an empty note is still sent.
     */
    public CallDetailResponse updateCallStatus(int id, Integer statusId, String note, String contactName, String followUpAt) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("status_id", statusId);
        if (note != null) body.put("note", note);
        if (contactName != null) body.put("contact_name", contactName);
        if (followUpAt != null) body.put("follow_up_at", followUpAt);
        Response<CallDetailResponse> response = apiService.updateCallStatus(id, body).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("Unable to update call");
        }
        return response.body();
    }

    /**
     * Success does not require a body. The single CallDto under "data" is wrapped in a new
     * CallDetailResponse, so every field other than data keeps its default, and data may be null.
     */
    public CallDetailResponse assignCall(int id, String mode, Integer callerId) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("mode", mode);
        if (callerId != null) body.put("caller_id", callerId);
        Response<Map<String, CallDto>> response = apiService.assignCall(id, body).execute();
        if (!response.isSuccessful()) {
            throw new IOException("Unable to assign call");
        }
        CallDetailResponse detail = new CallDetailResponse();
        detail.data = response.body() != null ? response.body().get("data") : null;
        return detail;
    }

    /**
     * Served from the shared statuses cache and fetched only when nothing is cached.
     */
    public List<StatusDto> statuses() throws IOException {
        return getStatusesCached(false);
    }

    /**
     * Only the query argument varies; the other arguments are fixed at 1 and null. A successful
     * response with no body returns null.
     */
    public PagedResponse<CallDto> searchCalls(String query) throws IOException {
        Response<PagedResponse<CallDto>> response = apiService.calls(
                1,
                null,
                null,
                null,
                query,
                null
        ).execute();
        if (!response.isSuccessful()) {
            throw new IOException("Unable to search calls");
        }
        return response.body();
    }

    /**
     * Returns null for a null or empty number, for no match, or when any exception is thrown. For
     * example, a search that returns ids [42, 17] yields 42.
     */
    public Integer findFirstCallId(String number) {
        if (number == null || number.isEmpty()) return null;
        try {
            PagedResponse<CallDto> resp = searchCalls(number);
            if (resp != null && resp.data != null && !resp.data.isEmpty()) {
                return resp.data.get(0).id;
            }
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    /**
     * Only the status code is checked; the response body is ignored.
     */
    public void blockCall(int id) throws IOException {
        Response<Map<String, String>> response = apiService.blockCall(id).execute();
        if (!response.isSuccessful()) {
            throw new IOException("Unable to block call");
        }
    }

    // ===== Callers =====

    private static List<CallerDto> cachedCallers = null;
    /**
     * Null means "not loaded", which follows the same rules as the callers cache documented below.
     */
    private static List<StatusDto> cachedStatuses = null;

    /**
     * The cache is static, so every AccountRepository instance shares it, and the class is its lock.
     * A null value means "not loaded yet". A failed fetch throws and keeps the previous list. If the
     * response has no "data", the cache stays null and the next call fetches again.
     */
    public List<CallerDto> getCallersCached(boolean forceRefresh) throws IOException {
        synchronized (AccountRepository.class) {
            if (!forceRefresh && cachedCallers != null) return cachedCallers;
            Response<Map<String, List<CallerDto>>> response = apiService.callers().execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Unable to load callers");
            }
            cachedCallers = response.body().get("data");
            return cachedCallers;
        }
    }

    /**
     * Follows the same flow as getCallersCached, but for the statuses endpoint. The fetch runs
     * while the class lock is held, so a concurrent caller of either cache waits for the network
     * call to finish.
     */
    public List<StatusDto> getStatusesCached(boolean forceRefresh) throws IOException {
        synchronized (AccountRepository.class) {
            if (!forceRefresh && cachedStatuses != null) return cachedStatuses;
            Response<Map<String, List<StatusDto>>> response = apiService.statuses().execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Unable to load statuses");
            }
            cachedStatuses = response.body().get("data");
            return cachedStatuses;
        }
    }

    /**
     * Setting the cache to null forces the next non-forced read to fetch again. Both invalidators
     * take the same class lock as the readers.
     */
    public void invalidateCallersCache() { synchronized (AccountRepository.class) { cachedCallers = null; } }
    public void invalidateStatusesCache() { synchronized (AccountRepository.class) { cachedStatuses = null; } }

    public List<CallerDto> callers() throws IOException {
        return getCallersCached(false);
    }

    /**
     * Every new caller is created with active set to true. The cache is invalidated only after a
     * successful response, and the returned caller may be null if "data" is absent.
     */
    public CallerDto createCaller(String name, String phone) throws IOException {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("phone", phone);
        body.put("active", true);
        Response<Map<String, CallerDto>> response = apiService.createCaller(body).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("Unable to create caller");
        }
        invalidateCallersCache();
        return response.body().get("data");
    }

    /**
     * Builds a partial update in which null arguments are left out, and the password is sent only
     * when non-empty. For example, (5, null, "123", null, "") sends only {"phone": "123"}.
     */
    public CallerDto updateCaller(int id, String name, String phone, Boolean active, String password) throws IOException {
        Map<String, Object> body = new HashMap<>();
        if (name != null) body.put("name", name);
        if (phone != null) body.put("phone", phone);
        if (active != null) body.put("active", active);
        if (password != null && !password.isEmpty()) body.put("password", password);
        Response<Map<String, CallerDto>> response = apiService.updateCaller(id, body).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("Unable to update caller");
        }
        invalidateCallersCache();
        return response.body().get("data");
    }

    /**
     * The empty map is returned only when "data" is absent. By the Map.getOrDefault contract, a
     * "data" key mapped to null yields null.
     */
    public Map<String, String> supportInfo() throws IOException {
        Response<Map<String, Map<String, String>>> response = apiService.support().execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("Unable to load support info");
        }
        return response.body().getOrDefault("data", new HashMap<>());
    }

    /**
     * A failed delete leaves the callers cache as it was. Errors are logged and reported as false
     * instead of thrown.
     */
    public boolean deleteCaller(int id) {
        try {
            Response<ResponseBody> response = apiService.deleteCaller(id).execute();
            if (response.isSuccessful()) invalidateCallersCache();
            return response.isSuccessful();
        } catch (IOException e) {
            Log.e(TAG, "Delete caller error", e);
            return false;
        }
    }

    /**
     * The token is saved even when the response has no user object. In that case any previously
     * stored name, email and template stay as they were.
     */
    private void persistAuth(LoginResponse body) {
        sessionManager.saveToken(body.token);
        UserDto user = body.user;
        if (user != null) {
            sessionManager.saveUser(user.name, user.email, user.sms_template);
        }
    }

    /**
     * Reading errorBody() consumes the stream, so this is the only place the error body can be
     * read. Any read or JSON failure falls back, and so does an empty or missing "message". For
     * example, {"message":""} yields the fallback.
     */
    private String extractError(Response<?> response, String fallback) {
        try {
            if (response.errorBody() != null) {
                String raw = response.errorBody().string();
                if (!raw.isEmpty()) {
                    JSONObject json = new JSONObject(raw);
                    String message = json.optString("message", null);
                    if (message != null && !message.isEmpty()) {
                        return message;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return fallback;
    }

    /**
     * Exactly one of three shapes is produced: success with an optional message, a network error
     * with a fixed message, or a failure with a server or fallback message. networkError is true
     * only for the network error shape.
     */
    public static class AuthResult {
        public final boolean success;
        public final boolean networkError;
        public final String message;

        private AuthResult(boolean success, boolean networkError, String message) {
            this.success = success;
            this.networkError = networkError;
            this.message = message;
        }

        /**
         * The message is null here, so callers must handle a null message on success.
         */
        public static AuthResult success() {
            return new AuthResult(true, false, null);
        }

        public static AuthResult success(String message) {
            return new AuthResult(true, false, message);
        }

        public static AuthResult networkError() {
            return new AuthResult(false, true, "Unable to reach the server");
        }

        public static AuthResult failure(String message) {
            return new AuthResult(false, false, message);
        }
    }
}
