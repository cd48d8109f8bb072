/*
 * Runnable that IdleTimeoutThread posts to the UI thread; it calls the shared monitor's onTimeout.
 */
package unnamed;

/**
 * Activity idle timeout task
 */
final class IdleTimeoutTask implements Runnable {
	private IdleTimeoutThread thread;
	
	IdleTimeoutTask(IdleTimeoutThread timeoutThread) {
		thread = timeoutThread;
	}
	
	public final void run() {
		thread.monitor.onTimeout();
	}
}
