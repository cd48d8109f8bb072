/*
 * When a popup closes, undoes the scroll recorded by PsdEditText: an offset of 120 scrolls the
 * view by -120 and resets the offset to 0.
 */
package unnamed;

import android.widget.PopupWindow;

import com.garvira.pay.widget.PsdEditText;

public class PsdDismissListener implements PopupWindow.OnDismissListener {

	final PsdEditText editText;

	public PsdDismissListener(PsdEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onDismiss() {
		if (PsdEditText.getScrollOffset(editText) > 0) {
			int offset = PsdEditText.getScrollOffset(editText);
			PsdEditText.setScrollOffset(editText, 0);
			if (PsdEditText.getScrollView(editText) != null) {
				PsdEditText.getScrollView(editText).scrollBy(0, -offset);
			}
		}
	}

}
