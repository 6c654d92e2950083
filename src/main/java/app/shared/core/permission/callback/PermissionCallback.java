package app.shared.core.permission.callback;

import app.shared.core.permission.entity.PermissionRequest;

/**
 * What to ask for, and where the answer goes: true only when every permission is granted.
 */
public interface PermissionCallback {
    /**
     * A null or empty array means nothing is asked, and the result is true at once.
     */
    PermissionRequest[] getPermissions();

    String getDescription();

    void onPermissionResult(boolean isSuccess);
}
