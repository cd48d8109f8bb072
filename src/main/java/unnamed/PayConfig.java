package unnamed;

import android.util.Base64;

public class PayConfig {
	public static String baseUrl = "";

	/**
	 * Base URL of the cashier server that SecureRequest posts to, ending in "/" (the page name is
	 * appended). Empty means the built-in host from getHostUrl().
	 */
	public static String hostUrl = "";

	public static boolean debugMode = false;

	public static String token = "";

	public static String getHostUrl() {
		return decodeBase64("");
	}

	private static String decodeBase64(String str) {
		byte[] baseStr = Base64.decode(str.getBytes(), Base64.NO_WRAP);
		return new String(baseStr);
	}

	public static String getKeyName() {
		return decodeBase64("");
	}

	public static String getSignKey() {
		return decodeBase64("");
	}

	public static String getTagName() {
		return decodeBase64("");
	}

	public static String getLabel() {
		return decodeBase64("");
	}

	public static int requestMode = 0;

	public static PayHelper payHelper = new PayHelper();

	public static String getPathKey() {
		return decodeBase64("");
	}

}
