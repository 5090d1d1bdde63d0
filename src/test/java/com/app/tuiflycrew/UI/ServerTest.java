/*
 * Base of the UI tests: each test gets a fresh CrewServer started before it and stopped after it,
 * plus helpers to read the app's "GCM" preferences and wait for asynchronous answers.
 */
package com.app.tuiflycrew.UI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.app.tuiflycrew.Server.Server;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CrewServer;

/** Runs the server stand-in on a free localhost port and points the app at it. */
abstract class ServerTest {
    /**
     * JUnit makes a new instance per test, so codes and replies never carry over between tests.
     */
    final CrewServer server = new CrewServer();

    @Before
    public void startServer() throws Exception {
        Server.BASE_URL = "http://localhost:" + server.start(0) + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("GCM", Context.MODE_PRIVATE);
    }

    /** Idles the main looper, where the server's answers arrive, until done holds or 10 s pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s; the real sleep lets the HTTP thread answer while the
        // looper is idled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one met during the last round
        // still passes.
        assertTrue("no answer from the server", done.getAsBoolean());
    }
}
