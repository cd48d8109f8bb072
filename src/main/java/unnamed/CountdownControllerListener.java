/*
 * Receives a tick about every half second with the remaining milliseconds, then onFinish.
 */
package unnamed;

public interface CountdownControllerListener {
	void onTick(long millisUntilFinished);
	void onFinish();
}
