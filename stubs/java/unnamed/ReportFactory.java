/*
 * Stand-in for the report builder of the vendor's face-liveness SDK (com.face.bsdk), which no registry
 * serves; its face-SDK code sits in package unnamed. The vendor sends these to its server; there is no
 * server here: a living report goes nowhere and a permission request is answered as failed.
 */
package unnamed;

final class ReportFactory {
    private ReportFactory() {
    }

    /** result 1 = passed, 2 = failed; typeIndex/modeIndex as FaceImageUtils maps them. */
    static Runnable livingReport(int result, int typeIndex, int modeIndex, String extra) {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }

    static Runnable permissionRequest(final PermissionListener listener) {
        return new Runnable() {
            @Override
            public void run() {
                listener.onPermissionResult(new PermissionEvent(false, null));
            }
        };
    }
}
