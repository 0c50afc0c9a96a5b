/*
 * Settings screen for the call shield, reply templates, working hours, callers, support contacts
 * and sign-out. onCreate wires each section and starts three background loads; onResume re-reads
 * the dialer role and the stored switch and retries pending replies. Turning the shield on runs a
 * chain: dialer role check, stored preference, then a permission request whose result leads to the
 * SMS role request. workingStart and workingEnd are shared between the time picker and
 * saveWorkingHours. Every worker thread hands its views back through runOnUiThread, so views are
 * only touched on the main thread.
 */
package com.syreno.user.ui;

import android.app.TimePickerDialog;
import android.app.role.RoleManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.syreno.user.R;
import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.databinding.ActivitySettingsBinding;
import com.syreno.user.databinding.DialogCallerDetailBinding;
import com.syreno.user.databinding.DialogCreateCallerBinding;
import com.syreno.user.network.dto.CallerDto;
import com.syreno.user.network.dto.UserDto;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.repository.CallRepository;
import com.syreno.user.util.TelephonyRequirements;
import com.syreno.user.util.UiAnimations;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Smart Shield switch, reply templates, working hours, callers, support contacts and sign-out.
 * Network calls run on plain threads, and their results reach the views through runOnUiThread.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * The two role codes go to startActivityForResult; only REQUEST_PERMISSIONS is checked, in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_DIALER_ROLE = 101;
    private static final int REQUEST_SMS_ROLE = 102;
    private static final int REQUEST_PERMISSIONS = 103;

    /**
     * Pins the share intent to this one package, so resolveActivity finds nothing when it is not
     * installed.
     */
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    private ActivitySettingsBinding binding;
    private AccountRepository accountRepository;
    private CallRepository callRepository;
    private CallerAdapter callerAdapter;

    /**
     * Working hours as "H:mm", the form CallRepository and SmartCallScreeningService split on ':'.
     * Empty until a time is stored or picked.
     */
    private String workingStart = "";
    private String workingEnd = "";

    /**
     * Kept as one instance in a field so refreshShieldState can detach and reattach the very same
     * listener.
     */
    private final CompoundButton.OnCheckedChangeListener shieldListener =
            (button, checked) -> onShieldToggled(checked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        accountRepository = new AccountRepository(this);
        callRepository = new CallRepository(this);

        // Runs after setContentView, since the animated views must be in the window.
        UiAnimations.playIntro(binding.settingsHeadline, binding.settingsSubtitle, binding.toggleCard);

        binding.settingsToolbar.setNavigationOnClickListener(v -> finish());

        // The setups come before the loads: setupCallers creates callerAdapter, which the result
        // of loadCallers writes into.
        setupTemplates();
        setupWorkingHours();
        setupCallers();

        binding.logoutButton.setOnClickListener(v -> logout());

        // false lets the repository answer from its cached list; the buttons pass true.
        loadCallers(false);
        loadSupport();
        loadProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may be coming back from the dialer or SMS role screen; pending replies go out
        // once the permissions and the SMS role are held.
        refreshShieldState();
        // Runs on every resume, so replies held back while a permission or role was missing go out
        // on return.
        callRepository.retryPendingSms();
    }

    // ===== Smart Shield =====

    /**
     * The switch shows on only while auto-block is stored and the app is the default dialer,
     * the two conditions SmartCallScreeningService needs before it rejects a call.
     */
    private void refreshShieldState() {
        boolean isDialer = TelephonyRequirements.isDefaultDialer(this);
        // Example: auto-block stored as true but the dialer role since lost gives enabled false,
        // so the switch shows off while the stored flag stays true; it shows on again once the
        // role comes back.
        boolean enabled = isDialer && AutoResponderPreferences.isAutoBlockEnabled(this);
        // The listener is detached so that setting the switch here does not count as a toggle.
        binding.autoBlockSwitch.setOnCheckedChangeListener(null);
        binding.autoBlockSwitch.setChecked(enabled);
        binding.autoBlockSwitch.setOnCheckedChangeListener(shieldListener);
        binding.toggleStatus.setText(enabled ? R.string.toggle_on_status : R.string.toggle_off_status);
        // The secondary line reports the dialer role by itself, apart from the switch.
        binding.toggleSecondary.setText(isDialer ? R.string.status_default : R.string.status_not_default);
    }

    private void onShieldToggled(boolean checked) {
        if (!checked) {
            // Turning off is stored whatever the dialer state, so the service stops rejecting
            // calls at once.
            AutoResponderPreferences.setAutoBlockEnabled(this, false);
            refreshShieldState();
            Snackbar.make(binding.getRoot(), R.string.snack_shield_disabled, Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (!TelephonyRequirements.isDefaultDialer(this)) {
            // Nothing is stored; refreshShieldState puts the switch back off.
            refreshShieldState();
            showDialerDialog();
            return;
        }
        // Stored before the SMS requirements are asked, so call rejection works even if
        // permissions or the SMS role are never granted.
        AutoResponderPreferences.setAutoBlockEnabled(this, true);
        refreshShieldState();
        Snackbar.make(binding.getRoot(), R.string.snack_shield_enabled, Snackbar.LENGTH_SHORT).show();
        // Runs only on the path that turned the shield on.
        requestAutoReplyRequirements();
    }

    private void showDialerDialog() {
        showGotItDialog(R.string.dialog_title_dialer, R.string.dialog_message_dialer, this::requestDialerRole);
    }

    /** Explains a requirement; "Got it" goes on to ask for it. */
    private void showGotItDialog(int title, int message, Runnable onGotIt) {
        new MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_positive_got_it, (dialog, which) -> onGotIt.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Started for a result because the role screen needs a calling package; the outcome is read
     * in onResume.
     */
    private void requestDialerRole() {
        Intent intent;
        // From Android Q the role comes through RoleManager; below that, the telecom
        // change-default intent names this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER);
        } else {
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName());
        }
        startActivityForResult(intent, REQUEST_DIALER_ROLE);
    }

    /**
     * The SMS auto reply needs the runtime permissions and the SMS role. Permissions are asked
     * first; the SMS role follows once their result is back.
     */
    private void requestAutoReplyRequirements() {
        // Only one dialog at a time: permissions first; the SMS role dialog shows here only once
        // every permission is held, and otherwise comes later from onRequestPermissionsResult.
        if (!TelephonyRequirements.hasAllPermissions(this)) {
            showPermissionDialog();
        } else if (!TelephonyRequirements.isDefaultSmsApp(this)) {
            showSmsRoleDialog();
        }
    }

    private void showPermissionDialog() {
        // The answer comes back through onRequestPermissionsResult with REQUEST_PERMISSIONS.
        showGotItDialog(R.string.dialog_title_permission, R.string.dialog_message_permission, () ->
                ActivityCompat.requestPermissions(this, TelephonyRequirements.REQUIRED_PERMISSIONS, REQUEST_PERMISSIONS));
    }

    private void showSmsRoleDialog() {
        showGotItDialog(R.string.dialog_title_sms_role, R.string.dialog_message_sms_role, this::requestSmsRole);
    }

    private void requestSmsRole() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
        } else {
            intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
        }
        startActivityForResult(intent, REQUEST_SMS_ROLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored.
        if (requestCode != REQUEST_PERMISSIONS) return;
        // Retries whether or not the user granted anything; the repository is left to decide what
        // can be sent.
        callRepository.retryPendingSms();
        // Shown after any permission result, granted or not, while the app is not the default SMS
        // app.
        if (!TelephonyRequirements.isDefaultSmsApp(this)) {
            showSmsRoleDialog();
        }
    }

    // ===== Reply templates =====

    private void setupTemplates() {
        // Both fields start from what is stored on the device.
        binding.templateInput.setText(AutoResponderPreferences.getMessageTemplate(this));
        binding.offHoursTemplateInput.setText(AutoResponderPreferences.getOffHoursTemplate(this));
        binding.saveTemplateButton.setOnClickListener(v -> saveTemplates());
    }

    private void saveTemplates() {
        // Trimmed before the check, so a field of only spaces counts as empty.
        String template = String.valueOf(binding.templateInput.getText()).trim();
        String offHours = String.valueOf(binding.offHoursTemplateInput.getText()).trim();

        // Both fields are checked before returning, so both errors can show at once.
        boolean valid = true;
        if (template.isEmpty()) {
            binding.templateLayout.setError("Enter a message");
            valid = false;
        } else {
            binding.templateLayout.setError(null);
        }
        if (offHours.isEmpty()) {
            binding.offHoursTemplateLayout.setError("Enter a message");
            valid = false;
        } else {
            binding.offHoursTemplateLayout.setError(null);
        }
        if (!valid) return;

        // Stored locally first, which is why a failed server update still leaves the templates
        // saved on the device.
        AutoResponderPreferences.setMessageTemplate(this, template);
        AutoResponderPreferences.setOffHoursTemplate(this, offHours);

        // Only the in-hours template is sent; the off-hours one stays on this device.
        syncToServer(binding.saveTemplateButton, () -> accountRepository.updateTemplate(template), "Template saved");
    }

    /** Runs a server update off the main thread with its button disabled, then says how it went. */
    private void syncToServer(View button, BooleanSupplier update, String savedMessage) {
        // The button is enabled again on the main thread whether the update succeeded or not,
        // which stops a second tap while one is running.
        button.setEnabled(false);
        new Thread(() -> {
            boolean synced = update.getAsBoolean();
            runOnUiThread(() -> {
                button.setEnabled(true);
                Snackbar.make(binding.getRoot(),
                        synced ? savedMessage : "Saved on this device, but the server update failed",
                        Snackbar.LENGTH_SHORT).show();
            });
        }).start();
    }

    /**
     * Shows the server's template in the in-hours field and stores it, as sign-in does; a failed
     * fetch leaves the screen as it is.
     */
    private void loadProfile() {
        new Thread(() -> {
            try {
                UserDto user = accountRepository.fetchProfile();
                // Nothing changes when there is no profile or no template on it.
                if (user == null || user.sms_template == null) return;
                runOnUiThread(() -> {
                    // This overwrites both the stored template and the field, so text typed but
                    // not yet saved is replaced when the fetch lands. Any exception during the
                    // fetch is swallowed.
                    AutoResponderPreferences.setMessageTemplate(this, user.sms_template);
                    binding.templateInput.setText(user.sms_template);
                });
            } catch (Exception ignored) {
            }
        }).start();
    }

    // ===== Working hours =====

    private void setupWorkingHours() {
        binding.workingHoursSwitch.setChecked(AutoResponderPreferences.isWorkingHoursEnabled(this));
        workingStart = AutoResponderPreferences.getWorkingStart(this);
        workingEnd = AutoResponderPreferences.getWorkingEnd(this);
        // With an empty stored value the field keeps the text the layout gives it.
        if (!workingStart.isEmpty()) binding.startTimeField.setText(workingStart);
        if (!workingEnd.isEmpty()) binding.endTimeField.setText(workingEnd);

        binding.startTimeField.setOnClickListener(v -> pickTime(true));
        binding.endTimeField.setOnClickListener(v -> pickTime(false));
        binding.saveWorkingHoursButton.setOnClickListener(v -> saveWorkingHours());
    }

    /**
     * The picker opens at the current value, or at 9:00 / 18:00 when none is set yet.
     */
    private void pickTime(boolean isStart) {
        // Example: "18:30" splits into 18 and 30; "" gives one part, so the 9:00 or 18:00 default
        // stays. For "7:xx" the hour parses before the minute fails, giving 7:00.
        String current = isStart ? workingStart : workingEnd;
        int hour = isStart ? 9 : 18;
        int minute = 0;
        String[] parts = current.split(":");
        if (parts.length == 2) {
            try {
                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            } catch (NumberFormatException ignored) {
            }
        }
        // true asks for the 24-hour picker. Picking only updates the field and the member; nothing
        // is stored until Save.
        new TimePickerDialog(this, (view, h, m) -> {
            // "H:mm": 9:05 and 18:30, no leading zero on the hour.
            String value = String.format(Locale.US, "%d:%02d", h, m);
            if (isStart) {
                workingStart = value;
                binding.startTimeField.setText(value);
            } else {
                workingEnd = value;
                binding.endTimeField.setText(value);
            }
        }, hour, minute, true).show();
    }

    private void saveWorkingHours() {
        boolean enabled = binding.workingHoursSwitch.isChecked();
        // Copied into locals so the worker thread sends the values as they were at the tap, even
        // if a later pick changes the members. Empty strings are stored as they are.
        String start = workingStart;
        String end = workingEnd;
        AutoResponderPreferences.setWorkingHoursEnabled(this, enabled);
        AutoResponderPreferences.setWorkingStart(this, start);
        AutoResponderPreferences.setWorkingEnd(this, end);

        // The switch state and both times are sent together, even when only one of them changed.
        syncToServer(binding.saveWorkingHoursButton,
                () -> accountRepository.updateWorkingHours(enabled, start, end), "Working hours saved");
    }

    // ===== Callers =====

    private void setupCallers() {
        callerAdapter = new CallerAdapter(this);
        // Tapping a row opens the detail dialog for that caller.
        callerAdapter.setOnCallerClickListener(this::showCallerDetail);
        binding.callersList.setLayoutManager(new LinearLayoutManager(this));
        binding.callersList.setAdapter(callerAdapter);

        binding.callerRetryButton.setOnClickListener(v -> loadCallers(true));
        binding.refreshCallersButton.setOnClickListener(v -> loadCallers(true));
        binding.createCallerButton.setOnClickListener(v -> showCreateCaller());
    }

    private void loadCallers(boolean forceRefresh) {
        // Resets the status views before the load; list visibility is left to
        // updateCallersEmptyState once data arrives.
        binding.callerLoadingIndicator.setVisibility(View.VISIBLE);
        binding.callersError.setVisibility(View.GONE);
        binding.callerRetryButton.setVisibility(View.GONE);
        binding.callersEmpty.setVisibility(View.GONE);
        new Thread(() -> {
            try {
                List<CallerDto> callers = accountRepository.getCallersCached(forceRefresh);
                runOnUiThread(() -> {
                    binding.callerLoadingIndicator.setVisibility(View.GONE);
                    callerAdapter.submit(callers);
                    updateCallersEmptyState();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    binding.callerLoadingIndicator.setVisibility(View.GONE);
                    // On failure only the error text and retry button stay visible; list and empty
                    // view are both hidden.
                    binding.callersList.setVisibility(View.GONE);
                    binding.callersEmpty.setVisibility(View.GONE);
                    binding.callersError.setText(R.string.caller_list_error);
                    binding.callersError.setVisibility(View.VISIBLE);
                    binding.callerRetryButton.setVisibility(View.VISIBLE);
                });
            }
        }).start();
    }

    private void updateCallersEmptyState() {
        // Example: after deleting the last caller the count is 0, so the empty view shows and the
        // list hides.
        boolean empty = callerAdapter.getItemCount() == 0;
        binding.callersEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.callersList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void showCreateCaller() {
        DialogCreateCallerBinding dialogBinding = DialogCreateCallerBinding.inflate(getLayoutInflater());
        // The null positive listener is replaced after show below.
        AlertDialog dialog = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_LeadUser_Dialog)
                .setTitle(R.string.caller_modal_title)
                .setView(dialogBinding.getRoot())
                .setPositiveButton(R.string.caller_modal_create, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // Set after show so that a validation error keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = String.valueOf(dialogBinding.dialogCallerNameInput.getText()).trim();
            String phone = String.valueOf(dialogBinding.dialogCallerPhoneInput.getText()).trim();
            if (!validateRequired(name, dialogBinding.dialogCallerNameLayout, phone,
                    dialogBinding.dialogCallerPhoneLayout)) {
                return;
            }
            // Reached only once both fields are filled; the dialog closes before the request
            // starts.
            dialog.dismiss();
            createCaller(name, phone);
        });
    }

    /**
     * Name and phone are both required; each empty one gets the error on its own field.
     */
    private boolean validateRequired(String name, TextInputLayout nameLayout,
                                     String phone, TextInputLayout phoneLayout) {
        // Both fields are checked, so both errors can show at once; a filled field has its old
        // error cleared.
        boolean valid = true;
        if (name.isEmpty()) {
            nameLayout.setError(getString(R.string.caller_modal_error));
            valid = false;
        } else {
            nameLayout.setError(null);
        }
        if (phone.isEmpty()) {
            phoneLayout.setError(getString(R.string.caller_modal_error));
            valid = false;
        } else {
            phoneLayout.setError(null);
        }
        return valid;
    }

    private void createCaller(String name, String phone) {
        // Disabled until the request ends, whichever way it ends.
        binding.createCallerButton.setEnabled(false);
        new Thread(() -> {
            try {
                CallerDto created = accountRepository.createCaller(name, phone);
                runOnUiThread(() -> {
                    binding.createCallerButton.setEnabled(true);
                    // The caller the server returned is added to the adapter without a full
                    // reload.
                    callerAdapter.append(created);
                    updateCallersEmptyState();
                    Snackbar.make(binding.getRoot(), R.string.caller_modal_success, Snackbar.LENGTH_SHORT).show();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    binding.createCallerButton.setEnabled(true);
                    Snackbar.make(binding.getRoot(), R.string.caller_modal_failure, Snackbar.LENGTH_LONG).show();
                });
            }
        }).start();
    }

    /**
     * Opens read-only; Edit unlocks the fields and swaps itself for Save.
     */
    private void showCallerDetail(CallerDto caller) {
        DialogCallerDetailBinding detail = DialogCallerDetailBinding.inflate(getLayoutInflater());
        detail.callerNameInput.setText(caller.name);
        detail.callerPhoneInput.setText(caller.phone);
        detail.callerActiveSwitch.setChecked(caller.active);
        // Every field starts disabled, with Edit shown and Save hidden.
        setCallerFieldsEditable(detail, false);

        AlertDialog dialog = new MaterialAlertDialogBuilder(this, R.style.ThemeOverlay_LeadUser_Dialog)
                .setView(detail.getRoot())
                .create();

        detail.callerDialogEdit.setOnClickListener(v -> setCallerFieldsEditable(detail, true));
        detail.callerDialogSave.setOnClickListener(v -> saveCaller(caller, detail, dialog));
        // Deleting goes through a confirmation dialog first.
        detail.callerDialogDelete.setOnClickListener(v -> confirmDeleteCaller(caller, dialog));
        detail.callerDialogShare.setOnClickListener(v -> shareCaller(caller, detail.getRoot()));
        detail.callerDialogCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    private void setCallerFieldsEditable(DialogCallerDetailBinding detail, boolean editable) {
        detail.callerNameInput.setEnabled(editable);
        detail.callerPhoneInput.setEnabled(editable);
        // The password field is locked and unlocked together with the others.
        detail.callerPasswordInput.setEnabled(editable);
        detail.callerActiveSwitch.setEnabled(editable);
        detail.callerDialogSave.setVisibility(editable ? View.VISIBLE : View.GONE);
        detail.callerDialogEdit.setVisibility(editable ? View.GONE : View.VISIBLE);
    }

    private void saveCaller(CallerDto caller, DialogCallerDetailBinding detail, AlertDialog dialog) {
        String name = String.valueOf(detail.callerNameInput.getText()).trim();
        String phone = String.valueOf(detail.callerPhoneInput.getText()).trim();
        boolean active = detail.callerActiveSwitch.isChecked();
        // An empty password is left out by updateCaller, so the current one is kept.
        String password = String.valueOf(detail.callerPasswordInput.getText()).trim();
        // On a validation error the dialog stays open and shows the errors.
        if (!validateRequired(name, detail.callerNameLayout, phone, detail.callerPhoneLayout)) {
            return;
        }
        // Closed before the request finishes; on failure only a snackbar reports it and the typed
        // changes are gone.
        dialog.dismiss();
        new Thread(() -> {
            try {
                accountRepository.updateCaller(caller.id, name, phone, active, password);
                runOnUiThread(() -> {
                    Snackbar.make(binding.getRoot(), R.string.caller_update_success, Snackbar.LENGTH_SHORT).show();
                    // updateCaller cleared the cache, so this fetches the updated list.
                    loadCallers(false);
                });
            } catch (Exception e) {
                runOnUiThread(() -> Snackbar.make(binding.getRoot(), R.string.caller_update_failed,
                        Snackbar.LENGTH_LONG).show());
            }
        }).start();
    }

    private void confirmDeleteCaller(CallerDto caller, AlertDialog detailDialog) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(R.string.caller_delete_confirm)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, (d, w) -> {
                    // Both dialogs end up closed: this one by its button and the detail dialog
                    // here.
                    detailDialog.dismiss();
                    deleteCaller(caller);
                })
                .show();
    }

    private void deleteCaller(CallerDto caller) {
        new Thread(() -> {
            // The outcome comes back as a boolean rather than an exception, so there is no catch
            // here.
            boolean deleted = accountRepository.deleteCaller(caller.id);
            runOnUiThread(() -> {
                if (deleted) {
                    // Removed by id from the adapter, with no reload from the server.
                    callerAdapter.remove(caller.id);
                    updateCallersEmptyState();
                } else {
                    Snackbar.make(binding.getRoot(), R.string.caller_delete_failed, Snackbar.LENGTH_LONG).show();
                }
            });
        }).start();
    }

    /**
     * Opens a WhatsApp chat with the caller's number, prefilled with their phone and password.
     * Snackbars go to the dialog's view so that they show above the dialog.
     */
    private void shareCaller(CallerDto caller, View dialogRoot) {
        // Without a plain password there is nothing to share, so the snackbar explains and no
        // intent is built.
        if (caller.plain_password == null || caller.plain_password.isEmpty()) {
            Snackbar.make(dialogRoot, R.string.share_requires_password, Snackbar.LENGTH_LONG).show();
            return;
        }
        String phone = caller.phone != null ? caller.phone : "";
        String text = getString(R.string.caller_modal_phone) + ": " + phone + "\n"
                + getString(R.string.caller_modal_password) + ": " + caller.plain_password;
        // Example: "+12 345-678" becomes "12345678", the digits-only form the wa.me path takes.
        String digits = phone.replaceAll("[^0-9]", "");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://wa.me/" + digits + "?text=" + Uri.encode(text)));
        intent.setPackage(WHATSAPP_PACKAGE);
        // resolveActivity returns null when no activity in that package handles the link.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Snackbar.make(dialogRoot, R.string.share_no_whatsapp, Snackbar.LENGTH_LONG).show();
            return;
        }
        startActivity(intent);
    }

    // ===== Support =====

    /**
     * A failure leaves the two views as the layout has them.
     */
    private void loadSupport() {
        new Thread(() -> {
            try {
                Map<String, String> info = accountRepository.supportInfo();
                runOnUiThread(() -> {
                    // Only the "email" and "phone" keys are read; others in the map are ignored.
                    setIfPresent(binding.supportEmail, info.get("email"));
                    setIfPresent(binding.supportPhone, info.get("phone"));
                });
            } catch (Exception ignored) {
            }
        }).start();
    }

    private void setIfPresent(TextView view, String value) {
        // A missing or empty value leaves the text the layout gives.
        if (value != null && !value.isEmpty()) {
            view.setText(value);
        }
    }

    // ===== Sign out =====

    private void logout() {
        // Never enabled again, as the activity finishes at the end.
        binding.logoutButton.setEnabled(false);
        new Thread(() -> {
            // The result of logout is not looked at; the caches are cleared and the login screen
            // opens after it returns.
            accountRepository.logout();
            // The caches are shared, so the next account would see this one's lists.
            accountRepository.invalidateCallersCache();
            accountRepository.invalidateStatusesCache();
            runOnUiThread(() -> {
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back cannot return
                // to this signed-out screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            });
        }).start();
    }
}
