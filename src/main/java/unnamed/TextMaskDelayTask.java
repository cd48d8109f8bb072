/*
 * Runs on the keyboard handler and masks displayText with asterisks once TextMaskDelayThread's
 * delay ends.
 */
package unnamed;

/**
 * text show mask delay runnable
 * 
 */
final class TextMaskDelayTask implements Runnable {
	private TextMaskDelayThread thread;
	
	TextMaskDelayTask(TextMaskDelayThread delayThread) {
		thread = delayThread;
	}
	
	public final void run() {
		thread.ClickListener.keyboard.displayText.mask();
	}
}
