package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.qd.kit.R;

import org.junit.Test;

/**
 * The wallet home from the self tab shows the balance (singleuserquery) and leads
 * to the bank cards and to the change screen, which gets the balance shown.
 */
public class WalletHomeTest extends WalletTestBase {

    @Test
    public void walletHome() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "13800000001");
        server.openWalletAccount("alice", "张三", "110101199001011234");
        server.setBalance("alice", 12345);
        QDMainActivity_ main = logIn("alice", "alice123");

        click(main, R.id.item_wallet);
        final QDWalletActivity_ wallet = waitForScreen(QDWalletActivity_.class);
        waitFor("the balance", () -> textOf(wallet.findViewById(R.id.balance_row)).contains("[¥123.45]"));
        assertTrue(textOf(wallet.findViewById(R.id.bank_card_row)).contains("[银行卡]"));

        click(wallet, R.id.bank_card_row);
        next(QDWalletBankCardActivity_.class);

        click(wallet, R.id.balance_row);
        QDWalletChangeActivity_ change = next(QDWalletChangeActivity_.class);
        assertEquals("¥123.45", ((TextView) change.findViewById(R.id.wallet_balance_text)).getText().toString());
    }
}
