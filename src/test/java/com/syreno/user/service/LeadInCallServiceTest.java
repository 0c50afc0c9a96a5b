/*
 * Checks that the app's InCallService entry in the manifest points at LeadInCallService, requires
 * Telecom's bind permission and declares that it provides the in-call screen. It then feeds one
 * Call through the service's add and remove callbacks and reads back what the service logged. The
 * log entries are matched by position, so the first two entries under the tag must be these two
 * messages, in the order the callbacks were made.
 */
package com.syreno.user.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.Phone;
import android.telecom.TelecomManager;

import com.syreno.user.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

public class LeadInCallServiceTest extends BackendTest {

    @Test
    public void logsAddedAndRemovedCalls() {
        ServiceInfo info = context.getPackageManager().resolveService(new Intent(InCallService.SERVICE_INTERFACE)
                .setPackage(context.getPackageName()), PackageManager.GET_META_DATA).serviceInfo;
        assertEquals(LeadInCallService.class.getName(), info.name);
        assertEquals(Manifest.permission.BIND_INCALL_SERVICE, info.permission);
        // Telecom reads this flag to decide whether the service supplies the in-call user
        // interface.
        assertTrue(info.metaData.getBoolean(TelecomManager.METADATA_IN_CALL_SERVICE_UI));

        // Created through Robolectric, so onCreate runs before the callbacks.
        LeadInCallService service = Robolectric.buildService(LeadInCallService.class).create().get();
        // Call has no public constructor; Telecom builds it the same way.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call-1"), ClassParameter.from(InCallAdapter.class, null),
                ClassParameter.from(String.class, context.getPackageName()), ClassParameter.from(int.class, 34));
        service.onCallAdded(call);
        service.onCallRemoved(call);
        // Both messages include the call's toString, so they compare equal only for this same call
        // object.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LeadInCallService");
        assertEquals("Call added: " + call, logs.get(0).msg);
        assertEquals("Call removed: " + call, logs.get(1).msg);
    }
}
