/*
 * Runs a 60-second countdown that ticks every 500 ms and forwards each tick to the owner's
 * listener if one is set; on finish it sets owner.ready before notifying the listener.
 */
package unnamed;

import android.os.CountDownTimer;

class CountdownTimerImpl extends CountDownTimer {
    final CashierCountdownController owner;

    CountdownTimerImpl(CashierCountdownController owner) {
        super(60000l, 500l);
        this.owner = owner;
    }
    @Override
    public void onFinish() {
        owner.ready = true;
        if (owner.listener != null) {
            owner.listener.onFinish();
        }
    }
    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.listener != null) {
            owner.listener.onTick(millisUntilFinished);
        }
    }
}
