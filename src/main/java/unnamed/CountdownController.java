/*
 * Wraps one reusable sixty-second timer: start clears the finished flag and runs it, while stop
 * cancels it, fires onFinish by hand so the listener still hears the end, then drops the listener.
 */
package unnamed;

/**
 * 倒计时
 */
public class CountdownController{
	CountdownControllerListener listener = null;
	/**
	 * Starts true, so a controller that was never started reports finished.
	 */
	boolean finished=true;
	private ControllerCountdownTimer timer;

	public CountdownController() {
		this.timer = new ControllerCountdownTimer(this);
	}

	public void setListener(CountdownControllerListener listener) {
		this.listener = listener;
	}

	public boolean isFinished(){
		return finished;
	}

	public void start(){
		finished=false;
		timer.start();
	}

	public void stop(){
		timer.cancel();
		timer.onFinish();
		this.listener=null;
	}
}
