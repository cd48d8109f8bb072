/*
 * Sends a picked file, checks what the friend receives, checks three refused files, and receives
 * and opens a file from the friend. Each pick goes through the more panel into the file screen and
 * hands its result back to the chat with the captured request. The test files are written to the
 * app file path first, with sizes on both sides of the login's file limit. The incoming file is
 * tapped twice: the first tap downloads it into the message file path and the second opens it with
 * a viewer intent.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldanix.base.config.QDStorePath;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A file picked in QDFileActivity (result 1001) is uploaded (common/upload) and
 * sent; the chat shows its name and size, and the friend gets the same bytes. An empty file, one
 * without an extension and one over the login's file limit are refused with the chat's message.
 * A file the friend sends is downloaded on a tap and then opened.
 */
public class FileMessageTest extends ChatTestBase {

    @Test
    public void sendAndReceiveFiles() throws Exception {
        server.addAccount("alice", "alice123", "Alice", "");
        server.addAccount("bob", "bob123", "Bob", "");
        server.makeFriends("alice", "bob");
        // The files below straddle this limit: report.pdf is 2048, and big.zip is 5000 and is
        // refused.
        server.setFileLimit(4096);
        final ChatPeer bob = peer("bob", "bob123");
        final QDMainActivity_ main = logIn("alice", "alice123");
        bob.sendText("alice", "send me the report");
        final QDPersonChatActivity_ chat = openChat(main, "send me the report", QDPersonChatActivity_.class);
        final ListView messages = ((PullToRefreshListView) chat.findViewById(R.id.lv_demo_list)).getRefreshableView();

        // The 2048 bytes show as "2.00KB" in the chat (2048 / 1024 = 2).
        byte[] report = new byte[2048];
        Arrays.fill(report, (byte) 'r');
        write(QDStorePath.APP_FILE_PATH + "report.pdf", report);
        write(QDStorePath.APP_FILE_PATH + "empty.txt", new byte[0]);
        write(QDStorePath.APP_FILE_PATH + "README", new byte[10]);
        write(QDStorePath.APP_FILE_PATH + "big.zip", new byte[5000]);

        pick(chat, "report.pdf");
        // Waits until Bob's most recent received message has type "file", not just any message.
        waitFor("bob gets the file", () -> !bob.received().isEmpty()
                && "file".equals(bob.received().get(bob.received().size() - 1).get("type").getAsString()));
        JsonObject file = bob.received().get(bob.received().size() - 1).getAsJsonObject("file");
        assertEquals("report.pdf", file.get("name").getAsString());
        // The url in Bob's copy must serve exactly the bytes that were picked.
        assertArrayEquals(report, bob.download(file.get("url").getAsString()));
        assertTrue(shows(chat, "report.pdf"));
        assertTrue(shows(chat, "2.00KB"));
        // "已发送" in the row marks the upload and the send as done.
        waitFor("shown as sent", () -> findText(rowOf(chat, messages, "report.pdf"), "已发送") != null);

        // An empty file, a name without an extension and an oversized file are each refused with
        // their own toast.
        pick(chat, "empty.txt");
        assertEquals("不能发送空文件", latestToast());
        pick(chat, "README");
        assertEquals("无法识别的文件类型", latestToast());
        pick(chat, "big.zip");
        assertEquals("文件过大，无法发送", latestToast());
        // The refused large file must not leave a row in the chat.
        assertNull(rowOf(chat, messages, "big.zip"));

        byte[] minutes = "minutes of the meeting".getBytes("UTF-8");
        // Bob uploads the bytes first and then sends a file message that refers to the upload.
        bob.sendFile("alice", "file", "[文件]", bob.upload("minutes.txt", minutes));
        waitFor("bob's file in the chat", () -> rowOf(chat, messages, "minutes.txt") != null);
        View bubble = findText(rowOf(chat, messages, "minutes.txt"), "minutes.txt");
        // Walks up from the name's text view to the view directly inside a FrameLayout, which is
        // the one that takes the tap.
        while (!(bubble.getParent() instanceof android.widget.FrameLayout)) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        // A downloaded file is saved under the message file path with its own name.
        final File saved = new File(QDStorePath.MSG_FILE_PATH, "minutes.txt");
        waitFor("the file downloaded", () -> findText(rowOf(chat, messages, "minutes.txt"), "已下载") != null);
        assertArrayEquals(minutes, Files.readAllBytes(saved.toPath()));
        // The second tap, after the download, opens the file; a .txt name gives the text/plain
        // type.
        bubble.performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
    }

    /** More panel, "文件", then the file's row in the file screen, whose result comes back to the chat. */
    private void pick(QDPersonChatActivity_ chat, String name) throws Exception {
        // Opens the more panel; the parent of the "文件" label is the tappable item.
        click(chat, R.id.voice_switch_icon);
        ((View) findText(chat, "文件").getParent()).performClick();
        Intent request = started(QDFileActivity_.class);
        QDFileActivity_ files = open(QDFileActivity_.class, request);
        ListView list = files.findViewById(R.id.file_list);
        View fileRow = rowOf(files, list, name);
        list.performItemClick(fileRow, list.getPositionForView(fileRow), 0);
        // Hands the file screen's result back to the chat with the start intent kept above as the
        // request.
        returnResult(chat, request, files);
    }

    /**
     * Overwrites the file if it exists; the folder must already exist.
     */
    private static void write(String path, byte[] data) throws Exception {
        Files.write(new File(path).toPath(), data);
    }
}
