/*
 * Declares one callback taking a scale factor and an x, y point.
 */
package unnamed;

public interface ScaleListener {
    void onScale(float scaleFactor, float x, float y);
}
