/*
 * Card-number check run for the binding screen. On success it records which number was checked,
 * then either parses a bank list from the response or applies single-card details. Once finished,
 * it clears the screen's reference to itself.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.garlevel.wallet.activity.BankcardBindActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class BindCardNoCheckTask extends CardNoCheckTask {
	final BankcardBindActivity activity;
	/**
	 * Chooses the path in onSuccess: true records the number as the last verified one; false
	 * records it as the last queried one and resets the bank items.
	 */
	final boolean bankListMode;
	final String cardNo;
	public BindCardNoCheckTask(BankcardBindActivity activity, Context context, boolean bankListMode, String cardNo) {
		super(context);
		this.activity = activity;
		this.bankListMode = bankListMode;
		this.cardNo = cardNo;
	}

	@Override
	public void showError(String msgCode, String msgText) {
		super.showError(msgCode, msgText);
		BankcardBindActivity.resetState(activity);
	}

	@Override
	public void onSuccess(JSONObject resp) {
		// A task cancelled before its reply arrives leaves the screen unchanged.
		if (isCancelled()) {
			return;
		}
		if (!bankListMode) {
			BankcardBindActivity.setLastQueryNo(activity, cardNo);
			BankcardBindActivity.setBankItems(activity, new ArrayList());
		} else {
			BankcardBindActivity.setLastVerifyNo(activity, cardNo);
		}
		String bankList = resp.optString("bank_list");
		// A non-empty bank_list selects list parsing; otherwise the response is applied as one
		// card's info together with the checked number.
		if (!TextUtils.isEmpty(bankList)) {
			BankcardBindActivity.parseBankList(activity, resp, bankListMode);
		} else {
			BankcardBindActivity.applyCardInfo(activity, resp, bankListMode, cardNo);
		}
	}

	@Override
	protected void handlePostExecuteResult(JSONObject result) {
		super.handlePostExecuteResult(result);
		// The screen's task reference is cleared only after BaseTask has handled the result.
		BankcardBindActivity.setCardNoCheckTask(activity, null);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Routes the background result through handlePostExecuteResult, the path where the
		// reference is cleared.
		handlePostExecuteResult((JSONObject) result);
	}
}
