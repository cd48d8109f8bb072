/*
 * Animation subclass that only stores a LoadingProgressImageView reference and overrides no
 * behaviour of Animation.
 */
package unnamed;

import android.view.animation.Animation;

import com.garvira.pay.widget.LoadingProgressImageView;

public class CashierLoadingAnimation extends Animation {
    final LoadingProgressImageView imageView;

    public CashierLoadingAnimation(LoadingProgressImageView imageView) {
        super();
        this.imageView = imageView;
    }
}
