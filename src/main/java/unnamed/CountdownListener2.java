package unnamed;

/**
 * Ticks come about every 500 ms during a 60-second countdown.
 */
public interface CountdownListener2 {
	void onTick(long millisUntilFinished);
	void onFinish();
}
