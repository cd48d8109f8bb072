/*
 * Shows a CommonDialog with a title, one message, and optional cancel and OK buttons. Each button
 * is wrapped so the dialog closes before the caller's listener runs.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import com.qd.kit.R;

public class CommonDialogHelper {

	public static Dialog showMessageDialog(Context context,int messageId,
										   View.OnClickListener cancelListener,
										   View.OnClickListener okListener, int titleId)
	{
		CommonDialog dialog=new CommonDialog(context);
		int w = context.getResources().getDimensionPixelSize(R.dimen.agg_dialog_button_width);
		int h = context.getResources().getDimensionPixelSize(R.dimen.agg_dialog_button_height);
		// A null listener leaves out its button, and cancel is added before OK, so it comes first
		// in the footer.
		if (cancelListener != null) {
			dialog.addButton(new CashierCancelClickListener(dialog, cancelListener), R.string.agg_cancel,
					R.drawable.agg_button_shape, CommonDialog.createButtonParams(w, h));
		}

		if (okListener != null) {
			dialog.addButton(new OkClickListener(dialog, okListener), R.string.agg_ok,
					R.drawable.agg_button_shape, CommonDialog.createButtonParams(w, h));
		}

		// With both listeners null no buttons are laid out and the footer is not shown.
		if (okListener != null || cancelListener != null) {
			dialog.layoutButtons();
		}
		// The message goes into the body container, which is separate from the footer, so adding
		// it after the buttons is fine.
		dialog.setTitleText(titleId).addMessage(messageId);
		dialog.show();
		return dialog;
	}
	
}
