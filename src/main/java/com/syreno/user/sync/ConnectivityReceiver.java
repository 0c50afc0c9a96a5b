package com.syreno.user.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syreno.user.repository.CallRepository;

/** Tries to upload the pending call queue whenever a broadcast is received. */
public class ConnectivityReceiver extends BroadcastReceiver {
  /**
   * Runs for any broadcast delivered here; the intent's action is never checked.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    CallRepository repository = new CallRepository(context);
    repository.tryUploadPending();
  }
}
