/*
 * Sets up two groups with different join rules: bob's Beta needs no approval, and demo's Alpha has
 * approval switched on. Demo searches Beta by its id, applies and is added at once, with no
 * pending application left behind. Carol's application to Alpha is posted straight to the server
 * API. It shows as a badge on the contacts list's first row, and accepting it on the requests
 * screen adds Carol and marks the row answered.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.AppTestBase;
import com.qd.kit.R;
import com.qd.kit.fragment.QDContactFragment;

import org.junit.Test;

/**
 * Search a group (QDSearchActivity mode 1) and apply to join it (QDAddGroupActivity): with no
 * approval needed the applicant joins at once; as the owner of a group that needs it, accept an application in
 * the requests screen.
 */
public class JoinGroupTest extends AppTestBase {

    @Test
    public void applyAndAccept() throws Exception {
        server.addAccount("demo", "demo123", "Demo", "13800000000");
        server.addAccount("bob", "bob123", "Bob", "13900000001");
        server.addAccount("carol", "carol123", "Carol", "13900000002");
        String beta = server.createGroup("bob", "Beta");
        String alpha = server.createGroup("demo", "Alpha");
        server.setJoinApproval(alpha, true);
        QDMainActivity_ main = logIn("demo", "demo123");
        click(main, R.id.contact_tab);
        final ListView contacts = fragment(main, QDContactFragment.class).getView().findViewById(R.id.list_view);
        // Row 1 of the contacts list opens the groups screen. Row 0, used later, opens the
        // requests screen.
        clickRow(contacts, 1);
        QDGroupActivity_ groups = waitForScreen(QDGroupActivity_.class);

        // apply to join Beta, which needs no approval
        click(groups, R.id.search_view);
        QDSearchActivity_ search = waitForScreen(QDSearchActivity_.class);
        EditText input = search.findViewById(R.id.searchInput);
        // The search text is the group id returned by createGroup. The search is started through
        // the IME search action rather than a button.
        input.setText(beta);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = ((PullToRefreshListView) search.findViewById(R.id.list_searchResult)).getRefreshableView();
        // The results list has header and footer views, so the first result sits at index
        // getHeaderViewsCount. "Found" means the list has more rows than its headers plus footers.
        final int first = results.getHeaderViewsCount();
        waitFor("the group found", () -> results.getAdapter().getCount() > first + results.getFooterViewsCount());
        assertTrue(textOf(results.getAdapter().getView(first, null, results)).contains("Beta"));
        clickRow(results, first);
        QDAddGroupActivity_ add = waitForScreen(QDAddGroupActivity_.class);
        // Square brackets around the shown name are removed before comparing.
        assertEquals("Beta", textOf(add.findViewById(R.id.profile_name)).replaceAll("[\\[\\]]", ""));
        type(add, R.id.group_apply_message, "let me in");
        click(add, R.id.btn_send_request);
        waitFor("demo in Beta at once", () -> server.group(beta).contains("demo:0"));
        // With no approval needed, the application is not left pending.
        assertFalse(server.hasApplied(beta, "demo"));
        waitFor("the form closed", add::isFinishing);

        // Carol applies to Alpha, which needs approval; its owner accepts
        server.api("groups/request", "group_id", alpha, "account", "carol", "request_reason", "hello");
        // The badge "[1]" appears in the text of the first contacts row once Carol's application
        // arrives.
        waitFor("the request badge", () -> textOf(contacts.getAdapter().getView(0, null, contacts)).contains("[1]"));
        clickRow(contacts, 0);
        QDFriendApplyActivity_ applies = waitForScreen(QDFriendApplyActivity_.class);
        final ListView list = applies.findViewById(R.id.listView);
        String row = textOf(list.getAdapter().getView(0, null, list));
        assertTrue(row, row.contains("Carol") && row.contains("Alpha") && row.contains("hello"));
        // The accept button is clicked on a row view built from the adapter, so the later wait
        // rebuilds row 0 to read its new state, "已同意".
        list.getAdapter().getView(0, null, list).findViewById(R.id.bt_accept).performClick();
        waitFor("Carol in Alpha", () -> server.group(alpha).contains("carol:0"));
        waitFor("the row answered", () -> textOf(list.getAdapter().getView(0, null, list)).contains("已同意"));
    }
}
