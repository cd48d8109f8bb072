/*
 * Tracks whether a code can be resent. start disables resending and runs a 60-second ResendTimer,
 * whose finish re-enables it and notifies the callback.
 */
package unnamed;

public class RegistCountdownController {
    private ResendTimer timer;
    CountdownCallback callback;
    boolean resendEnabled;

    public RegistCountdownController() {
        this.timer = new ResendTimer(this);
        this.callback = null;
        this.resendEnabled = true;
    }

    public void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    public boolean isResendEnabled() {
        return this.resendEnabled;
    }

    public void start() {
        this.resendEnabled = false;
        this.timer.start();
    }

    public void stop() {
        // onFinish is called directly because CountDownTimer.cancel triggers no finish. The
        // callback is cleared only afterwards, so it still hears the finish.
        this.timer.cancel();
        this.timer.onFinish();
        this.callback = null;
    }
}
