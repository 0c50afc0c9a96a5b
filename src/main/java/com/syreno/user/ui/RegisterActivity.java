/*
 * Validates name, email and password, then registers on a background thread after a network probe,
 * and on success saves the login, starts call ingestion and upload, and opens the dashboard. The
 * processing flag, changed through setProcessing on the main thread, stops a second submit from
 * starting while a request is pending. Results come back to the UI through a main-looper handler.
 */
package com.syreno.user.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syreno.user.R;
import com.syreno.user.databinding.ActivityRegisterBinding;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;
import com.syreno.user.session.SessionManager;
import com.syreno.user.util.NetworkStatus;
import com.syreno.user.util.UiAnimations;

/**
 * Registration screen for new users.
 */
public class RegisterActivity extends AppCompatActivity {

    private ActivityRegisterBinding binding;
    private AccountRepository accountRepository;
    private CallRepository callRepository;
    private SessionManager sessionManager;
    /**
     * True while a registration request is in flight; submit returns early while it is set.
     */
    private boolean processing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        accountRepository = new AccountRepository(this);
        callRepository = new CallRepository(this);
        sessionManager = new SessionManager(this);

        UiAnimations.slideFadeIn(binding.registerContainer);
        // View.post queues the pulse on the main thread, so it runs after onCreate has returned.
        binding.registerBadge.post(() -> UiAnimations.pulse(binding.registerBadge));

        setupActions();
    }

    private void setupActions() {
        binding.backButton.setOnClickListener(v -> finish());
        binding.registerButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        if (processing) {
            return;
        }
        String name = String.valueOf(binding.nameInput.getText()).trim();
        String email = String.valueOf(binding.registerEmailInput.getText()).trim();
        String password = String.valueOf(binding.registerPasswordInput.getText()).trim();

        // Checks stop at the first failure and report it with a toast, so only one problem is
        // shown per tap, in the order name, email, password.
        if (name.isEmpty()) {
            Toast.makeText(this, "Enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, "Enter a valid email", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length is measured after trimming, so " abc12345 " counts as 8 characters and passes.
        if (password.length() < 8) {
            Toast.makeText(this, "Password must be at least 8 characters", Toast.LENGTH_SHORT).show();
            return;
        }

        setProcessing(true);
        new Thread(() -> {
            // The connectivity probe runs first, so an offline device or unreachable API yields a
            // failure result without calling register.
            NetworkStatus.State networkState = NetworkStatus.check(getApplicationContext());
            AccountRepository.AuthResult result;
            if (!networkState.hasInternet) {
                result = AccountRepository.AuthResult.failure("No internet connection");
            } else if (!networkState.apiReachable) {
                result = AccountRepository.AuthResult.failure("API is unreachable right now");
            } else {
                result = accountRepository.register(name, email, password);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                // Processing is cleared before the branch, so the button is re-enabled on both
                // success and failure.
                setProcessing(false);
                if (result.success) {
                    Toast.makeText(this, "Account created", Toast.LENGTH_SHORT).show();
                    sessionManager.saveLogin(email);
                    callRepository.ingestDeviceCalls(30);
                    callRepository.tryUploadPending();
                    Intent intent = new Intent(this, DashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                } else {
                    String message;
                    // A network error takes precedence over any server message; otherwise the
                    // server message is used, then the generic text.
                    if (result.networkError) {
                        message = "Unable to reach the server";
                    } else if (result.message != null) {
                        message = result.message;
                    } else {
                        message = "Unable to create account";
                    }
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the flag is reset here; the button's state and label are not touched.
        processing = false;
    }

    /**
     * Keeps the flag, the button's enabled state and its label in step.
     */
    private void setProcessing(boolean processing) {
        this.processing = processing;
        binding.registerButton.setEnabled(!processing);
        binding.registerButton.setText(processing
                ? R.string.text_register_button_loading
                : R.string.register_button);
    }
}
