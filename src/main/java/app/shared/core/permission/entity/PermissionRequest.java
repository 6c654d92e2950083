package app.shared.core.permission.entity;

/**
 * One runtime permission to ask for, with the request code its answer comes back under.
 */
public class PermissionRequest {
    public String permission;
    public String description;
    /**
     * When several permissions are missing, PermissionManager asks for them in one call under the
     * code of the last missing one.
     */
    public int requestCode;

    public PermissionRequest(String permission, String description, int requestCode) {
        this.permission = permission;
        this.description = description;
        this.requestCode = requestCode;
    }

    public String getPermission() {
        return permission;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
