/*
 * Declares a single onDrag callback that receives two float values.
 */
package unnamed;

public interface DragListener {
    void onDrag(float x, float y); // 拖拽
}
