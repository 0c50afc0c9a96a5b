/*
 * Signs up a new account against the backend, then checks three things: the stored token is sent,
 * a refusal keeps the backend's message, and a bad token fails with 401.
 */
package com.syreno.user.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.syreno.user.BackendTest;
import com.syreno.user.repository.AccountRepository;
import com.syreno.user.session.SessionManager;

import org.junit.Test;

import java.io.IOException;

public class ApiClientTest extends BackendTest {

    @Test
    public void requestsCarryTheSessionTokenAndRefusalsCarryTheBackendsMessage() throws IOException {
        AccountRepository accounts = new AccountRepository(context);
        String email = "api-" + System.nanoTime() + "@example.com";
        assertTrue(accounts.register("Dana", email, "secret123").success);
        // The token that register stored goes out with the next request.
        assertEquals(email, accounts.fetchProfile().email);

        // The same email a second time is refused. The backend did answer, so networkError stays
        // false.
        AccountRepository.AuthResult taken = accounts.register("Dana", email, "secret123");
        assertFalse(taken.success);
        assertFalse(taken.networkError);
        assertTrue(taken.message, taken.message.toLowerCase().contains("taken"));
        // An id with no call behind it raises an IOException instead of returning null.
        assertThrows(IOException.class, () -> accounts.callDetail(987654));

        // Replaces the valid token, so the next request is refused with a message that carries the
        // HTTP code.
        new SessionManager(context).saveToken("not-a-token");
        IOException refused = assertThrows(IOException.class, accounts::fetchProfile);
        assertTrue(refused.getMessage().contains("401"));
    }
}
