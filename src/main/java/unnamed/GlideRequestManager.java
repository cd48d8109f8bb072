/*
 * Request manager whose builders and stored options use this package's typed subclasses. as
 * creates GlideRequestBuilder instances, and setRequestOptions converts any plain options to
 * GlideRequestOptions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {

	public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		// glide and context are fields inherited from RequestManager. The casts in the methods
		// below succeed only for builders created here.
		return new GlideRequestBuilder<>(glide, this, resourceClass, context);
	}

	public GlideRequestBuilder<Bitmap> asBitmap() {
		return (GlideRequestBuilder<Bitmap>) super.asBitmap();
	}

	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder<Drawable>) super.asDrawable();
	}

	public GlideRequestBuilder<Drawable> load(Drawable drawable) {
		return (GlideRequestBuilder<Drawable>) super.load(drawable);
	}

	public GlideRequestBuilder<Drawable> load(String string) {
		return (GlideRequestBuilder<Drawable>) super.load(string);
	}

	public GlideRequestBuilder<Drawable> load(File file) {
		return (GlideRequestBuilder<Drawable>) super.load(file);
	}

	@Override
	protected void setRequestOptions(RequestOptions options) {
		if (options instanceof GlideRequestOptions) {
			super.setRequestOptions(options);
		} else {
			// A plain RequestOptions is applied onto a new GlideRequestOptions, so even a default
			// options object is stored as the typed subclass.
			super.setRequestOptions(new GlideRequestOptions().apply(options));
		}
	}

}
