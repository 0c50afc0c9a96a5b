package com.syreno.user;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;
import com.syreno.user.db.CallDao;
import com.syreno.user.db.CallEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stub.BackendStub;

/**
 * Base of the tests: one stand-in backend for the whole run, which the app reaches through the
 * leaduser.api_base_url setting (read when the application starts), and an online device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static BackendStub backend;

    /** Runs before Robolectric creates the application, whose ApiClient reads the setting. */
    @BeforeClass
    public static void startBackend() {
        if (backend != null) return;
        backend = BackendStub.start(Integer.getInteger("stub.port", 0));
        System.setProperty("leaduser.api_base_url", backend.baseUrl());
    }

    protected Context context;

    @Before
    public void goOnline() {
        context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /**
     * Robolectric has no SMS service, which SmsManager asks for the device's subscription when it
     * divides a message; this one answers with subscription 1 and supports no IMS.
     */
    @Before
    public void addSmsService() {
        ShadowServiceManager.addBinderService("isms", ISms.class, new IInterface() {
            public IBinder asBinder() {
                return null;
            }

            public int getPreferredSmsSubscription() {
                return 1;
            }
        });
    }

    /** Runs the main looper until the condition holds, as background threads post their results. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Room refuses queries on the main (test) thread, so they run on another. */
    protected static <T> T db(Function<CallDao, T> query) {
        return CompletableFuture.supplyAsync(() -> query.apply(LeadUserApp.get().db().callDao())).join();
    }

    protected static CallEntity row(String number) {
        return db(dao -> dao.findByNormalizedNumber(number));
    }

    /** Takes the last SMS sent, or null; the app sends each one as a list of parts. */
    protected static ShadowSmsManager.TextMultipartParams takeSms() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextMultipartParams last = sms.getLastSentMultipartTextMessageParams();
        sms.clearLastSentMultipartTextMessageParams();
        return last;
    }
}
