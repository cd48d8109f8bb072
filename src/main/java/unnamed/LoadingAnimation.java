/*
 * An Animation that holds a LoadingProgressImageView but overrides nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.garvira.pay.widget.LoadingProgressImageView;

public class LoadingAnimation extends Animation {

	final LoadingProgressImageView imageView;

	public LoadingAnimation(LoadingProgressImageView imageView) {
		this.imageView = imageView;
	}

}
