/*
 * Subclasses Glide's RequestBuilder so chained option and load calls keep the GlideRequestBuilder
 * type. Each override forwards to the same superclass method and casts the result, which succeeds
 * only while the superclass hands back an instance of this class. Instances come from
 * GlideRequestManager.as, and clone and copy both end in the superclass clone.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

	/**
	 * Delegates to copy(), which calls super.clone(); copy must not call this clone(), or the two
	 * would recurse forever.
	 */
	@Override
	public GlideRequestBuilder<TranscodeType> clone() {
		return copy();
	}

	/**
	 * Package-private, so outside the package builders are obtained through GlideRequestManager
	 * rather than created directly.
	 */
	GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}

	public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
	}

	public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(transformation);
	}

	public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
	}

	public GlideRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
		return (GlideRequestBuilder<TranscodeType>) super.error(errorDrawable);
	}

	/**
	 * Inverts its flag: memoryCacheable(true) calls skipMemoryCache(false), so results may be kept
	 * in the memory cache.
	 */
	public GlideRequestBuilder<TranscodeType> memoryCacheable(boolean isMemoryCacheable) {
		return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(!isMemoryCacheable);
	}

	public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
		return (GlideRequestBuilder<TranscodeType>) super.override(overrideWidth, overrideHeight);
	}

	public GlideRequestBuilder<TranscodeType> signature(Key key) {
		return (GlideRequestBuilder<TranscodeType>) super.signature(key);
	}

	/**
	 * The type parameter ties the value to the option, so an Option<Integer> only takes an
	 * Integer.
	 */
	public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
		return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
	}

	public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
	}

	public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestBuilder<TranscodeType>) super.downsample(downsampleStrategy);
	}

	public GlideRequestBuilder<TranscodeType> centerCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
	}

	public GlideRequestBuilder<TranscodeType> fitCenter() {
		return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
	}

	public GlideRequestBuilder<TranscodeType> centerInside() {
		return (GlideRequestBuilder<TranscodeType>) super.centerInside();
	}

	public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
	}

	/**
	 * Merges the given options into this builder's options and keeps the builder type for further
	 * chaining.
	 */
	public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {
		return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
	}

	public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
		return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
	}

	/**
	 * The overloads taking Drawable, String and File follow; each passes the model to the matching
	 * superclass load and returns this type.
	 */
	public GlideRequestBuilder<TranscodeType> load(Object model) {
		return (GlideRequestBuilder<TranscodeType>) super.load(model);
	}

	public GlideRequestBuilder<TranscodeType> load(Drawable thumb) {
		return (GlideRequestBuilder<TranscodeType>) super.load(thumb);
	}

	public GlideRequestBuilder<TranscodeType> load(String string) {
		return (GlideRequestBuilder<TranscodeType>) super.load(string);
	}

	public GlideRequestBuilder<TranscodeType> load(File file) {
		return (GlideRequestBuilder<TranscodeType>) super.load(file);
	}

	/**
	 * Returns the superclass clone typed as this class; clone() above routes here.
	 */
	public GlideRequestBuilder<TranscodeType> copy() {
		return (GlideRequestBuilder<TranscodeType>) super.clone();
	}

}
