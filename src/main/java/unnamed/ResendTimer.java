/*
 * Runs a 60000 ms countdown that ticks every 500 ms and forwards each tick and the finish to the
 * controller's callback, skipping a null callback. On finish it also sets resendEnabled back to
 * true.
 */
package unnamed;

import android.os.CountDownTimer;

class ResendTimer extends CountDownTimer {
    final RegistCountdownController controller;

    ResendTimer(RegistCountdownController controller) {
        super(60000, 500);
        this.controller = controller;
    }

    @Override
    public void onFinish() {
        this.controller.resendEnabled = true;
        if (this.controller.callback != null) {
            this.controller.callback.onFinish();
        }
    }

    @Override
    public void onTick(long millis) {
        if (this.controller.callback != null) {
            this.controller.callback.onTick(millis);
        }
    }
}
