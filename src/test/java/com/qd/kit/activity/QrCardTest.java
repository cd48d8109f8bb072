/*
 * Drives the app's UI from login to the user's own QR card screen. It waits for the card's bitmap,
 * decodes it back to text with ZXing and checks the JSON fields it carries. It then uses the title
 * menu twice, first to save the card and then to share it. Saving is checked against the file
 * count of the camera folder and the toast, and sharing against the intent the app started.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDSelfFragment;

import org.junit.Test;

import java.io.File;

/**
 * The own QR card (QDSelfQRCodeActivity) is a readable QR code of the account (the scanner's add-friend
 * format), saved to the gallery and shared into a chat (QDSelectionActivity).
 */
public class QrCardTest extends AppTestBase {

    @Test
    public void qrCardOfTheAccount() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        fragment(main, QDSelfFragment.class).getView().findViewById(R.id.self_not_add).performClick();
        QDSelfInfoActivity_ info = waitForScreen(QDSelfInfoActivity_.class);
        click(info, R.id.rlQRCode);
        final QDSelfQRCodeActivity_ card = waitForScreen(QDSelfQRCodeActivity_.class);
        final ImageView image = card.findViewById(R.id.qr_code_image);
        // The image is filled in after the screen opens. Waiting until the drawable is a
        // BitmapDrawable keeps the cast on the next line from failing on a placeholder.
        waitFor("the QR code", () -> image.getDrawable() instanceof BitmapDrawable);

        // The decoded text must be a JSON object. Its id and name must equal the account's login
        // name and nickname, and its app field must hold the number 1.
        JsonObject content = new JsonParser().parse(decode(((BitmapDrawable) image.getDrawable()).getBitmap())).getAsJsonObject();
        assertEquals("demo", content.get("id").getAsString());
        assertEquals("Demo", content.get("name").getAsString());
        assertEquals(1, content.get("app").getAsInt());

        File gallery = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // The folder may already hold files, or may not exist yet, in which case the count starts
        // at 0. Counting first lets the assertion after the save ask only for exactly one more
        // file, so 3 existing files must become 4.
        int before = gallery.isDirectory() ? gallery.list().length : 0;
        // The subtitle opens a menu whose entries are picked by their visible text. It is opened
        // again before sharing because picking an entry closes the menu.
        click(card, R.id.title_subtitle);
        clickText(card, "保存到手机");
        assertEquals(before + 1, gallery.list().length);
        assertEquals(app.getString(R.string.saved_to_album), latestToast());

        click(card, R.id.title_subtitle);
        clickText(card, "分享二维码");
        // Robolectric records the activities started through the application. The next one taken
        // here must be the share target, so nothing else may start between the click and this
        // call.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(QDSelectionActivity_.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("isShare", false));
        // Checking the length, not only that the path exists, makes sure the card was really
        // written before it was handed to the chat picker.
        assertTrue(new File(share.getStringExtra("filePath")).length() > 0);
    }

    /**
     * Copies the bitmap row by row into one ARGB array, with the stride equal to the width, so a
     * 300 by 300 card gives 90000 ints. It turns that array into luminance, binarizes it with
     * HybridBinarizer and reads one QR code. ZXing throws when it finds no code, which fails the
     * test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
