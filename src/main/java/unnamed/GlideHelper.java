package unnamed;

import android.content.Context;

public final class GlideHelper {

	/**
	 * The result of acc.b is cast to GlideRequestManager. Any other type throws ClassCastException
	 * here.
	 */
	public static GlideRequestManager getRequestManager(Context context) {
		return (GlideRequestManager) acc.b(context);
	}

}
