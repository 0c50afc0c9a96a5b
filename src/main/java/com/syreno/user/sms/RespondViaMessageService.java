package com.syreno.user.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/** Minimal headless respond-via-message handler. Logs the action and stops itself. No UI. */
public class RespondViaMessageService extends Service {
  private static final String TAG = "RespondViaMessageSvc";

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * No reply is sent. The intent is only logged, then the service stops; it is not restarted after
   * being killed.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "RESPOND_VIA_MESSAGE: " + (intent != null ? intent.getAction() : "null"));
    stopSelf(startId);
    return START_NOT_STICKY;
  }
}
