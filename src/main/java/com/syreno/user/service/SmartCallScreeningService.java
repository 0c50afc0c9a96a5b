/*
 * Screens calls. Outgoing calls are allowed, and so is every call while the auto-block preference
 * is off or the app is not the default dialer. Otherwise an incoming call is rejected silently but
 * kept in the call log. An SMS auto reply may then follow, at most once per number per day as
 * tracked by CallRepository, using the working-hours or off-hours template. Rejected calls are
 * queued through recordCall, with whether an SMS went out and an optional note.
 */
package com.syreno.user.service;

import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telephony.SmsManager;
import android.util.Log;

import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.repository.CallRepository;
import com.syreno.user.util.TelephonyRequirements;

import java.util.Calendar;

/** Smart Shield: rejects incoming calls when enabled and sends at most one reply per number a day. */
public class SmartCallScreeningService extends CallScreeningService {
  private static final String TAG = "SmartShield";

  @Override
  public void onScreenCall(Call.Details callDetails) {
    if (callDetails == null) {
      return;
    }
    Log.d(TAG, "onScreenCall: " + callDetails);
    if (callDetails.getCallDirection() != Call.Details.DIRECTION_INCOMING) {
      Log.d(TAG, "Non incoming call, allowing.");
      respondAllow(callDetails);
      return;
    }
    if (!AutoResponderPreferences.isAutoBlockEnabled(this)
        || !TelephonyRequirements.isDefaultDialer(this)) {
      Log.d(TAG, "Shield disabled or not default dialer. Allowing call.");
      respondAllow(callDetails);
      return;
    }
    Log.d(TAG, "Rejecting call per shield configuration.");
    // The call gets its rejection before sendAutoReply, so the screening response does not wait on
    // permission checks, the repository or the SMS send.
    rejectCall(callDetails);
    sendAutoReply(callDetails);
  }

  private void respondAllow(Call.Details callDetails) {
    respondToCall(
        callDetails,
        new CallResponse.Builder().setDisallowCall(false).build());
  }

  /**
   * setSkipCallLog(false) keeps the rejected call in the system call log, while the notification
   * is skipped and the ringer silenced.
   */
  private void rejectCall(Call.Details callDetails) {
    CallResponse.Builder response = new CallResponse.Builder()
        .setDisallowCall(true)
        .setRejectCall(true)
        .setSkipCallLog(false)
        .setSkipNotification(true)
        .setSilenceCall(true);
    respondToCall(callDetails, response.build());
  }

  private void sendAutoReply(Call.Details details) {
    CallRepository repository = new CallRepository(getApplicationContext());
    // Without the permissions or the SMS role, the call is still recorded, with smsSent false and
    // no note.
    if (!TelephonyRequirements.hasAllPermissions(this)
        || !TelephonyRequirements.isDefaultSmsApp(this)) {
      Log.w(TAG, "Missing permissions or SMS role for auto reply");
      recordCall(details, false, null);
      return;
    }
    Uri handle = details.getHandle();
    if (handle == null) {
      return;
    }
    // For a tel: handle the scheme-specific part is the bare number, which serves both as the SMS
    // destination and as the per-day key.
    String number = handle.getSchemeSpecificPart();
    if (number == null || number.isEmpty()) {
      return;
    }
    // A number already texted today gets no second SMS, and the call is recorded as smsSent true
    // with a note instead.
    if (repository.hasSmsSentToday(number)) {
      Log.d(TAG, "Skipping auto reply; already sent today to " + number);
      recordCall(details, true, "SMS already sent today");
      return;
    }
    try {
      Log.d(TAG, "Sending SMS auto reply to " + number);
      SmsManager smsManager = SmsManager.getDefault();
      String template;
      if (isWithinWorkingHours()) {
        template = AutoResponderPreferences.getMessageTemplate(this);
      } else {
        template = AutoResponderPreferences.getOffHoursTemplate(this);
      }
      // Divided into parts, so a template longer than one SMS is still delivered whole.
      smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(template), null, null);
      // The number is marked only if the send returned without throwing. Only SecurityException
      // is caught here.
      repository.markSmsSentToday(number);
      recordCall(details, true, null);
    } catch (SecurityException securityException) {
      Log.e(TAG, "Failed to send SMS", securityException);
      recordCall(details, false, null);
    }
  }

  /** Records the screened call as a pending entry. */
  private void recordCall(Call.Details details, boolean smsSent, String noteOverride) {
    Uri handle = details.getHandle();
    if (handle == null) {
      return;
    }
    String number = handle.getSchemeSpecificPart();
    if (number == null || number.isEmpty()) {
      return;
    }
    CallRepository repository = new CallRepository(getApplicationContext());
    repository.addPendingFromScreen(number, System.currentTimeMillis(), smsSent, noteOverride);
  }

  /**
   * Returns true, which selects the regular template, whenever the working-hours setting is off,
   * blank or cannot be read as hour:minute.
   */
  private boolean isWithinWorkingHours() {
    boolean enabled = AutoResponderPreferences.isWorkingHoursEnabled(this);
    if (!enabled) {
      return true;
    }
    String start = AutoResponderPreferences.getWorkingStart(this);
    String end = AutoResponderPreferences.getWorkingEnd(this);
    if (start.isEmpty() || end.isEmpty()) {
      return true;
    }
    Calendar now = Calendar.getInstance();
    Calendar startCal = (Calendar) now.clone();
    Calendar endCal = (Calendar) now.clone();
    try {
      String[] s = start.split(":");
      String[] e = end.split(":");
      startCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s[0]));
      startCal.set(Calendar.MINUTE, Integer.parseInt(s[1]));
      startCal.set(Calendar.SECOND, 0);
      startCal.set(Calendar.MILLISECOND, 0);
      endCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(e[0]));
      endCal.set(Calendar.MINUTE, Integer.parseInt(e[1]));
      endCal.set(Calendar.SECOND, 0);
      endCal.set(Calendar.MILLISECOND, 0);
    } catch (Exception e) {
      return true;
    }
    // Equal start and end, for example 09:00 to 09:00, count as always within hours.
    if (startCal.equals(endCal)) {
      return true;
    }
    // An end before the start is an overnight range. With 22:00 to 06:00, 23:30 passes the first
    // test and 05:00 the second, while 12:00 fails both.
    if (endCal.before(startCal)) {
      return now.after(startCal) || now.before(endCal);
    }
    // Bounds are exclusive: with 09:00 to 17:00, a call at exactly 09:00:00.000 is outside and one
    // a second later is inside.
    return now.after(startCal) && now.before(endCal);
  }
}
