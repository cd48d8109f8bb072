/*
 * Callbacks through which TouchGestureDetector reports drag deltas, scale factors and flings.
 */
package unnamed;

interface GestureListener {
    void onDrag(float x, float y);

    void onScale(float scaleFactor, float focusX, float focusY); // 拉伸手势来的

    void onFling(float startX, float startY, float velocityX, float velocityY); // 换页手势来的
}
