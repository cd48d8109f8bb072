/*
 * Declares one callback receiving an ImageView with x and y floats.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageOffsetListener {
    void onImageOffset(ImageView view, float x, float y); // 图片偏移
}
