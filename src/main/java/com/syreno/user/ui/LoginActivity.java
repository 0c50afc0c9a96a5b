/*
 * Validates the email and password form, then logs in on a background thread after a network
 * probe, and on success records the session and opens the dashboard. Each background thread
 * carries the number of the attempt that started it, and the main-thread callback checks that
 * number against loginAttempt before touching the UI. isLoading, changed only through showLoading,
 * blocks new attempts while one is pending. Saved credentials from SessionManager prefill the form
 * when the screen is created.
 */
package com.syreno.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syreno.user.R;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.databinding.ActivityLoginBinding;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;
import com.syreno.user.session.SessionManager;
import com.syreno.user.util.NetworkStatus;
import com.syreno.user.util.UiAnimations;

public class LoginActivity extends AppCompatActivity {

    private ActivityLoginBinding binding;
    private AccountRepository accountRepository;
    private CallRepository callRepository;
    private SessionManager sessionManager;
    private boolean isLoading = false;
    /**
     * Counts the login attempts; back and a newer attempt leave an older one's result unused.
     */
    private int loginAttempt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        accountRepository = new AccountRepository(this);
        callRepository = new CallRepository(this);
        sessionManager = new SessionManager(this);
        // This call must come after the sessionManager assignment, because prefillCredentials
        // reads from it.
        prefillCredentials();
        UiAnimations.playIntro(binding.loginHeadline, binding.loginSubtitle, binding.formCard);
        setupInteractions();
    }

    private void setupInteractions() {
        binding.loginButton.setOnClickListener(v -> attemptLogin());
        binding.forgotPasswordButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, ForgotPasswordActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
    }

    private void attemptLogin() {
        if (isLoading) {
            return;
        }
        String email = String.valueOf(binding.emailInput.getText()).trim();
        String password = String.valueOf(binding.passwordInput.getText()).trim();

        boolean valid = true;
        // Both checks run before returning, so the email and password errors can show together.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailLayout.setError("Enter a valid work email");
            valid = false;
        } else {
            binding.emailLayout.setError(null);
        }

        // Passwords of four or more characters after trimming pass this check.
        if (password.length() < 4) {
            binding.passwordLayout.setError("Password too short");
            valid = false;
        } else {
            binding.passwordLayout.setError(null);
        }

        if (!valid) {
            return;
        }

        showLoading(true);
        // The increment comes first, so the first attempt is numbered 1; the lambda captures this
        // value while loginAttempt itself may move on.
        int attempt = ++loginAttempt;
        new Thread(() -> {
            // The probe runs first, so an offline device or an unreachable API produces a failure
            // with a specific message, and accountRepository.login is called only when both checks
            // pass.
            NetworkStatus.State networkState = NetworkStatus.check(getApplicationContext());
            AccountRepository.AuthResult result;
            if (!networkState.hasInternet) {
                result = AccountRepository.AuthResult.failure("No internet connection");
            } else if (!networkState.apiReachable) {
                result = AccountRepository.AuthResult.failure("API is unreachable right now");
            } else {
                result = accountRepository.login(email, password);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                // For example, attempt 1 is running, back raises loginAttempt to 2, and attempt
                // 1's callback returns here without hiding the spinner or navigating.
                if (attempt != loginAttempt) {
                    return;
                }
                showLoading(false);
                if (result.success) {
                    Toast.makeText(this, "Authenticated", Toast.LENGTH_SHORT).show();
                    sessionManager.saveLogin(email);
                    // A template kept in the session is copied into AutoResponderPreferences; with
                    // none, the existing preference is left as it is.
                    String savedTemplate = sessionManager.getTemplate();
                    if (savedTemplate != null) {
                        AutoResponderPreferences.setMessageTemplate(this, savedTemplate);
                    }
                    // These repository calls are made from the main-thread callback, before the
                    // dashboard is launched.
                    callRepository.ingestDeviceCalls(30);
                    callRepository.tryUploadPending();
                    Intent intent = new Intent(this, DashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // finish removes the login screen, so back from the dashboard does not return
                    // here.
                    finish();
                } else {
                    String message;
                    // A network error always gets the generic server text, even when a message is
                    // set; otherwise the server's message is used, then Invalid credentials.
                    if (result.networkError) {
                        message = "Unable to reach the server";
                    } else if (result.message != null) {
                        message = result.message;
                    } else {
                        message = "Invalid credentials";
                    }
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    /**
     * The flag, spinner, button enablement and button label always change together here.
     */
    private void showLoading(boolean loading) {
        isLoading = loading;
        binding.loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
        binding.loginButton.setEnabled(!loading);
        binding.loginButton.setText(loading ? R.string.text_login_button_loading : R.string.login_button);
    }

    @Override
    public void onBackPressed() {
        if (isLoading) {
            // While loading, back cancels the attempt instead of leaving: its result is not used.
            loginAttempt++;
            showLoading(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each field gets the saved value or an empty string, so null is never passed to setText.
     */
    private void prefillCredentials() {
        String savedEmail = sessionManager.getLoginEmail();
        String savedPassword = sessionManager.getLoginPassword();
        if (savedEmail != null) {
            binding.emailInput.setText(savedEmail);
        } else {
            binding.emailInput.setText("");
        }
        if (savedPassword != null) {
            binding.passwordInput.setText(savedPassword);
        } else {
            binding.passwordInput.setText("");
        }
    }
}
