/*
 * Declares one callback that receives new bounds as a RectF.
 */
package unnamed;

import android.graphics.RectF;

public interface BoundsCallback {
    void onBoundsChanged(RectF bounds); // 图片变化
}
