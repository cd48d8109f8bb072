/*
 * Waits 500 ms, then posts MaskDelayTask to the keyboard handler so the masking runs there. An
 * interrupt during the wait skips the masking.
 */
package unnamed;

/**
 * password show mask delay thread
 * 
 */
final class MaskDelayThread extends Thread {
	KeyClickListener ClickListener;
	
	MaskDelayThread(KeyClickListener listener) {
		ClickListener = listener;
	}
		
	public void run() {
		try {
			 sleep(500);//延时500ms
			 ClickListener.keyboard.handler.post(new MaskDelayTask(this));//密文显示
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
