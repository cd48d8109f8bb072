/*
 * Stand-in for a data type of the vendor's face-liveness SDK (com.face.bsdk), which no registry
 * serves; its face-SDK code sits in package unnamed. The answer to a permission request.
 */
package unnamed;

import org.json.JSONObject;

final class PermissionEvent {
    private final boolean success;
    private final JSONObject data;

    PermissionEvent(boolean success, JSONObject data) {
        this.success = success;
        this.data = data;
    }

    boolean isSuccess() {
        return success;
    }

    JSONObject getData() {
        return data;
    }
}
