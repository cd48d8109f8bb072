/*
 * Background loop that asks the monitor's Activity every five minutes to run IdleTimeoutTask on
 * its UI thread. It stops once the Activity is finishing or the thread is interrupted.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity idle monitor thread logic
 * 
 */
final class IdleTimeoutThread extends Thread {
	IdleMonitor monitor;
	
	IdleTimeoutThread(IdleMonitor idleMonitor) {
		monitor = idleMonitor;
	}
	
	public void run() {
		while (true) {
			 try {
				    // 60 * 5 * 1000 ms is a fixed five-minute wait between checks.
				    sleep(60 * 5 * 1000);
				    if (!((Activity) monitor.context).isFinishing()) {
						((Activity) monitor.context).runOnUiThread(new IdleTimeoutTask(this));
					} else {
						return;
					}
				} catch (InterruptedException e) {
				    e.printStackTrace();
				    return;
				}
		}
	}
}
