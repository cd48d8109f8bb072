/*
 * Runs on the keyboard handler and replaces inputText's content with asterisks once
 * MaskDelayThread's delay ends.
 */
package unnamed;

/**
 * password show mask delay runnable
 * 
 */
final class MaskDelayTask implements Runnable {
	private MaskDelayThread thread;
	
	MaskDelayTask(MaskDelayThread delayThread) {
		thread = delayThread;
	}
	
	public final void run() {
		thread.ClickListener.keyboard.inputText.mask();
	}
}
