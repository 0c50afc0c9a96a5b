/*
 * Shows the number from the launching intent's data URI and lets the user close the screen or pass
 * that same URI to an activity that handles ACTION_DIAL. The URI is read once in onCreate and
 * captured by the forward button's listener.
 */
package com.syreno.user.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.syreno.user.databinding.ActivityDialerBinding;

/**
 * Shows the number from an incoming dial intent and can forward it to the system dialer.
 */
public class DialerActivity extends AppCompatActivity {

    private static final String TAG = "LeadUserDialer";

    private ActivityDialerBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDialerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Uri data = getIntent() != null ? getIntent().getData() : null;
        Log.d(TAG, "Dialer launched with data: " + data);
        if (data != null) {
            // getSchemeSpecificPart drops the scheme, so tel:5551234 displays as 5551234.
            binding.dialerNumber.setText(data.getSchemeSpecificPart());
        }

        binding.dialerCloseButton.setOnClickListener(v -> finish());
        binding.dialerForwardButton.setOnClickListener(v -> forwardToSystemDialer(data));
    }

    private void forwardToSystemDialer(Uri numberUri) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // With no URI the dial intent is sent without data, so no number is handed over.
        if (numberUri != null) {
            intent.setData(numberUri);
        }
        // startActivity throws when nothing can handle the intent; the catch keeps the activity
        // running and reports the problem with a toast.
        try {
            Log.d(TAG, "Forwarding to system dialer with: " + numberUri);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "No dialer found to handle intent", e);
            Toast.makeText(this, "No dialer installed", Toast.LENGTH_SHORT).show();
        }
    }
}
