package support;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.fail;

/** Shared test helpers: the in-process API stand-in, and waiting on work that ends on the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in server (started once, proxy pointed at it), with its state and logs cleared. */
    public static ApiServer server() {
        ApiServer s = ApiServer.start();
        s.reset();
        return s;
    }

    /** Idles the main looper, sleeping 10 ms between turns, until done; fails after timeoutMs. */
    public static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out after " + timeoutMs + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
