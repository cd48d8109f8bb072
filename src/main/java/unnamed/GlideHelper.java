/*
 * Casts Glide's request manager for a context to GlideRequestManager to reach its typed methods.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;

public final class GlideHelper {

	public static GlideRequestManager with(Context context) {
		return (GlideRequestManager) Glide.with(context);
	}

}
