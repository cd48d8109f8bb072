/*
 * Logs in, opens the profile from the self tab, and edits the nickname, the sex and the avatar.
 * Each change is checked against server.profile, a |-separated string with the nickname first, the
 * avatar second and the sex last. Screens that would be opened for a result are not run by the
 * framework; the test builds them or delivers their results with receiveResult or returnResult.
 * Each avatar step waits for the second field to differ from the value saved just before it. The
 * last step saves the profile screen's state, rebuilds the screen from that bundle and sends the
 * camera result to the new instance.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import com.eldanix.base.config.QDStorePath;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDSelfFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The profile (QDSelfInfoActivity): nickname (QDSetSelfNicknameActivity; an empty one cannot be
 * submitted), sex, and the avatar from the album and from the camera (compressed, uploaded, users/set); the server
 * keeps them for the next login.
 */
public class ProfileTest extends AppTestBase {

    @Test
    public void editNicknameSexAndAvatar() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.self_tab);
        fragment(main, QDSelfFragment.class).getView().findViewById(R.id.self_not_add).performClick();
        final QDSelfInfoActivity_ info = waitForScreen(QDSelfInfoActivity_.class);
        assertEquals("Demo", value(info, R.id.rlNickname));
        // The account row masks the middle four digits of 13800000000.
        assertEquals("138****0000", value(info, R.id.account_row));

        // nickname
        click(info, R.id.rlNickname);
        QDSetSelfNicknameActivity_ nick = waitForScreen(QDSetSelfNicknameActivity_.class);
        assertEquals("Demo", ((TextView) nick.findViewById(R.id.nickname_input)).getText().toString());
        type(nick, R.id.nickname_input, "");
        // Emptying the input must disable the submit button before any click.
        assertFalse("an empty nickname cannot be submitted", nick.findViewById(R.id.complete_set_nickname).isEnabled());
        type(nick, R.id.nickname_input, "Demo Two");
        click(nick, R.id.complete_set_nickname);
        waitFor("the nickname saved", nick::isFinishing);
        // The first 9 characters are "Demo Two" (8) plus the separator, which shows the nickname
        // is the first field.
        assertEquals("Demo Two|", server.profile("demo").substring(0, 9));
        // The nickname screen's result is handed back by hand so the profile row refreshes to the
        // new name.
        returnResult(nick, info);
        assertEquals("Demo Two", value(info, R.id.rlNickname));

        // sex
        click(info, R.id.rlSex);
        clickText(info, "女");
        // Choosing 女 stores 2 as the last field.
        waitFor("the sex saved", () -> server.profile("demo").endsWith("|2"));
        assertEquals("女", value(info, R.id.rlSex));

        // avatar from the album (the picker screen hands back a picture's path)
        click(info, R.id.ivSelfAvatar);
        clickText(info, "从相册选择");
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(QDSelectPhotoActivity_.class.getName(), pick.getComponent().getClassName());
        File picture = picture(new File(app.getCacheDir(), "album.png"));
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", picture.getPath()));
        // split takes a regular expression, so | is escaped; the wait ends when the avatar field
        // is no longer empty.
        waitFor("the album avatar saved", () -> server.profile("demo").split("\\|")[1].length() > 0);
        final String albumAvatar = server.profile("demo").split("\\|")[1];

        // avatar from the camera (the camera writes the picture where the intent says)
        click(info, R.id.ivSelfAvatar);
        clickText(info, "拍照");
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a picture into ICON_PATH under the output URI's last segment, the file the app
        // reads back as the camera's photo.
        picture(new File(QDStorePath.ICON_PATH, output.getLastPathSegment()));
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        waitFor("the camera avatar saved", () -> !server.profile("demo").split("\\|")[1].equals(albumAvatar));

        // the screen is recreated while the camera is open (low memory): its result still saves the avatar
        final String cameraAvatar = server.profile("demo").split("\\|")[1];
        click(info, R.id.ivSelfAvatar);
        clickText(info, "拍照");
        output = shadowOf(app).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(QDStorePath.ICON_PATH, output.getLastPathSegment()));
        Bundle saved = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(info, saved);
        // The rebuilt screen gets the result with request code 1000 and no data intent, so it has
        // only its restored state and the file on disk to find the photo.
        Robolectric.buildActivity(QDSelfInfoActivity_.class).setup(saved).get().onActivityResult(1000, Activity.RESULT_OK, null);
        waitFor("the avatar saved after the restart", () -> !server.profile("demo").split("\\|")[1].equals(cameraAvatar));
        // The nickname set earlier survives all the avatar changes.
        assertTrue(server.profile("demo").startsWith("Demo Two|"));
    }

    /**
     * Reads the tvContent text inside the given row of the screen.
     */
    private static String value(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.tvContent)).getText().toString();
    }

    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Writes a blank 64×48 RGB PNG; the parent directories are created first so the write has
        // a place to go.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
