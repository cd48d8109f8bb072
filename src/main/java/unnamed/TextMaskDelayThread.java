/*
 * Waits 500 ms, then posts TextMaskDelayTask to the keyboard handler so displayText is masked
 * there. An interrupt during the wait skips the masking.
 */
package unnamed;

/**
 * text show mask delay thread
 * 
 */
final class TextMaskDelayThread extends Thread {
	KeyClickListener ClickListener;
	
	TextMaskDelayThread(KeyClickListener listener) {
		ClickListener = listener;
	}
		
	public void run() {
		try {
			 sleep(500);//延时500ms
			 ClickListener.keyboard.handler.post(new TextMaskDelayTask(this));//密文显示
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
