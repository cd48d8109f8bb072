/*
 * Open-auth request tied to the card-binding screen. It records on that screen whether the SMS
 * code was sent, and on success it stores the token from the response there.
 */
package unnamed;

import android.content.Context;

import com.garlevel.wallet.activity.BankcardBindActivity;

import org.json.JSONObject;

public class BankcardOpenAuthCallback extends BankcardOpenAuthTask {
	final BankcardBindActivity activity;

	public BankcardOpenAuthCallback(BankcardBindActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void showError(String msgCode, String msg) {
		super.showError(msgCode, msg);
		// On failure the countdown is stopped and the code is marked as not sent.
		BankcardBindActivity.getCountdownController(activity).stop();
		BankcardBindActivity.setCodeSent(activity, false);
	}

	@Override
	public void onSuccess(JSONObject result) {
		super.onSuccess(result);
		BankcardBindActivity.setCodeSent(activity, true);

		// A response without a token stores an empty token.
		String token = result.optString("token");
		BankcardBindActivity.setToken(activity, token);
	}
}
