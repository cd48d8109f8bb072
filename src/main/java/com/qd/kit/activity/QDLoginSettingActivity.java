/*
 * Lets the user edit the login domain, server and port kept in the QDLoginInfo singleton. The
 * inputs are prefilled from it. Each text change records that field's length and re-evaluates
 * whether saving is allowed, so the button is enabled only when all three are filled and the port
 * converts to a non-zero number. Saving lowercases the domain, checks the fields again, writes all
 * three values back, persists them and closes the screen.
 */
package com.qd.kit.activity;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDStringUtil;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;

/**
 * 描述：设置domain,server, port
 */

public class QDLoginSettingActivity extends AppCompatActivity {

    View rootView;

    EditText domainInput;

    EditText serverInput;

    EditText portInput;

    Button saveButton;

    //Strings;
    String titleText;
    String emptyDomainMessage;
    String emptyServerMessage;
    String invalidPortMessage;

    private TextView titleView;

    /**
     * Lengths of the three inputs, updated by the text-change handlers; they start at 0, so save
     * stays disabled until each field has reported text.
     */
    private int domainLength;
    private int portLength;
    private int serverLength;

    public void populateFields() {
        // rootView must already be bound when this runs, since the title view is looked up beneath
        // it.
        titleView = (TextView) rootView.findViewById(R.id.titleView);
        titleView.setText(titleText);

        String domain = QDLoginInfo.getInstance().getDomain();
        String server = QDLoginInfo.getInstance().getLoginServer();
        int port = QDLoginInfo.getInstance().getLoginPort();

        if (!TextUtils.isEmpty(domain)) {
            domainInput.setText(domain);
            // Moves the cursor to the end of the prefilled text; setting the text also fires the
            // change handlers, which update the stored lengths.
            domainInput.setSelection(domainInput.length());
        }
        if (!TextUtils.isEmpty(server)) {
            serverInput.setText(server);
            serverInput.setSelection(serverInput.length());
        }
        // A stored port of 0 is treated as unset and leaves the field empty.
        if (port != 0) {
            portInput.setText(String.valueOf(port));
            portInput.setSelection(portInput.length());
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        // Only the save and back buttons are handled; clicks from any other view are ignored.
        if (id != R.id.saveButton) {
            if (id == R.id.btnBack) {
                onBackPressed();
            }
        } else {
            saveSettings();
        }
    }

    public void portInput(CharSequence text) {
        portLength = text.length();
        String str = text.toString();
        // Clamp the port to the largest valid value
        if (!TextUtils.isEmpty(str)) {
            int p = Integer.valueOf(str);
            // A value above 65535, e.g. 70000, is replaced with 65535; that setText re-enters this
            // method with the clamped text, which passes the check, so the re-entry stops after
            // one step.
            if (p > 65535) {
                portInput.setText(String.valueOf(65535));
                portInput.setSelection(portInput.length());
            }
        }
        updateSaveButton();
    }

    public void serverInput(CharSequence text) {
        serverLength = text.length();
        updateSaveButton();
    }

    public void domainInput(CharSequence text) {
        domainLength = text.length();
        updateSaveButton();
    }


    private void updateSaveButton() {
        if (domainLength == 0 || portLength == 0 || serverLength == 0
                || QDStringUtil.strToInt(portInput.getText().toString()) == 0) {
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.qd_login_gray_btn);
        } else {
            saveButton.setEnabled(true);
            saveButton.setBackgroundResource(R.drawable.btn_kit_okno_bg);
        }
    }

    private void saveSettings() {
        // Domains are stored lowercase: Example.COM becomes example.com.
        String domain = domainInput.getText().toString().toLowerCase();
        String server = serverInput.getText().toString();
        String port = portInput.getText().toString();
        if (TextUtils.isEmpty(domain)) {
            QDUtil.showToast(this, emptyDomainMessage);
            return;
        }
        if (TextUtils.isEmpty(server)) {
            QDUtil.showToast(this, emptyServerMessage);
            return;
        }

        if (!TextUtils.isDigitsOnly(port)) {
            QDUtil.showToast(this, invalidPortMessage);
            return;
        }

        QDLoginInfo.getInstance().setDomain(domain);
        QDLoginInfo.getInstance().setLoginServer(server);
        QDLoginInfo.getInstance().setLoginPort(QDStringUtil.strToInt(port));
        // All three values are set before save(), so they are persisted together; finish() then
        // closes this screen.
        QDLoginInfo.getInstance().save();
        finish();
    }
}
