/*
 * Builds, shows and returns a ButtonDialog with an optional cancel button and an optional confirm
 * button. Each button is wrapped so that the dialog closes before the caller's listener runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import com.qd.kit.R;

public class CommonDialogs {

	/**
	 * Show a simple dialog with a cancel and/or a confirm button.
	 * 
	 * @param context
	 * @param message
	 * @param onCancelListener
	 * @param onDismissListener
	 * @param titleId
	 */
	public static Dialog showConfirmDialog(Context context, String message,
			View.OnClickListener onCancelListener, View.OnClickListener onDismissListener,
			int titleId) {

		ButtonDialog dialog = new ButtonDialog(context);

		int buttonWidth = context.getResources().getDimensionPixelSize(
				R.dimen.ll_dialog_button_width);

		int buttonHeight = context.getResources().getDimensionPixelSize(
				R.dimen.ll_dialog_button_height);

		// Cancel is added before confirm, so with both listeners the cancel button sits on the
		// left.
		if (null != onCancelListener)
			dialog.addButton(
					new CancelClickListener(dialog, onCancelListener),
					R.string.ll_button_cancel, R.drawable.ll_button_shape,
					ButtonDialog.createLayoutParams(buttonWidth, buttonHeight));

		if (null != onDismissListener)
			dialog.addButton(
					new DismissClickListener(dialog, onDismissListener),
					R.string.ll_button_confirm, R.drawable.ll_button_shape,
					ButtonDialog.createLayoutParams(buttonWidth, buttonHeight));

		// With neither listener there are no buttons and the footer is left untouched.
		if (null != onDismissListener || null != onCancelListener)
			dialog.layoutButtons();

		dialog.setTitleText(titleId);
		dialog.setMessage(message);
		// show() runs onCreate, which installs the view already filled by the calls above.
		dialog.show();

		return dialog;
	}

}
