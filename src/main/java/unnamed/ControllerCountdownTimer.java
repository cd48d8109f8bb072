/*
 * Sixty-second Android CountDownTimer that ticks every 500 ms and forwards each tick and the
 * finish to the owning CountdownController's current listener.
 */
package unnamed;

import android.os.CountDownTimer;

class ControllerCountdownTimer extends CountDownTimer {
	final CountdownController controller;

	ControllerCountdownTimer(CountdownController controller) {
		super(1000 * 60, 500);

		this.controller = controller;
	}

	@Override
	public void onFinish() {
		// Set before notifying, so isFinished already returns true inside the listener's onFinish.
		controller.finished = true;
		if (controller.listener != null) {
			controller.listener.onFinish();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (controller.listener != null) {
			controller.listener.onTick(millisUntilFinished);
		}
	}

}
