/*
 * Shows a centered loading dialog that cannot be cancelled, with a message taken from a string
 * resource. showLoading builds the dialog with the LLDialog style and shows it. Showing runs
 * onCreate, which inflates the layout and finds the message view, and then the text is set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import com.qd.kit.R;

/**
 * LoadingDialog 加载动画
 */
public class CashierLoadingDialog extends Dialog {
    private TextView messageText;
    public CashierLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 显示加载动画
     * @param message 信息
     */
    public static CashierLoadingDialog showLoading(Context context, int message){
        CashierLoadingDialog dialog = new CashierLoadingDialog(context, R.style.LLDialog);
        // Gravity is set on the window attributes before show, so the dialog opens centered.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // messageText is assigned in onCreate, which runs during show, so setMessage must come
        // after show.
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * 设置动画信息
     */
    public void setMessage(int message){
        // message is a string resource id, not literal text.
        messageText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agg_dialog_loadingprogress);
        messageText = (TextView) findViewById(R.id.dialog_loading_msg);
    }
}
