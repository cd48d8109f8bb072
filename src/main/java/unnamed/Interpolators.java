package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * 插补器。
 * 
 * <p>
 * 此工具类提供各种常用的插补器，以及帮助扩展定义更多的插补器。
 * 
 * 
 * @see android.animation.ValueAnimator#setInterpolator(TimeInterpolator)
 */
public class Interpolators {

	/**
	 * 线性插补器。
	 */
	public static final Interpolator linear = new LinearInterpolator();

	/**
	 * 渐入插补器。
	 */
	public static final Interpolator easeIn = new EaseInInterpolator();

	/**
	 * 渐出插补器。
	 */
	public static final Interpolator easeOut = new EaseOutInterpolator();

	/**
	 * 渐入渐出插补器。
	 */
	public static final Interpolator easeInOut = new EaseInOutInterpolator();

	/**
	 * 减速插补器。
	 */
	public static final Interpolator decelerate = new DecelerateInterpolator();

	/**
	 * 线性缩放整型数值。
	 * 
	 * @param start
	 *            起始值。
	 * @param end
	 *            结束值。
	 * @param amount
	 *            [0, 1] 范围内的数值。
	 * @return 返回线性缩放后的整型值。
	 * 
	 * @see #lerp(float, float, float)
	 */
	public static int lerpInt(int start, int end, float amount) {
		// The difference can overflow int when start and end are far apart with opposite signs.
		int diff = end - start;
		// Rounded once on the scaled difference: lerpInt(0, 10, 0.25f) is 0 + round(2.5) = 3.
		// Amounts outside [0, 1] extrapolate rather than clamp.
		return start + Math.round(amount * diff);
	}

	/**
	 * 线性缩放 float 值。
	 * 
	 * @param start
	 *            起始值。
	 * @param end
	 *            结束值。
	 * @param amount
	 *            [0,1] 范围内的数值。
	 * @return 返回线性缩放后的 float 值。
	 * 
	 * @see #lerpInt(int, int, float)
	 */
	static float lerp(float start, float end, float amount) {
		float difference = end - start;
		// For example, lerp(2, 6, 0.5f) = 4; the amount is not clamped either.
		return start + (amount * difference);
	}

}
