/*
 * Exercises the device session singleton against the test API server. A guest login stores the
 * user id both in the session and in the base request params, and it notifies AdManager observers.
 * A user-info reload picks up VIP that was granted on the server side, and the id can be read back
 * after the singleton is dropped. Each call is asynchronous and is awaited by polling a Result
 * callback. Every test first nulls DeviceInfo.instance so that an instance from an earlier test is
 * not reused.
 */
package core;

import com.bririlin.browser.user.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Observable;
import java.util.Observer;

import app.common.core.manager.AdManager;
import app.data.device.DeviceInfo;
import app.net.callback.ApiCallback;
import server.ApiServer;
import support.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    /**
     * Records either the success payload or the error code, and sets done in both cases so that
     * await stops polling on failure as well as success. code starts at Integer.MIN_VALUE so a
     * test can tell that no error arrived apart from an error reported with code 0.
     */
    static class Result<T> extends ApiCallback<T> {
        T data;
        int code = Integer.MIN_VALUE;
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            done = true;
        }
    }

    ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Nulling the static instance makes the next getInstance build a new DeviceInfo instead of
        // returning the one an earlier test logged in.
        DeviceInfo.instance = null;
    }

    <T> Result<T> await(final Result<T> r) {
        // Runs pending work until the callback has fired, with 10000 passed to idleUntil as its
        // limit, and returns the same Result so the caller can read data or code from it.
        TestSupport.idleUntil(() -> r.done, 10000);
        return r;
    }

    @Test
    public void guestLoginThenUserInfoKeepsTheSessionAndTellsTheScreens() {
        // A one-slot array lets the anonymous observer write the last event argument. The cast
        // assumes AdManager notifies its observers with a String.
        final String[] event = new String[1];
        Observer observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                event[0] = (String) arg;
            }
        };
        // The observer is registered before login so the event raised by guestLogin is captured.
        // It is unregistered in finally so it does not stay on the shared AdManager singleton for
        // later tests.
        AdManager.getInstance().register(observer);
        try {
            DeviceInfo device = DeviceInfo.getInstance();
            Result<UserInfo> login = new Result<>();
            device.guestLogin(login);
            await(login);
            String userid = login.data.getUserid();
            assertEquals(userid, device.getUserId());
            assertEquals(userid, device.getBaseParams().get("userid"));
            assertEquals("a", event[0]);
            assertFalse(device.isAdFree());

            // the server alone grants VIP; the reloaded user carries it
            server.state.set(userid, "vip", true);
            Result<UserInfo> info = new Result<>();
            device.getUserInfo(info);
            await(info);
            assertTrue(device.isAdFree());
            assertTrue(device.isAdForbidden());

            // the session survives a restart of the process (kept in preferences)
            DeviceInfo.instance = null;
            // Nulling the instance again makes getInstance build a new one, so an equal id shows
            // that the session was read back rather than kept in the old object.
            assertEquals(userid, DeviceInfo.getInstance().getUserId());
        } finally {
            AdManager.getInstance().unregister(observer);
        }
    }

    @Test
    public void userInfoAfterResetLogsInAsGuestAgain() {
        DeviceInfo device = DeviceInfo.getInstance();
        Result<UserInfo> login = new Result<>();
        device.guestLogin(login);
        await(login);
        // After reset the user id is null, so getUserInfo performs a guest login instead of a
        // user-info request. The server log therefore shows two guest_login calls and no
        // get_user_info call.
        device.resetLogin();
        assertNull(device.getUserId());
        Result<UserInfo> info = new Result<>();
        device.getUserInfo(info);
        await(info);
        // the server knows the device, so the same user comes back
        assertEquals(login.data.getUserid(), info.data.getUserid());
        assertEquals(2, server.log("/api/cartoon/guest_login").size());
        assertEquals(0, server.log("/api/cartoon/get_user_info").size());
    }
}
