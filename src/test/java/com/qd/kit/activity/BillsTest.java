/*
 * Seeds 25 income bills and one expense for a wallet user, opens the bills screen from the self
 * tab and pages through it. The first page holds 20 bills. A pull-up after scrolling to the end
 * loads the remaining 6, and that short page turns pulling off. Rows are compared by their texts
 * with the dates stripped, and one bill is opened in detail with its time and bill number masked.
 */
package com.qd.kit.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;

import org.junit.Test;

/**
 * The bills of the last 30 days from the self tab (userpayment, 20 a page; pulling
 * up at the end loads the next page, and a short page ends the paging), and one bill in detail.
 */
public class BillsTest extends WalletTestBase {

    @Test
    public void bills() throws Exception {
        QDMainActivity_ main = walletUser("alice", "13800000001");
        for (int i = 1; i <= 25; i++) {
            // Amounts are in cents: bill i is i * 100, so 充值25 shows +25.00. The true flag shows
            // with a plus sign and false with a minus, as 1250 shows -12.50.
            server.addBill("alice", "110001", "充值" + i, i * 100, true);
        }
        server.addBill("alice", "202000", "提现", 1250, false);

        click(main, R.id.item_check);
        final QDWalletBalanceActivity_ bills = waitForScreen(QDWalletBalanceActivity_.class);
        final PullToRefreshListView pull = bills.findViewById(R.id.wallet_balance_list);
        final ListView list = pull.getRefreshableView();

        // 22 is 20 bills plus two rows that are not bills; the bills start at row 1.
        waitFor("the first page", () -> list.getAdapter().getCount() == 20 + 2);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, pull.getMode());
        // The newest bill comes first. The expense was added last, so it is row 1, and 充值25
        // follows. The regex drops any bracketed text that starts with a four-digit year.
        assertEquals("[提现][-12.50]", textOf(list.getAdapter().getView(1, null, list)).replaceAll("\\[\\d{4}-.*?\\]", ""));
        assertEquals("[充值25][+25.00]", textOf(list.getAdapter().getView(2, null, list)).replaceAll("\\[\\d{4}-.*?\\]", ""));

        // Scrolls half the list's height at a time, at most 20 times, until the last row is
        // visible, so the pull starts at the list's end.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        pullUp(pull);
        // The list now holds 26 bills, 20 plus the 6 left. A page shorter than 20 ends the paging,
        // so the mode becomes DISABLED.
        waitFor("the second page", () -> list.getAdapter().getCount() == 26 + 2);
        assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());
        // Row 26 is the last and oldest bill, 充值1 at 100 cents.
        assertEquals("[充值1][+1.00]", textOf(list.getAdapter().getView(26, null, list)).replaceAll("\\[\\d{4}-.*?\\]", ""));

        clickRow(list, 1);
        QDWalletBalanceDetailActivity_ detail = next(QDWalletBalanceDetailActivity_.class);
        String shown = textOf(detail.findViewById(android.R.id.content));
        // Date-time text becomes [T] and a bill number of PB plus digits becomes [B], so the
        // expected text does not depend on when the test runs.
        assertEquals("[收支明细][提现][-12.50][类型][支出][时间][T][交易单号][B]",
                shown.replaceAll("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]", "[T]").replaceAll("\\[PB\\d+\\]", "[B]"));
    }

    /** A finger pulling the list up from its end. */
    private static void pullUp(PullToRefreshListView pull) {
        // All events share one down time, and their event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        float bottom = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        // Moves the finger upward in 20-pixel steps, from 10 pixels above the bottom to 10 pixels
        // from the top.
        for (float y = bottom - 20; y > 10; y -= 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10, 0));
        idle();
    }
}
