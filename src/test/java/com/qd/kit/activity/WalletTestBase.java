package com.qd.kit.activity;

import com.qd.kit.R;

import org.robolectric.annotation.Config;

/**
 * What the wallet tests share. Five wallet screens load the password keyboard's native library
 * (System.loadLibrary("PassGuard")) when their classes load; the stand-in keyboard has no native
 * part, and Robolectric makes that call a no-op only in the classes it instruments, so these five
 * are instrumented here (only these: instrumented code also reads Robolectric's clock).
 */
@Config(instrumentedPackages = {"com.qd.kit.activity.QDWalletBankCardActivity", "com.qd.kit.activity.QDWalletRechargeActivity",
        "com.qd.kit.activity.QDWalletWithdrawActivity", "com.qd.kit.activity.QDWalletRestPwdActivity",
        "com.qd.kit.activity.QDWalletModifyPwdActivity"})
public abstract class WalletTestBase extends ChatTestBase {

    /** An account with an open wallet (real name), logged in through the login screen; returns the main screen. */
    protected QDMainActivity_ walletUser(String account, String mobile) throws Exception {
        server.addAccount(account, account + "123", account, mobile);
        server.openWalletAccount(account, "张三", "110101199001011234");
        return logIn(account, account + "123");
    }

    /** Opens the wallet home from the self tab and waits for its balance. */
    protected QDWalletActivity_ openWallet(QDMainActivity_ main) throws Exception {
        click(main, R.id.item_wallet);
        final QDWalletActivity_ wallet = waitForScreen(QDWalletActivity_.class);
        waitFor("the wallet balance", () -> textOf(wallet.findViewById(R.id.balance_row)).contains("¥"));
        return wallet;
    }
}
