/*
 * Checks that the app's ConnectionService entry in the manifest points at LeadConnectionService
 * and requires Telecom's bind permission. It also checks that the service turns down every
 * connection it is asked for, incoming or outgoing, by returning it already disconnected with an
 * error cause.
 */
package com.syreno.user.service;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.DisconnectCause;

import com.syreno.user.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LeadConnectionServiceTest extends BackendTest {

    @Test
    public void refusesIncomingAndOutgoingConnections() {
        // Limiting the intent to this package means only this app's own service can match. A null
        // result would fail when its serviceInfo is read.
        ServiceInfo info = context.getPackageManager().resolveService(
                new Intent(ConnectionService.SERVICE_INTERFACE).setPackage(context.getPackageName()), 0).serviceInfo;
        assertEquals(LeadConnectionService.class.getName(), info.name);
        // Only holders of this permission can bind to the service.
        assertEquals(Manifest.permission.BIND_TELECOM_CONNECTION_SERVICE, info.permission);

        LeadConnectionService service = Robolectric.buildService(LeadConnectionService.class).create().get();
        // The request has no phone account and no extras; only the tel address is set.
        ConnectionRequest request = new ConnectionRequest(null, Uri.fromParts("tel", "+15550101", null), null);
        // Both directions are built from the same request and held to the same two checks.
        for (Connection connection : new Connection[] {
                service.onCreateIncomingConnection(null, request), service.onCreateOutgoingConnection(null, request)}) {
            assertEquals(Connection.STATE_DISCONNECTED, connection.getState());
            assertEquals(DisconnectCause.ERROR, connection.getDisconnectCause().getCode());
        }
    }
}
