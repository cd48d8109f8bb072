package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * 请求选项，重写父类方法使其返回本类型
 */
public final class GlideRequestOptions extends aju implements Cloneable {

	/**
	 * Each override below takes the base signature and forwards to the typed method of the same
	 * meaning. Those typed methods call super directly, not these overrides, so there is no
	 * recursion.
	 */
	@Override
	public ajp a(float sizeMultiplier) {
		return sizeMultiplier(sizeMultiplier);
	}

	@Override
	public ajp a(boolean skipMemoryCache) {
		return skipMemoryCache(skipMemoryCache);
	}

	@Override
	public ajp a(ady transformation) {
		return transformation(transformation);
	}

	@Override
	public ajp a(Priority priority) {
		return priority(priority);
	}

	@Override
	public ajp b(Drawable errorDrawable) {
		return error(errorDrawable);
	}

	@Override
	public ajp b(boolean isMemoryCacheable) {
		return memoryCacheable(isMemoryCacheable);
	}

	@Override
	public ajp a(int overrideWidth, int overrideHeight) {
		return override(overrideWidth, overrideHeight);
	}

	@Override
	public ajp a(acs key) {
		return signature(key);
	}

	@Override
	public ajp b() {
		return copy();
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
	public ajp e() {
		return centerCrop();
	}

	@Override
	public ajp f() {
		return fitCenter();
	}

	@Override
	public ajp g() {
		return centerInside();
	}

	@Override
	public ajp a(acx transformation) {
		return transform(transformation);
	}

	@Override
	public ajp b(ajp other) {
		return apply(other);
	}

	/**
	 * Returns copy(), so this method itself never throws CloneNotSupportedException.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public ajp h() {
		return circleCrop();
	}

	@Override
	public ajp i() {
		return dontAnimate();
	}

	/**
	 * Each typed method casts the super result to GlideRequestOptions. The cast holds only while
	 * the base returns this instance or an instance of this class.
	 */
	public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (GlideRequestOptions) super.a(sizeMultiplier);
	}

	public GlideRequestOptions skipMemoryCache(boolean skipMemoryCache) {
		return (GlideRequestOptions) super.a(skipMemoryCache);
	}

	public GlideRequestOptions transformation(ady transformation) {
		return (GlideRequestOptions) super.a(transformation);
	}

	public GlideRequestOptions priority(Priority priority) {
		return (GlideRequestOptions) super.a(priority);
	}

	public GlideRequestOptions error(Drawable errorDrawable) {
		return (GlideRequestOptions) super.b(errorDrawable);
	}

	public GlideRequestOptions memoryCacheable(boolean isMemoryCacheable) {
		return (GlideRequestOptions) super.b(isMemoryCacheable);
	}

	public GlideRequestOptions override(int overrideWidth, int overrideHeight) {
		return (GlideRequestOptions) super.a(overrideWidth, overrideHeight);
	}

	public GlideRequestOptions signature(acs key) {
		return (GlideRequestOptions) super.a(key);
	}

	public GlideRequestOptions copy() {
		return (GlideRequestOptions) super.b();
	}

	/**
	 * Y ties the value to the option's type at compile time. The override at 127 takes a raw act
	 * and Object, so that check is skipped there.
	 */
	public <Y> GlideRequestOptions set(act<Y> option, Y value) {
		return (GlideRequestOptions) super.a(option, value);
	}

	public GlideRequestOptions decode(Class<?> resourceClass) {
		return (GlideRequestOptions) super.a(resourceClass);
	}

	public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
		return (GlideRequestOptions) super.a(downsampleStrategy);
	}

	public GlideRequestOptions centerCrop() {
		return (GlideRequestOptions) super.e();
	}

	public GlideRequestOptions fitCenter() {
		return (GlideRequestOptions) super.f();
	}

	public GlideRequestOptions centerInside() {
		return (GlideRequestOptions) super.g();
	}

	public GlideRequestOptions transform(acx<Bitmap> transformation) {
		return (GlideRequestOptions) super.a(transformation);
	}

	/**
	 * GlideRequestManager.a(aju) calls this to wrap options of any other type into a
	 * GlideRequestOptions.
	 */
	public GlideRequestOptions apply(ajp<?> o) {
		return (GlideRequestOptions) super.b(o);
	}

	public GlideRequestOptions circleCrop() {
		return (GlideRequestOptions) super.h();
	}

	public GlideRequestOptions dontAnimate() {
		return (GlideRequestOptions) super.i();
	}

}
