/*
 * Wraps a CountdownTimerImpl built with this controller. stopCountdown cancels it, runs its
 * onFinish at once, then drops the listener.
 */
package unnamed;

public class CashierCountdownController {
    CashierCountdownListener listener = null;
    /**
     * Cleared by startCountdown, and nothing here sets it back to true.
     */
    boolean ready = true;
    private CountdownTimerImpl timer = new CountdownTimerImpl(this);

    public void setListener(CashierCountdownListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startCountdown() {
        ready = false;
        timer.start();
    }

    public void stopCountdown() {
        timer.cancel();
        timer.onFinish();
        listener = null;
    }
}
