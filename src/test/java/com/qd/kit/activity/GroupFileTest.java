/*
 * Exercises the group file screen for a group demo owns, reached through contacts, my groups, the
 * chat and the group settings. The file picker is not run: its intent is caught and answered with
 * a file written to the cache directory. The upload is then checked in both the server's file list
 * and the screen's list. A download is first pointed at a closed port to check that the wait
 * dialog goes away on failure. The real server is then restored for a download that opens the
 * file, and finally the swipe menu deletes it.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.eldanix.base.model.QDLoginInfo;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;

/**
 * Group files (QDGroupFileActivity): upload a picked file (QDFileActivity hands back the file), list,
 * download and open, delete.
 */
public class GroupFileTest extends AppTestBase {

    @Test
    public void uploadOpenAndDeleteFile() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        final String alpha = server.createGroup("demo", "Alpha", "bob");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        clickRow(fragment(main, QDContactFragment.class).getView().<ListView>findViewById(R.id.list_view), 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);
        // Alpha is owned by demo, so it is row 0 of tab 1 (created).
        clickRow(GroupListTest.page(groups.<ViewPager>findViewById(R.id.view_pager), 1), 0);
        QDGroupChatActivity_ chat = waitForScreen(QDGroupChatActivity_.class);
        click(chat, R.id.rightView);
        QDGroupSettingActivity_ settings = waitForScreen(QDGroupSettingActivity_.class);
        click(settings, R.id.group_setting_file);
        QDGroupFileActivity_ files = waitForScreen(QDGroupFileActivity_.class);
        final ListView list = files.findViewById(R.id.listView);
        settle();
        // The earlier settle lets the first file list load before the test checks that it is
        // empty.
        assertEquals(0, list.getAdapter().getCount());

        // upload a file the picker hands back
        click(files, R.id.rightView);
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(QDFileActivity_.class.getName(), pick.getComponent().getClassName());
        File doc = new File(app.getCacheDir(), "plan.txt");
        FileOutputStream out = new FileOutputStream(doc);
        out.write("the plan".getBytes("UTF-8"));
        out.close();
        // Answers the picker intent with the file under the "selectedFile" extra, as the picker
        // screen would.
        shadowOf(files).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectedFile", doc));
        waitFor("the file listed", () -> list.getAdapter().getCount() == 1);
        // The upload is checked on the server as well as on screen.
        assertTrue(fileList(alpha).contains("plan.txt"));
        assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("plan.txt"));

        // a download that cannot reach the file server ends the wait
        String fileServer = QDLoginInfo.getInstance().getWebFileServer();
        // Binding port 0 gets a free port from the system. Closing it at once leaves a port
        // nothing listens on, so the download connection is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        QDLoginInfo.getInstance().setWebFileServer("http://127.0.0.1:" + closed.getLocalPort());
        // Advances the main looper by one second before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickRow(list, 0);
        final Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor("the wait closed", () -> {
            // Each poll moves the main looper clock on by 250 ms, so delayed main-thread work,
            // including closing the dialog, can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return !wait.isShowing();
        });
        // The real file server is put back so the next download can reach it.
        QDLoginInfo.getInstance().setWebFileServer(fileServer);

        // download and open it
        clickRow(list, 0);
        final Intent[] view = new Intent[1];
        // The array holds the intent the lambda finds, since a lambda can only write into an
        // effectively final holder. Reading the next started intent also takes it off the queue.
        waitFor("the file opened", () -> (view[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        // The text/plain type matches the .txt name of the uploaded file.
        assertEquals("text/plain", view[0].getType());

        // delete it from the swipe menu
        SwipeMenuLayout row = (SwipeMenuLayout) list.getAdapter().getView(0, null, list);
        // The row is opened so that its menu views exist; child 0 of the menu is the delete item.
        row.open();
        row.getMenuView().getChildAt(0).performClick();
        waitFor("the file deleted", () -> !fileList(alpha).contains("plan.txt"));
        waitFor("the row removed", () -> list.getAdapter().getCount() == 0);
    }

    private String fileList(String gid) {
        // Returns the server's raw file-list response; the test only searches it for a name.
        return server.api("groups/file_list", "group_id", gid);
    }
}
