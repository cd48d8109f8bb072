package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public class GlideRequestManager extends acg {

	@Override
	public acf a(Drawable drawable) {
		return load(drawable);
	}

	@Override
	public acf a(String s) {
		return load(s);
	}

	@Override
	public acf a(File file) {
		return load(file);
	}

	@Override
	public acf a(Class resourceClass) {
		return as(resourceClass);
	}

	@Override
	public acf g() {
		return asDrawable();
	}

	@Override
	public acf f() {
		return asBitmap();
	}

	public GlideRequestManager(acc glide, aiw treeNode, aja lifecycle, Context context) {
		super(glide, treeNode, lifecycle, context);
	}

	/**
	 * The builder is built here instead of through super, so as() always yields the typed builder.
	 * Fields a and b are passed as they stand.
	 */
	public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
		return new GlideRequestBuilder<>(a, this, resourceClass, b);
	}

	/**
	 * asBitmap and asDrawable cast what super.f() and super.g() return. A builder of another class
	 * would throw ClassCastException.
	 */
	public GlideRequestBuilder<Bitmap> asBitmap() {
		return (GlideRequestBuilder<Bitmap>) super.f();
	}

	public GlideRequestBuilder<Drawable> asDrawable() {
		return (GlideRequestBuilder<Drawable>) super.g();
	}

	public GlideRequestBuilder<Drawable> load(Drawable drawable) {
		return (GlideRequestBuilder<Drawable>) super.a(drawable);
	}

	public GlideRequestBuilder<Drawable> load(String string) {
		return (GlideRequestBuilder<Drawable>) super.a(string);
	}

	public GlideRequestBuilder<Drawable> load(File file) {
		return (GlideRequestBuilder<Drawable>) super.a(file);
	}

	/**
	 * Guarantees super only ever receives GlideRequestOptions. Other options are applied onto a
	 * fresh GlideRequestOptions first, so later casts to that type hold.
	 */
	@Override
	protected void a(aju options) {
		if (options instanceof GlideRequestOptions) {
			super.a(options);
		} else {
			super.a(new GlideRequestOptions().apply(options));
		}
	}

}
