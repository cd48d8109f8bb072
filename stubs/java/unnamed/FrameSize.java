/*
 * Stand-in for a data type of the vendor's face-liveness SDK (com.face.bsdk), which no registry
 * serves; its face-SDK code sits in package unnamed. The size of a camera frame.
 */
package unnamed;

public class FrameSize {
    public final int width;
    public final int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
