/*
 * Shows a dialog listing agreement names. When a name is tapped, it opens ProtocolActivity with
 * that agreement's code as the url extra and its name as the title. A null or empty list shows a
 * failure message with only the cancel button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garlevel.wallet.regist.activity.ProtocolActivity;

import java.util.List;

public class AgreementChooser implements DialogInterface.OnClickListener {

    private Context context;
    private List<NameCodeItem> agreements;
    private AlertDialog dialog;

    public AgreementChooser(Context context, List<NameCodeItem> agreements) {
        this.context = context;
        this.agreements = agreements;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择");
        // With no items set, onClick below is never reached from this dialog.
        if (agreements == null || agreements.size() == 0) {
            builder.setMessage("服务协议加载失败");
        } else {
            String[] items = new String[agreements.size()];
            for (int i = 0; i < agreements.size(); i++) {
                items[i] = agreements.get(i).getName();
            }
            builder.setItems(items, this);
        }
        builder.setNegativeButton("取消", new CancelListener(this));
        // The dialog is kept so that onClick can dismiss it, which means show must run before any
        // item click.
        this.dialog = builder.create();
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        // which is the tapped row index; if it is out of range, the activity still opens without
        // extras.
        if (agreements != null && agreements.size() > which) {
            intent.putExtra("url", agreements.get(which).getCode());
            intent.putExtra("title", agreements.get(which).getName());
        }
        context.startActivity(intent);
        this.dialog.dismiss();
    }
}
