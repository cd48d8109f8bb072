/*
 * Declares one callback whose only argument is an ImageView.
 */
package unnamed;

import android.widget.ImageView;

public interface ImageCallback {
    void onImageChanged(ImageView view); // 图片变化
}
