/*
 * Subclass of Glide's RequestOptions whose overrides forward to the superclass and cast the
 * result, so chained calls keep the GlideRequestOptions type. The casts succeed only while the
 * superclass returns an instance of this class. GlideRequestManager.setRequestOptions turns plain
 * options into this type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * 请求选项，重写父类方法使其返回本类型
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

	/**
	 * Goes through copy(), which calls super.clone(); copy must not call this clone(), or the two
	 * would recurse.
	 */
	@Override
	public GlideRequestOptions clone() {
		return copy();
	}

	public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
	}

	public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy transformation) {
		return (GlideRequestOptions) super.diskCacheStrategy(transformation);
	}

	public GlideRequestOptions priority(Priority priority) {
		return (GlideRequestOptions) super.priority(priority);
	}

	public GlideRequestOptions error(Drawable errorDrawable) {
		return (GlideRequestOptions) super.error(errorDrawable);
	}

	/**
	 * Inverted flag: memoryCacheable(false) becomes skipMemoryCache(true), keeping results out of
	 * the memory cache.
	 */
	public GlideRequestOptions memoryCacheable(boolean isMemoryCacheable) {
		return (GlideRequestOptions) super.skipMemoryCache(!isMemoryCacheable);
	}

	public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
		return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
	}

	public GlideRequestOptions signature(Key key) {
		return (GlideRequestOptions) super.signature(key);
	}

	/**
	 * Returns the superclass clone typed as this class.
	 */
	public GlideRequestOptions copy() {
		return (GlideRequestOptions) super.clone();
	}

	public <Y> GlideRequestOptions set(Option<Y> option, Y value) {
		return (GlideRequestOptions) super.set(option, value);
	}

	public GlideRequestOptions decode(Class<?> resourceClass) {
		return (GlideRequestOptions) super.decode(resourceClass);
	}

	public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestOptions) super.downsample(downsampleStrategy);
	}

	public GlideRequestOptions centerCrop() {
		return (GlideRequestOptions) super.centerCrop();
	}

	public GlideRequestOptions fitCenter() {
		return (GlideRequestOptions) super.fitCenter();
	}

	public GlideRequestOptions centerInside() {
		return (GlideRequestOptions) super.centerInside();
	}

	/**
	 * Takes only a bitmap transformation, matching the builder's transform.
	 */
	public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
		return (GlideRequestOptions) super.transform(transformation);
	}

	/**
	 * Combines the settings of o with these and keeps this type for chaining.
	 */
	public GlideRequestOptions apply(BaseRequestOptions<?> o) {
		return (GlideRequestOptions) super.apply(o);
	}

	/**
	 * circleCrop and dontAnimate exist only here, not on GlideRequestBuilder, so a builder gets
	 * them by passing these options to its apply.
	 */
	public GlideRequestOptions circleCrop() {
		return (GlideRequestOptions) super.circleCrop();
	}

	public GlideRequestOptions dontAnimate() {
		return (GlideRequestOptions) super.dontAnimate();
	}

}
