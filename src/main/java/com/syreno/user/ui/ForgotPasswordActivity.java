/*
 * Runs a two-step password reset: sendCode asks the account repository to email a code, and
 * resetPassword submits the email, code and new password together. Each request runs on a new
 * background thread so the repository call stays off the main thread, and its result is posted
 * back through a main-looper handler before any view is touched. Both actions share the loading
 * flag, so while either request is pending both buttons are disabled and further taps return
 * early. The screen closes only after a successful reset.
 */
package com.syreno.user.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syreno.user.R;
import com.syreno.user.databinding.ActivityForgotPasswordBinding;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.util.UiAnimations;

/**
 * Requests a reset code via email and submits a new password.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private ActivityForgotPasswordBinding binding;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccountRepository accountRepository;
    /**
     * Blocks overlapping requests; it is only written and read on the main thread, by setLoading
     * and the click handlers.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityForgotPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        accountRepository = new AccountRepository(this);
        UiAnimations.playIntro(binding.title, binding.subtitle, binding.formCard);

        binding.backButton.setOnClickListener(v -> finish());
        binding.sendCodeButton.setOnClickListener(v -> sendCode());
        binding.resetButton.setOnClickListener(v -> resetPassword());
    }

    private void sendCode() {
        if (loading) return;
        String email = getEmail();
        // validateEmail also sets or clears the email field's error, so an invalid address is
        // marked before the early return.
        if (!validateEmail(email)) return;

        setLoading(true);
        new Thread(() -> {
            AccountRepository.AuthResult result = accountRepository.requestPasswordReset(email);
            handler.post(() -> {
                setLoading(false);
                // The server's message is preferred; with none, the reset_code_sent string is
                // shown.
                Toast.makeText(this,
                        result.message != null ? result.message : getString(R.string.reset_code_sent),
                        Toast.LENGTH_LONG).show();
            });
        }).start();
    }

    private void resetPassword() {
        if (loading) return;
        String email = getEmail();
        String code = String.valueOf(binding.codeInput.getText()).trim();
        String password = String.valueOf(binding.passwordInput.getText()).trim();
        String confirm = String.valueOf(binding.confirmInput.getText()).trim();

        // Every check runs even after one fails, so all field errors appear at once; for example,
        // a 5-character code and a mismatched confirmation are both marked before the return
        // below.
        boolean valid = validateEmail(email);
        // Only the length is checked, so the code must be exactly six characters after trimming.
        if (code.length() != 6) {
            binding.codeLayout.setError("Enter the 6-digit code");
            valid = false;
        } else {
            binding.codeLayout.setError(null);
        }
        // The password is trimmed first, so surrounding spaces do not count toward the eight
        // characters.
        if (password.length() < 8) {
            binding.passwordLayout.setError("Min 8 characters");
            valid = false;
        } else {
            binding.passwordLayout.setError(null);
        }
        if (!password.equals(confirm)) {
            binding.confirmLayout.setError("Passwords do not match");
            valid = false;
        } else {
            binding.confirmLayout.setError(null);
        }
        if (!valid) return;

        setLoading(true);
        new Thread(() -> {
            AccountRepository.AuthResult result = accountRepository.resetPassword(email, code, password);
            handler.post(() -> {
                setLoading(false);
                if (result.success) {
                    Toast.makeText(this,
                            result.message != null ? result.message : getString(R.string.reset_success),
                            Toast.LENGTH_LONG).show();
                    // The screen closes only on success; on failure the form stays filled for
                    // another try.
                    finish();
                } else {
                    Toast.makeText(this,
                            result.message != null ? result.message : "Unable to reset password",
                            Toast.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    private boolean validateEmail(String email) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailLayout.setError("Enter a valid email");
            return false;
        }
        binding.emailLayout.setError(null);
        return true;
    }

    private String getEmail() {
        return String.valueOf(binding.emailInput.getText()).trim();
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        binding.sendCodeButton.setEnabled(!loading);
        binding.resetButton.setEnabled(!loading);
        binding.loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
