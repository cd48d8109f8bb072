/*
 * Walks from the self tab's wallet entry through the "去认证" prompt to the identification form. Each
 * empty field is refused with its own toast, the name first, and nothing reaches the server until
 * both fields are filled. With both filled, the server stores the wallet owner as name and ID
 * number joined by "/", and the form closes. Tapping the wallet entry again then starts
 * QDWalletActivity instead of prompting.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDSelfFragment;

import org.junit.Test;

/**
 * The wallet entry asks for real-name identification first; QDIdentificationActivity opens the
 * wallet account (envelope/openaccount) and the wallet opens afterwards. Empty fields show the screen's messages.
 */
public class IdentificationTest extends AppTestBase {

    @Test
    public void identifyThenOpenWallet() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        View wallet = fragment(main, QDSelfFragment.class).getView().findViewById(R.id.item_wallet);
        wallet.performClick();
        // idle lets the prompt shown by the wallet click appear, so its button can be found by
        // text.
        idle();
        clickText(main, "去认证");
        final QDIdentificationActivity_ identify = waitForScreen(QDIdentificationActivity_.class);

        click(identify, R.id.identification_submit);
        assertEquals("请输入真实姓名", latestToast());
        type(identify, R.id.identification_name, "张三");
        click(identify, R.id.identification_submit);
        assertEquals("请输入身份证号", latestToast());
        // walletOwner is still null after both refused submits.
        assertNull(server.walletOwner("demo"));

        type(identify, R.id.identification_id_no, "110101199001011234");
        click(identify, R.id.identification_submit);
        waitFor("the wallet account opened", () -> "张三/110101199001011234".equals(server.walletOwner("demo")));
        waitFor("the screen closed", identify::isFinishing);

        wallet.performClick();
        idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(QDWalletActivity_.class.getName(), next.getComponent().getClassName());
    }
}
