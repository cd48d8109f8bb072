/*
 * Wraps a cancelable spinner ProgressDialog with a default processing message. Showing happens at
 * once, while hideLoading, dismiss and dismissDelayed all close it 200 ms later through a Handler.
 * Errors from showing or dismissing are printed and swallowed.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qd.kit.R;

public class ProgressLoadingDialog {

	private ProgressDialog progressDialog;
	private Handler handler;
	private Context context;

	public ProgressLoadingDialog(Context context) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置进度条的形式为圆形转动的进度条
		progressDialog.setMessage(context.getString(R.string.processing));
		progressDialog.setIndeterminate(false); // 设置ProgressDialog 是否显示模糊
		progressDialog.setCancelable(true); // 设置ProgressDialog 按返回键是否取消
		progressDialog.setCanceledOnTouchOutside(false); //对话框以外的地方是否有效

		// new Handler() binds to the calling thread's Looper, so the constructor must run on a
		// thread that has one, such as the UI thread.
		handler = new Handler();
		this.context = context;
	}

	public void setMessage(String message) {
		if (TextUtils.isEmpty(message)) return;
		progressDialog.setMessage(message);
	}

	public void show() {
		try {
			progressDialog.show(); // 让圆形进度条显示
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDelayed() {
		handler.postDelayed(new Runnable() {
			public void run() {
				try {
					// Checked when the delayed task runs, so a dialog already closed within the
					// 200 ms is left alone.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);
	}

	/** Shows the dialog with this message (an empty message keeps the current one). */
	public void show(String message) {
		setMessage(message);
		show();
	}

	public void showLoading() {
		show();
	}

	public void hideLoading() {
		dismissDelayed();
	}

	public void dismiss() {
		dismissDelayed();
	}

}
