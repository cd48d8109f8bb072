/*
 * Static holder for one shared UserInfo and one shared parameter map. reportError and reportInfo
 * write into that UserInfo when one has been set.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class BankcardSessionHolder extends AppState
{
	private static UserInfo handler;
	/**
	 * Created once and shared; getParams hands out this same map rather than a copy.
	 */
	private static Map<String, Object> params = new HashMap<String, Object>();

	public static void setHandler(UserInfo handler2) {
		BankcardSessionHolder.handler = handler2;
	}

	/**
	 * The text is stored through setCashoutAmt. With no handler set it is dropped, and setHandler
	 * just writes back the same reference.
	 */
	public static void reportError(String err) {
		UserInfo h = getHandler2();
		if (h != null) {
			h.setCashoutAmt(err);
		}
		setHandler(h);
	}

	public static void reportInfo(String info) {
		UserInfo h = getHandler2();
		if (h != null) {
			h.setBalance(info);
		}
		setHandler(h);
	}

	public static UserInfo getHandler2() {
		return handler;
	}

	public static Map<String, Object> getParams() {
		return params;
	}
}
