/*
 * A centered, non-cancelable dialog that shows a progress layout with a message; showLoading
 * creates and shows it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import com.qd.kit.R;

public class LoadingDialog extends Dialog {

	private TextView messageView;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog showLoading(Context context, int messageResId) {
		final LoadingDialog dialog = new LoadingDialog(context, R.style.LLDialog);

		WindowManager.LayoutParams windowParams = dialog.getWindow()
				.getAttributes();
		windowParams.gravity = Gravity.CENTER;
		// messageView is assigned only in onCreate, which runs during the first show(), so
		// setMessage must come after this call.
		dialog.show();
		// Back presses and outside touches cannot close it; the caller must dismiss the returned
		// dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setMessage(messageResId);

		return dialog;
	}

	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	@Override
	protected void onCreate(Bundle onSaveBundle) {
		super.onCreate(onSaveBundle);

		setContentView(R.layout.ll_dialog_loadingprogress);
		messageView = (TextView) findViewById(R.id.dialog_loading_msg);
	}

}
