package unnamed;

public interface CountdownListener3 {
    /** Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    void onFinish();
}
