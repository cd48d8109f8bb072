package com.qd.kit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.activity.QDIdentificationActivity_;
import com.qd.kit.activity.QDMainActivity_;
import com.qd.kit.activity.QDSelfInfoActivity_;
import com.qd.kit.activity.QDSettingActivity_;
import com.qd.kit.activity.QDWalletBalanceActivity_;

import org.junit.Test;

/**
 * The self tab shows the own avatar, name and masked mobile, and its rows open the profile, the
 * wallet (real-name identification first while the wallet is not opened), the bills and the settings.
 */
public class SelfTabTest extends AppTestBase {

    @Test
    public void selfTabShowsProfileAndOpensItsRows() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        View self = fragment(main, QDSelfFragment.class).getView();
        String shown = textOf(self);
        assertTrue(shown, shown.contains("[Demo]") && shown.contains("账号: 138****0000"));
        assertTrue(shown, shown.contains("[钱包]") && shown.contains("[账单明细]") && shown.contains("[设置]"));

        self.findViewById(R.id.self_not_add).performClick();
        assertStarted(QDSelfInfoActivity_.class);
        self.findViewById(R.id.item_check).performClick();
        assertStarted(QDWalletBalanceActivity_.class);
        self.findViewById(R.id.item_setting).performClick();
        assertStarted(QDSettingActivity_.class);

        self.findViewById(R.id.item_wallet).performClick();
        idle();
        assertTrue(textOf(main.getWindow().getDecorView()).contains("为保障资金安全，请先进行实名认证"));
        // cancel, and tap the wallet again before the alert has faded out
        main.findViewById(R.id.tv_cancel).performClick();
        self.findViewById(R.id.item_wallet).performClick();
        idle();
        assertTrue(textOf(main.getWindow().getDecorView()).contains("为保障资金安全，请先进行实名认证"));
        clickText(main, "去认证");
        assertStarted(QDIdentificationActivity_.class);
    }

    private void assertStarted(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
