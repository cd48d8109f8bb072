/*
 * Handles the agreement query result. Several agreements open a chooser dialog, and exactly one
 * opens ProtocolActivity directly with its name and code. An error, a null list or an empty list
 * opens ProtocolActivity with no extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.wallet.regist.activity.ProtocolActivity;

import java.util.ArrayList;

class ProtocolRequest extends AgreementQueryTask {
    final AgreementRequester owner;

    ProtocolRequest(AgreementRequester requester, Context context, int messageId) {
        super(context, messageId);
        owner = requester;
    }

    @Override
    public void showError(String errorCode, String errorMsg) {
        // 服务协议加载失败，由平台兜底
        Intent intent = new Intent();
        intent.setClass(context, ProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAgreementsLoaded(ArrayList<NameCodeItem> list) {
        // The superclass handler runs first, and then this method picks the screen.
        super.onAgreementsLoaded(list);
        if (list != null && list.size() > 1) {
            AgreementChooser chooser = new AgreementChooser(context, list);
            chooser.show();
        } else if (list != null && list.size() == 1) {
            // 服务协议加载完成
            Intent intent = new Intent();
            intent.setClass(context, ProtocolActivity.class);
            intent.putExtra("title", list.get(0).getName());
            // The item's code is passed as the url extra, the same as in AgreementChooser.onClick.
            intent.putExtra("url", list.get(0).getCode());
            context.startActivity(intent);
        } else {
            // 服务协议加载失败，由平台兜底
            Intent intent = new Intent();
            intent.setClass(context, ProtocolActivity.class);
            context.startActivity(intent);
        }
    }
}
