/*
 * When IS_WEBVIEW is set, sends the current input to the page by calling the JavaScript function
 * addText with the keyboard's inputId and a value. With encryption off the value is the plain
 * inputText. With encryption on it is a prefix of maskChars as long as the shown text.
 */
package unnamed;

import cn.passguard.PassGuardEncrypt;
import cn.passguard.w;

final class WebViewUpdater implements Runnable {
	private PassGuardKeyboardView keyboard;

	WebViewUpdater(PassGuardKeyboardView view) {
		keyboard = view;
	}

	public final void run() {
		if ((Boolean)keyboard.getConfig(w.IS_WEBVIEW)) {
			String spassword = keyboard.editText.getText().toString();
			String cipher = "";
			// With no text view, the shown length comes from the decrypted cipherText; a null or
			// empty cipherText gives length 0.
			if (keyboard.cipherText == null || keyboard.cipherText.length() <= 0)
				cipher = "";
			else
				cipher = PassGuardEncrypt.Decrypt(keyboard.cipherText, keyboard.cipherKey);
			String show_text = "";
			if (((Boolean)keyboard.getConfig(w.IS_NEED_TEXTVIEW)) == false)
				show_text = cipher;
			else
				show_text = spassword;

			String js_pass = "";
			if ((Boolean)keyboard.getConfig(w.IS_ENCRYPT) == false)
				js_pass = keyboard.inputText.getText();
			else {
				// maskChars must be at least as long as show_text; for example, 3 shown characters
				// take the first 3 of maskChars.
				js_pass = keyboard.maskChars.substring(0, show_text.length());
			}
			// 填写h5
			keyboard.webView.loadUrl("javascript:addText('" + escapeJs(keyboard.inputId) + "','"
					+ escapeJs(js_pass) + "')");
		}
	}

	// 转义后放入单引号包围的JS字符串
	private static String escapeJs(String s) {
		// The backslash is escaped first so the backslashes added for quotes and newlines are not
		// doubled again; for example, a'b becomes a\'b.
		if (s == null)
			return null;
		return s.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}
}
