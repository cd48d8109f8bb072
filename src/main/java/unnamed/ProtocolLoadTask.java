/*
 * Handles the result of the agreement query started by AgreementRequest and opens the matching
 * screen. More than one agreement shows a selection dialog. Exactly one opens ProtocolActivity
 * with its title and URL. An error or a null or empty list opens ProtocolActivity with no extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garvira.pay.activity.ProtocolActivity;

import java.util.ArrayList;

class ProtocolLoadTask extends CashierAgreementQueryTask {
    final AgreementRequest owner;

    ProtocolLoadTask(AgreementRequest owner, Context context, int dialogId) {
        super(context, dialogId);
        this.owner = owner;
    }

    @Override
    public void showError(String rescode, String errcode) {
        Intent intent = new Intent();
        intent.setClass(context, ProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAgreements(ArrayList<AgreementItem> agreements) {
        // The base class handles the list before any screen is opened.
        super.onAgreements(agreements);
        if (agreements != null && agreements.size() > 1) {
            new AgreementDialog(context, agreements).show();
        } else if (agreements != null && agreements.size() == 1) {
            Intent intent = new Intent();
            intent.setClass(context, ProtocolActivity.class);
            intent.putExtra("agreement_title", agreements.get(0).getTitle());
            intent.putExtra("agreement_url", agreements.get(0).getUrl());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, ProtocolActivity.class);
            context.startActivity(intent);
        }
    }
}
