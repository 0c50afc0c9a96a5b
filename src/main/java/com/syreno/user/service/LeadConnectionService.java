/*
 * Handles Telecom's requests to create outgoing and incoming connections by returning, in both
 * cases, a connection that is already disconnected with an ERROR cause and destroyed. The two
 * create callbacks log the request's address and share createRejectedConnection, while the two
 * failure callbacks log the request and then pass it to the base ConnectionService.
 */
package com.syreno.user.service;

import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.util.Log;

/**
 * Placeholder ConnectionService implementation. Currently rejects all call requests.
 */
public class LeadConnectionService extends ConnectionService {
  private static final String TAG = "LeadConnectionService";

  @Override
  public Connection onCreateOutgoingConnection(
      PhoneAccountHandle connectionManagerPhoneAccount,
      ConnectionRequest request) {

    Log.d(TAG, "onCreateOutgoingConnection: " + request.getAddress());
    return createRejectedConnection("Outgoing connection placeholder");
  }

  @Override
  public Connection onCreateIncomingConnection(
      PhoneAccountHandle connectionManagerPhoneAccount,
      ConnectionRequest request) {

    Log.d(TAG, "onCreateIncomingConnection: " + request.getAddress());
    return createRejectedConnection("Incoming connection placeholder");
  }

  @Override
  public void onCreateIncomingConnectionFailed(
      PhoneAccountHandle connectionManagerPhoneAccount,
      ConnectionRequest request) {
    Log.w(TAG, "Incoming connection failed: " + request);
    super.onCreateIncomingConnectionFailed(connectionManagerPhoneAccount, request);
  }

  @Override
  public void onCreateOutgoingConnectionFailed(
      PhoneAccountHandle connectionManagerPhoneAccount,
      ConnectionRequest request) {
    Log.w(TAG, "Outgoing connection failed: " + request);
    super.onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount, request);
  }

  /**
   * The reason string is only logged and never reaches the DisconnectCause, which carries just the
   * ERROR code.
   */
  private Connection createRejectedConnection(String reason) {
    Log.d(TAG, "Rejecting connection placeholder: " + reason);
    Connection connection = new Connection() {
    };
    connection.setDisconnected(new DisconnectCause(DisconnectCause.ERROR));
    // destroy comes after setDisconnected, so the connection is released only once its ended state
    // and cause are set.
    connection.destroy();
    return connection;
  }
}
