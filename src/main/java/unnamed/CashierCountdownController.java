package unnamed;

public class CashierCountdownController {
    CountdownListener3 listener = null;
    boolean ready = true;
    private CountdownTimerImpl timer = new CountdownTimerImpl(this);

    public void setListener(CountdownListener3 listener) {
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
