/*
 * Stand-in for the keyboard view inside the vendor's password-keyboard SDK (cn.passguard), which no
 * registry serves: only the members its helpers in package unnamed use (KeyClickListener,
 * EditTextOperator, WebViewUpdater, the *Listener/*Thread/*Task classes). It draws no keys and shows
 * no popups: it holds the configuration, the text operators and the typed characters, which it keeps
 * encrypted in cipherText with cipherKey (PassGuardEncrypt). No separate text view: displayText is
 * the edit text's own operator.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import cn.passguard.PassGuardEncrypt;
import cn.passguard.w;

import java.util.HashMap;
import java.util.Map;

final class PassGuardKeyboardView {
    /** Bit of the IS_REORDER value: shuffle the keys after every input. */
    static final int REORDER_ON_INPUT = 1;

    final Context context;
    final EditText editText;
    final Handler handler = new Handler(Looper.getMainLooper());
    final TextOperator inputText;
    final TextOperator displayText;
    final String cipherKey;
    final String maskChars;
    String cipherText = "";
    String inputId;
    WebView webView;
    String[] previewKeys = new String[0];
    boolean capsLockEnabled;
    boolean capsLocked;
    boolean shiftOn;
    volatile boolean deleting;
    Thread maskThread;
    private final Map<String, Object> config = new HashMap<>();

    PassGuardKeyboardView(Context context, EditText editText, String cipherKey, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.cipherKey = cipherKey;
        inputText = new EditTextOperator(this);
        displayText = inputText;
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < maxLength; i++) {
            mask.append('*');
        }
        maskChars = mask.toString();
        config.put(w.MAX_LENGTH, maxLength);
        config.put(w.IS_ENCRYPT, true);
        config.put(w.IS_PASSWORD_NEED_SHOW, false);
        config.put(w.IS_NEED_TEXTVIEW, false);
        config.put(w.IS_REORDER, 0);
        config.put(w.IS_WEBVIEW, false);
        config.put(w.IS_WATCH_OUTSIDE, true);
        config.put(w.IS_NUMPAD, false);
        config.put(w.IS_BUTTON_NEED_PRESS_ANIM, false);
    }

    Object getConfig(String key) {
        return config.get(key);
    }

    /** No keyboard is drawn, so there is nothing to hide. */
    void hideKeyboard() {
    }

    void showKeyPreview(String key, int x, int y, int width, int height, int[] keyPosition) {
    }

    void hideKeyPreview(String key) {
    }

    void appendCipherChar(String key) {
        cipherText = PassGuardEncrypt.Encrypt(plainText() + key, cipherKey);
    }

    void deleteCipherChar() {
        String plain = plainText();
        if (plain.length() > 0) {
            cipherText = PassGuardEncrypt.Encrypt(plain.substring(0, plain.length() - 1), cipherKey);
        }
    }

    private String plainText() {
        return cipherText.length() == 0 ? "" : PassGuardEncrypt.Decrypt(cipherText, cipherKey);
    }

    boolean canInput(String key) {
        return true;
    }

    // Key-layout changes: no keys are drawn.
    void toggleLetterCase() {
    }

    void updateShiftKey() {
    }

    void switchKeyboard(String which) {
    }

    void reorderKeys() {
    }

    void stopMaskThread() {
        if (maskThread != null) {
            maskThread.interrupt();
            maskThread = null;
        }
    }

    void syncWebView() {
        handler.post(new WebViewUpdater(this));
    }
}
