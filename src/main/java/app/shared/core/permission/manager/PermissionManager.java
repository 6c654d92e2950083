/*
 * Runs a runtime-permission request for a callback and routes the system's answer back to it.
 * request checks each listed permission and answers true at once when none is missing. Otherwise
 * it stores the callback and a request code as the single pending request and asks the system for
 * the missing ones. The activity must forward its onRequestPermissionsResult here, and that call
 * matches the code, clears the pending slot and reports true only if every result is granted.
 */
package app.shared.core.permission.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.shared.core.permission.callback.PermissionCallback;
import app.shared.core.permission.entity.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not granted yet. The system answers the activity, whose
 * onRequestPermissionsResult hands the answer back here.
 */
public class PermissionManager {

    public static volatile PermissionManager instance;

    /**
     * The request waiting for its answer, one at a time.
     */
    public PermissionCallback pending;
    public int pendingCode;

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void request(Activity activity, PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        int requestCode = 0;
        PermissionRequest[] requests = callback.getPermissions();
        if (requests != null) {
            for (PermissionRequest request : requests) {
                if (ContextCompat.checkSelfPermission(activity, request.getPermission()) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(request.getPermission());
                    // The code sent is the last missing entry's. With missing codes 1 then 2, the
                    // request goes out under 2, and only an answer under 2 is accepted.
                    requestCode = request.getRequestCode();
                }
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionResult(true);
            return;
        }
        // A new request made before the answer arrives overwrites these, so the earlier callback
        // is never answered.
        pending = callback;
        pendingCode = requestCode;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An answer under another code, or with nothing pending, is ignored and leaves any pending
        // request in place.
        if (pending == null || requestCode != pendingCode) {
            return;
        }
        PermissionCallback callback = pending;
        // The slot is cleared before the callback runs, so the callback may start a new request.
        pending = null;
        // An empty result array, which the system delivers when the request is cancelled, counts
        // as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        callback.onPermissionResult(granted);
    }
}
