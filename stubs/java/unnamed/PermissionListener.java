/*
 * Stand-in for a callback type of the vendor's face-liveness SDK (com.face.bsdk), which no registry
 * serves; its face-SDK code sits in package unnamed. Hears the answer to a licence/permission request.
 */
package unnamed;

interface PermissionListener {
    void onPermissionResult(PermissionEvent event);
}
