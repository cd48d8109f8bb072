/*
 * Callback for the registration task. On success it runs the superclass handling, stores the
 * sdk_token from the result through AppState.setChannel, then starts RegistAccountActivity from
 * mContext. On error it forwards the JSON unchanged to RegisterEntry.sendResult. Two contexts are
 * accepted: one goes to the superclass, and mContext starts the activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.garlevel.wallet.regist.activity.RegistAccountActivity;

import org.json.JSONObject;

final class RegisterCallback extends OpenUserInitTask {

    final Context mContext;
    RegisterCallback(Context context,
                           int type, Context mContext) {
        super(context, type);
        this.mContext = mContext;
    }

    @Override
    public void onSuccess(final JSONObject resultData) {
        super.onSuccess(resultData);
        //储存token
        AppState.setChannel(resultData.optString("sdk_token"));
        // 开户数据初始化成功, 跳转开户界面
        Intent intent = new Intent();
        intent.setClass(mContext, RegistAccountActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void handleError(JSONObject resultData) {
        // 错误结果直接返回商户
        RegisterEntry.sendResult(resultData);
    }
}
