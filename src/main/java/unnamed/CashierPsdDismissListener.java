/*
 * When a popup closes, scrolls the password field's content view back up by the offset recorded on
 * the PsdEditText and resets that offset to zero.
 */
package unnamed;

import android.widget.PopupWindow;

import com.garvira.pay.widget.PsdEditText;

public class CashierPsdDismissListener implements PopupWindow.OnDismissListener {
    final PsdEditText editText;
    public CashierPsdDismissListener(PsdEditText editText){
        this.editText = editText;
    }
    @Override
    public void onDismiss() {
        if (PsdEditText.getScrollOffset(this.editText) > 0) {
            int offset = PsdEditText.getScrollOffset(this.editText);
            // The offset is cleared before scrolling, so a second dismiss does not scroll again.
            PsdEditText.setScrollOffset(this.editText, 0);
            if (null != PsdEditText.getContentView(this.editText)) {
                PsdEditText.getContentView(this.editText).scrollBy(0, -offset);
            }
        }
    }
}
