/*
 * One step of a long-press delete, run on the keyboard handler. It calls deleteCipherChar only
 * when IS_ENCRYPT is set, then deletes from displayText if one is used and from inputText.
 */
package unnamed;

import cn.passguard.w;

final class RepeatDeleteTask implements Runnable {
	private RepeatDeleteThread thread;
	
	RepeatDeleteTask(RepeatDeleteThread deleteThread) {
		thread = deleteThread;
	}
	
	public final void run() {
		if ((Boolean)thread.listener.keyboard.getConfig(w.IS_ENCRYPT))
			thread.listener.keyboard.deleteCipherChar();
		if ((Boolean)thread.listener.keyboard.getConfig(w.IS_NEED_TEXTVIEW))
			thread.listener.keyboard.displayText.delete();
		thread.listener.keyboard.inputText.delete();//长按时的删除
	}
}
