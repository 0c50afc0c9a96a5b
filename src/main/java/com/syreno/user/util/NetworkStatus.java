package com.syreno.user.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.syreno.user.network.ApiClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Blocks on the network, so check must run off the main thread.
 */
public final class NetworkStatus {

    private NetworkStatus() {
    }

    /**
     * The API is only tried when there is internet; without it, apiReachable is false.
     */
    public static State check(Context context) {
        boolean hasInternet = hasActiveInternet(context);
        boolean apiReachable = hasInternet && isApiReachable();
        return new State(hasInternet, apiReachable);
    }

    /**
     * The active network has the internet capability; CallRepository.isOnline asks this too.
     */
    public static boolean hasActiveInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Any HTTP answer from the base URL, whatever its code, counts as reachable. Only an
     * IOException counts as unreachable.
     */
    private static boolean isApiReachable() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url(ApiClient.baseUrl()).build();
        try {
            client.newCall(request).execute().close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static class State {
        public final boolean hasInternet;
        public final boolean apiReachable;

        public State(boolean hasInternet, boolean apiReachable) {
            this.hasInternet = hasInternet;
            this.apiReachable = apiReachable;
        }

        public boolean isHealthy() {
            return hasInternet && apiReachable;
        }
    }
}
