package unnamed;

public interface CashierCountdownListener {
    /** Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    void onFinish();
}
