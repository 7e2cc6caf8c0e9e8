/*
 * Test helpers shared by the screen tests. signIn starts BackendStub once per JVM, sends plain
 * HTTP through it as a proxy, and writes the driver id and token into the preferences the screens
 * read. waitFor lets Volley's main-thread callbacks run while a test polls for a result.
 */
package com.selvania.driver;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/** The backend stand-in as the JVM's HTTP proxy, and the session a login leaves for its driver. */
public class StandIn {
    /**
     * Static, so the stub and its port outlive each test; later signIn calls only rewrite the
     * session.
     */
    public static BackendStub stub;

    /** Starts the stand-in once and signs in as its driver, with its own access token or else the one given. */
    public static BackendStub signIn(String... accessToken) throws IOException {
        if (stub == null) {
            stub = BackendStub.start(0);
            // The JVM's HttpURLConnection honours these properties, so the app's fixed backend
            // host is reached through the stub.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        }
        // The file and key names are written literally, so they must match the USER_DETAILS,
        // DRIVER_ID and ACCESS_TOKEN values the app reads. commit writes synchronously, so the
        // session is in place before an activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("driverDetails", 0).edit()
                .putLong("driverId", Long.parseLong(stub.driver()[1])).putString("access_token", accessToken.length > 0 ? accessToken[0] : stub.driver()[2]).commit();
        return stub;
    }

    /** Runs the main looper until done holds, ten seconds at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the ten-second limit. Running out does not fail the test by
        // itself; the caller's assertions do.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more pass after the loop runs work posted in the final round before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
