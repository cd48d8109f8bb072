/*
 * Opens the user for RegistDetailActivity. On success it first runs OpenUserTask's empty onSuccess
 * and then opens the activity's result page; errors get only the parent's handling.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.regist.activity.RegistDetailActivity;

import org.json.JSONObject;

public class RegistDetailOpenUserCallback extends OpenUserTask {

    final RegistDetailActivity activity;

    public RegistDetailOpenUserCallback(RegistDetailActivity activity, final Context context, final int hashCode) {
        super(context, hashCode);
        this.activity = activity;
    }

    @Override
    public void showError(String code, String msg) {
        super.showError(code, msg);
    }

    @Override
    public void onSuccess(final JSONObject netObj) {
        super.onSuccess(netObj);
        RegistDetailActivity.openResultPageFrom(activity);
    }
}
