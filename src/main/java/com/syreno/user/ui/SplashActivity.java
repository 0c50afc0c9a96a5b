package com.syreno.user.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.syreno.user.databinding.ActivitySplashBinding;
import com.syreno.user.session.SessionManager;

/**
 * Launcher: opens the dashboard for a valid session and the login screen otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    private static final long SESSION_MAX_AGE_MS = 30L * 24L * 60L * 60L * 1000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySplashBinding binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        boolean loggedIn = new SessionManager(this).isSessionValid(SESSION_MAX_AGE_MS);
        Intent intent = new Intent(this, loggedIn ? DashboardActivity.class : LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
