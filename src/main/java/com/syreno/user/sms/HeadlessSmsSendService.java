package com.syreno.user.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Minimal headless SMS send handler. Logs the action and simply stops itself.
 */
public class HeadlessSmsSendService extends Service {
  private static final String TAG = "HeadlessSmsSendSvc";

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Nothing is sent. stopSelf(startId) stops only if no newer start arrived, and the service is
   * not recreated after being killed.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Log.d(TAG, "SMS_SEND action: " + (intent != null ? intent.getAction() : "null"));
    stopSelf(startId);
    return START_NOT_STICKY;
  }
}
