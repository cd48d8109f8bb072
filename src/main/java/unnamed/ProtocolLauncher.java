/*
 * Builds the agreement list request from api_version, prod_id, flag_pay_product and bank_code,
 * then runs ProtocolListTask with it. That task decides how ProtocolActivity is opened.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import com.qd.kit.R;

public class ProtocolLauncher {
	private Context context;
	private String bankCode;

	public ProtocolLauncher(Context context, String bankCode) {
		this.context = context;
		this.bankCode = bankCode;
	}

	public void queryProtocols() {
		JSONObject object = new JSONObject();

		try {
			object.put("api_version", "1.0");
			object.put("prod_id", "10");
			boolean digitalCard = false;

			// flag_pay_product becomes "1" only when a session handler and params both exist and
			// PayFlagUtils reports the digital-only case. This check also keeps isOnlyDigitalFlag
			// from reading null params.
			if (BankcardSessionHolder.getHandler2() != null && BankcardSessionHolder.getParams() != null) {
				digitalCard = PayFlagUtils.isOnlyDigitalFlag();
			}

			object.put("flag_pay_product", digitalCard ? "1" : "0");
			object.put("bank_code", bankCode);
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		new ProtocolListTask(this, context, R.string.mana_processing)
				.execute(object);
	}
}
