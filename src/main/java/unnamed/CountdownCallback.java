/*
 * Receives ResendTimer progress: onTick gets the milliseconds remaining, and onFinish fires when
 * counting ends or is stopped.
 */
package unnamed;

public interface CountdownCallback {
    void onFinish();

    void onTick(long millis);
}
