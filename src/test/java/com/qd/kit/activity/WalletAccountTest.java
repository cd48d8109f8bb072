package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import com.qd.kit.R;

import org.junit.Test;

/**
 * The account info of the wallet (real name, ID number, expiry), opened from the
 * wallet home's title bar with the account the wallet query returned.
 */
public class WalletAccountTest extends WalletTestBase {

    @Test
    public void accountInfo() throws Exception {
        QDWalletActivity_ wallet = openWallet(walletUser("alice", "13800000001"));

        click(wallet, R.id.title_right);
        QDWalletAccountActivity_ account = next(QDWalletAccountActivity_.class);
        assertEquals("[实名认证][正常]", textOf(account.findViewById(R.id.real_name_row)));
        assertEquals("[真实姓名][张三]", textOf(account.findViewById(R.id.name_row)));
        assertEquals("[证件类型][身份证]", textOf(account.findViewById(R.id.id_type_row)));
        assertEquals("[证件号码][110101199001011234]", textOf(account.findViewById(R.id.id_number_row)));
        assertEquals("[证件有效期][长期]", textOf(account.findViewById(R.id.expiry_row)));
    }
}
