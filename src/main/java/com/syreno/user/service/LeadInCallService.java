/*
 * Logs each call that Telecom adds to or removes from this InCallService, after first passing it
 * to the base class.
 */
package com.syreno.user.service;

import android.telecom.Call;
import android.telecom.InCallService;
import android.util.Log;

/** Placeholder InCallService. Logs added and removed calls. */
public class LeadInCallService extends InCallService {
  private static final String TAG = "LeadInCallService";

  @Override
  public void onCallAdded(Call call) {
    super.onCallAdded(call);
    Log.d(TAG, "Call added: " + call);
    // The registered callback overrides nothing, so call events reach it without effect.
    call.registerCallback(new Call.Callback() {
    });
  }

  @Override
  public void onCallRemoved(Call call) {
    super.onCallRemoved(call);
    Log.d(TAG, "Call removed: " + call);
  }
}
