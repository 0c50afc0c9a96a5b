package com.syreno.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.net.Uri;
import android.telecom.CallScreeningService.CallResponse;

import com.syreno.user.data.AutoResponderPreferences;
import com.syreno.user.network.ApiClient;
import com.syreno.user.network.dto.CallDto;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.service.SmartCallScreeningService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.CallDetailsBuilder;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/** Base of the phone-job tests: a signed-in session, and the device, database and backend state they read. */
public abstract class PhoneJobTest extends BackendTest {

    @Before
    public void signIn() {
        String email = "phone-" + System.nanoTime() + "@example.com";
        assertTrue(new AccountRepository(context).register("Phone", email, "secret123").success);
    }

    /** Grants the runtime permissions the phone jobs need and the given roles. */
    protected void hold(String... roles) {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.SEND_SMS);
        for (String role : roles) shadowOf(context.getSystemService(RoleManager.class)).addHeldRole(role);
    }

    /** Sets working hours to a window that does not hold the current time. */
    protected void offHours() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AutoResponderPreferences.setWorkingHoursEnabled(context, true);
        AutoResponderPreferences.setWorkingStart(context, (hour + 2) % 24 + ":00");
        AutoResponderPreferences.setWorkingEnd(context, (hour + 3) % 24 + ":00");
    }

    /** Screens a call as Telecom does, through a service Robolectric created; returns the response. */
    protected static CallResponse screen(String number, int direction) {
        SmartCallScreeningService service = Robolectric.buildService(SmartCallScreeningService.class).create().get();
        service.onScreenCall(CallDetailsBuilder.newBuilder().setCallDirection(direction)
                .setHandle(Uri.fromParts("tel", number, null)).build());
        return shadowOf(service).getLastRespondToCallInput().get().getCallResponse();
    }

    /** This account's calls on the backend, newest first. */
    protected static List<CallDto> serverCalls() throws IOException {
        return ApiClient.service().calls(1, null, null, null, null, null).execute().body().data;
    }
}
