/*
 * Logs in as one of three stub accounts and sends friend requests two ways from the search hub,
 * which is reached through the contact tab's subtitle. The mobile search first submits an empty
 * key, then Bob's number, opens his row and sends a request with a message. The QR path hands the
 * capture fragment a decoded card twice: once for Carol and once for an account the server lacks.
 * Requests are confirmed on the server's side, except the refusal, which shows as a toast and
 * leaves the add screen open.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;

/**
 * Add a friend by mobile search (QDSearchFriendActivity, QDSearchActivity mode 0,
 * QDAddFriendActivity) and by QR code (QDScanCodeZxingActivity, the scanner stand-in hands it the decoded text);
 * an empty search key and a request to an unknown account show the code's messages.
 */
public class AddFriendTest extends AppTestBase {

    @Test
    public void addFriendBySearchAndByQrCode() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        click(main, R.id.subtitle);
        QDSearchFriendActivity_ hub = waitForScreen(QDSearchFriendActivity_.class);
        // The hub shows the user's own mobile with its middle four digits masked, so 13800000000
        // shows as 138****0000.
        assertTrue(textOf(hub.findViewById(R.id.text_showMobile)).contains("138****0000"));

        // by mobile number
        click(hub, R.id.layout_searchMobile);
        QDSearchActivity_ search = waitForScreen(QDSearchActivity_.class);
        EditText input = search.findViewById(R.id.searchInput);
        // Submitting through the keyboard's search action with an empty field checks the guard
        // before any request goes out.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("请输入搜索内容", latestToast());
        input.setText("13900000001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = ((PullToRefreshListView) search.findViewById(R.id.list_searchResult)).getRefreshableView();
        // The pull-to-refresh list carries header and footer views. The first result sits at the
        // header count, and a result exists only once the count exceeds headers plus footers.
        final int first = results.getHeaderViewsCount();
        waitFor("the search result", () -> results.getAdapter().getCount() > first + results.getFooterViewsCount());
        assertTrue(textOf(results.getAdapter().getView(first, null, results)).contains("Bob"));
        clickRow(results, first);
        QDAddFriendActivity_ add = waitForScreen(QDAddFriendActivity_.class);
        assertTrue(textOf(add.findViewById(R.id.profile_name)).contains("Bob"));
        type(add, R.id.friend_request_message, "Demo here");
        click(add, R.id.btn_send_request);
        // hasPendingRequest asks the stub server, so the request is known to have arrived there,
        // not only to have left the screen.
        waitFor("the request at Bob", () -> server.hasPendingRequest("demo", "bob"));

        // by QR code: a friend's card, then a card of an account the server does not know
        click(hub, R.id.layout_qrCode);
        QDScanCodeZxingActivity scan = waitForScreen(QDScanCodeZxingActivity.class);
        // handleDecode gets the text a scan would decode, here a JSON card whose id names the
        // account. The second argument is passed as null.
        fragment(scan, CaptureFragment.class).handleDecode("{\"id\":\"carol\",\"name\":\"Carol\",\"avatar\":\"\",\"app\":1}", null);
        add = waitForScreen(QDAddFriendActivity_.class);
        click(add, R.id.btn_send_request);
        waitFor("the request at Carol", () -> server.hasPendingRequest("demo", "carol"));

        // The hub was never finished, so its QR row can be clicked again. This card names an
        // account the stub does not have.
        click(hub, R.id.layout_qrCode);
        scan = waitForScreen(QDScanCodeZxingActivity.class);
        fragment(scan, CaptureFragment.class).handleDecode("{\"id\":\"nobody\",\"name\":\"Nobody\",\"avatar\":\"\",\"app\":1}", null);
        add = waitForScreen(QDAddFriendActivity_.class);
        click(add, R.id.btn_send_request);
        // String.valueOf keeps a null toast text from failing the contains check. The server's
        // refusal is matched as a substring.
        waitFor("the refusal", () -> String.valueOf(latestToast()).contains("账号不存在"));
        // A refused request keeps the add screen open.
        assertTrue(!add.isFinishing());
    }
}
