package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

import java.io.File;

/**
 * Overrides with the base return types forward to the typed methods below. Those call super and
 * cast to GlideRequestBuilder<TranscodeType>, an unchecked cast for the type parameter.
 */
public class GlideRequestBuilder<TranscodeType> extends acf implements Cloneable {

	/**
	 * a(), b() and clone() all return copy().
	 */
	@Override
	public acf a() {
		return copy();
	}

	@Override
	public acf a(Object model) {
		return load(model);
	}

	@Override
	public acf a(Drawable thumb) {
		return load(thumb);
	}

	@Override
	public acf a(File file) {
		return load(file);
	}

	@Override
	public acf a(String string) {
		return load(string);
	}

	/**
	 * The raw override accepts any ajt. Only the typed listener() checks it against TranscodeType
	 * at compile time.
	 */
	@Override
	public acf a(ajt requestListener) {
		return listener(requestListener);
	}

	@Override
	public ajp a(float sizeMultiplier) {
		return sizeMultiplier(sizeMultiplier);
	}

	@Override
	public ajp a(int overrideWidth, int overrideHeight) {
		return override(overrideWidth, overrideHeight);
	}

	@Override
	public ajp a(boolean skipMemoryCache) {
		return skipMemoryCache(skipMemoryCache);
	}

	@Override
	public ajp a(acs key) {
		return signature(key);
	}

	@Override
	public ajp a(acx transformation) {
		return transform(transformation);
	}

	@Override
	public ajp a(ady transformation) {
		return transformation(transformation);
	}

	@Override
	public ajp a(act option, Object value) {
		return set(option, value);
	}

	@Override
	public ajp a(Class resourceClass) {
		return decode(resourceClass);
	}

	@Override
	public ajp a(DownsampleStrategy downsampleStrategy) {
		return downsample(downsampleStrategy);
	}

	@Override
	public ajp b(Drawable errorDrawable) {
		return error(errorDrawable);
	}

	@Override
	public ajp b(boolean isMemoryCacheable) {
		return memoryCacheable(isMemoryCacheable);
	}

	/**
	 * Both ajp overloads route to apply(), which ends in super.a(ajp). Calls through b(ajp)
	 * therefore never reach super.b(ajp).
	 */
	@Override
	public acf a(ajp options) {
		return apply(options);
	}

	@Override
	public ajp b(ajp options) {
		return apply(options);
	}

	@Override
	public ajp b() {
		return copy();
	}

	@Override
	public ajp e() {
		return centerCrop();
	}

	@Override
	public ajp a(Priority priority) {
		return priority(priority);
	}

	@Override
	public ajp f() {
		return fitCenter();
	}

	@Override
	public ajp g() {
		return centerInside();
	}

	/**
	 * Returns copy(), so this method itself never throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Package-private constructor. GlideRequestManager.as() creates these builders directly.
	 */
	GlideRequestBuilder(acc glide, acg requestManager, Class transcodeClass, Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
		return (GlideRequestBuilder<TranscodeType>) super.a(sizeMultiplier);
	}

	public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestBuilder<TranscodeType>) super.a(skipMemoryCache);
	}

	public GlideRequestBuilder<TranscodeType> transformation(ady transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
	}

	public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
		return (GlideRequestBuilder<TranscodeType>) super.a(priority);
	}

	public GlideRequestBuilder<TranscodeType> error(Drawable errorDrawable) {
		return (GlideRequestBuilder<TranscodeType>) super.b(errorDrawable);
	}

	public GlideRequestBuilder<TranscodeType> memoryCacheable(boolean isMemoryCacheable) {
		return (GlideRequestBuilder<TranscodeType>) super.b(isMemoryCacheable);
	}

	public GlideRequestBuilder<TranscodeType> override(int overrideWidth, int overrideHeight) {
		return (GlideRequestBuilder<TranscodeType>) super.a(overrideWidth, overrideHeight);
	}

	public GlideRequestBuilder<TranscodeType> signature(acs key) {
		return (GlideRequestBuilder<TranscodeType>) super.a(key);
	}

	public <Y> GlideRequestBuilder<TranscodeType> set(act<Y> option, Y value) {
		return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
	}

	public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
		return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
	}

	public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestBuilder<TranscodeType>) super.a(downsampleStrategy);
	}

	public GlideRequestBuilder<TranscodeType> centerCrop() {
		return (GlideRequestBuilder<TranscodeType>) super.e();
	}

	public GlideRequestBuilder<TranscodeType> fitCenter() {
		return (GlideRequestBuilder<TranscodeType>) super.f();
	}

	public GlideRequestBuilder<TranscodeType> centerInside() {
		return (GlideRequestBuilder<TranscodeType>) super.g();
	}

	public GlideRequestBuilder<TranscodeType> transform(acx<Bitmap> transformation) {
		return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
	}

	public GlideRequestBuilder<TranscodeType> apply(ajp<?> requestOptions) {
		return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
	}

	public GlideRequestBuilder<TranscodeType> listener(ajt<TranscodeType> requestListener) {
		return (GlideRequestBuilder<TranscodeType>) super.a(requestListener);
	}

	/**
	 * Overload resolution picks the most specific load() at compile time. A String typed as Object
	 * goes to this version, not load(String).
	 */
	public GlideRequestBuilder<TranscodeType> load(Object model) {
		return (GlideRequestBuilder<TranscodeType>) super.a(model);
	}

	public GlideRequestBuilder<TranscodeType> load(Drawable thumb) {
		return (GlideRequestBuilder<TranscodeType>) super.a(thumb);
	}

	public GlideRequestBuilder<TranscodeType> load(String string) {
		return (GlideRequestBuilder<TranscodeType>) super.a(string);
	}

	public GlideRequestBuilder<TranscodeType> load(File file) {
		return (GlideRequestBuilder<TranscodeType>) super.a(file);
	}

	public GlideRequestBuilder<TranscodeType> copy() {
		return (GlideRequestBuilder<TranscodeType>) super.a();
	}

}
