/*
 * Reaches the identification form the same way the successful identification test does, fills both
 * fields, then stops the server before submitting so the request cannot be answered. The test
 * expects a toast, the form still open, and the login info still reporting the account as not
 * opened (0).
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDSelfFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * An identification that the server never takes (here it has gone away) leaves the screen open
 * and the account not opened.
 */
public class IdentificationFailureTest extends AppTestBase {

    @Test
    public void failedOpeningKeepsTheWalletClosed() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        View wallet = fragment(main, QDSelfFragment.class).getView().findViewById(R.id.item_wallet);
        wallet.performClick();
        idle();
        clickText(main, "去认证");
        final QDIdentificationActivity_ identify = waitForScreen(QDIdentificationActivity_.class);
        type(identify, R.id.identification_name, "张三");
        type(identify, R.id.identification_id_no, "110101199001011234");

        server.stop();
        server = null;
        // The toast count is taken before the click, so any new toast counts as the failure
        // message, whatever its text.
        final int shown = ShadowToast.shownToastCount();
        click(identify, R.id.identification_submit);
        waitFor("the failure shown", () -> ShadowToast.shownToastCount() > shown);
        assertFalse(identify.isFinishing());
        // getIsOpenAccount stays 0 because no reply arrived to change it.
        assertEquals(0, QDLoginInfo.getInstance().getIsOpenAccount());
    }
}
