/*
 * Posts one RepeatDeleteTask every 100 ms while the keyboard's deleting flag stays true. The first
 * delete is posted at once, before the first sleep.
 */
package unnamed;

/**
 * long press delete
 * 
 */
final class RepeatDeleteThread extends Thread {
	KeyLongPressListener listener;
	
	RepeatDeleteThread(KeyLongPressListener keys) {

		listener = keys;
	}

	public final void run() {
		try {
			while (listener.keyboard.deleting) {
				listener.keyboard.handler.post(new RepeatDeleteTask(this));//长按时的删除
				sleep(100);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
