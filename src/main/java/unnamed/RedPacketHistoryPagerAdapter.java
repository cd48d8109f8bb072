/*
 * Shows two pages of red packet history: received at position 0 and sent at any other position.
 * Each page has a year subtitle, totals, and a list that grows by pull-up paging. instantiateItem
 * stores each page's views in fields, then loadReceiveData or loadSentData asks QDClient's red
 * packet manager for the current page and year. The result is bound into those views and into the
 * matching RedPacketHistoryAdapter. Page counters are kept per tab: a pull-up advances one, an
 * error steps it back, and picking a year in the shared dialog resets both to 1 and reloads both
 * tabs.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.constraint.Group;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.model.QDRedPacketHistoryMode;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;

import java.util.Calendar;

/**
 * 红包历史收入及发出列表的pager adapter
 */
public class RedPacketHistoryPagerAdapter extends PagerAdapter {

    private Context context;
    private String[] tabTitles;

    /**
     * Built once and reused; each subtitle tap sets its choice list and shows a new dialog from
     * it.
     */
    private AlertDialog.Builder yearDialogBuilder;


    private RedPacketHistoryAdapter receiveAdapter;
    private RedPacketHistoryAdapter sentAdapter;

    /**
     * Format string for the sent tab's count line, read once from resources and filled with the
     * count in bindSent.
     */
    private String sentCountFormat;

    private TextView receiveYearView;
    private TextView sentYearView;
    private TextView receiveAmountView;
    private TextView sentAmountView;
    private TextView receiveCountView;
    private TextView sentCountView;
    private TextView receiveBestLuckView;
    private PullToRefreshScrollView receiveScroll;
    private PullToRefreshScrollView sentScroll;

    /**
     * Next page number to request for each tab, starting at 1; page 1 replaces the list contents
     * and higher pages append to them.
     */
    private int sentPage = 1;
    private int receivePage = 1;

    /**
     * Index into years of the chosen year. It stays 0 (the current year) until the dialog reports
     * another choice, and it pre-checks that row when the dialog opens again.
     */
    private int selectedYearIndex;

    private String[] years;


    public RedPacketHistoryPagerAdapter(Context context, String[] tabTitles) {
        this.context = context;
        this.tabTitles = tabTitles;
        sentCountFormat = context.getResources().getString(R.string.red_packet_history_count);
        receiveAdapter = new RedPacketHistoryAdapter(context, true);
        sentAdapter = new RedPacketHistoryAdapter(context, false);
        initYearDialog();
    }

    private void initYearDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        yearDialogBuilder = new AlertDialog.Builder(context);
        yearDialogBuilder.setTitle("选择年份");
        // Six year labels from the current year back five years, newest first. With current year Y
        // the array is Y, Y-1 … Y-5, so index 0 is the current year, which both subtitles show at
        // first.
        years = new String[] {String.valueOf(currentYear),
                String.valueOf(currentYear - 1),
                String.valueOf(currentYear - 2),
                String.valueOf(currentYear - 3),
                String.valueOf(currentYear - 4),
                String.valueOf(currentYear - 5)};

    }

//==================================================
    // pager adapter methods
    //==================================================
    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The root of this layout is cast to PullToRefreshScrollView below, so the layout must
        // have that view as its root.
        View view = LayoutInflater.from(context).inflate(R.layout.pager_tb_envelope_history_detail, null);
        container.addView(view);

        TextView titleView = view.findViewById(R.id.tv_title);
        TextView subtitleView = view.findViewById(R.id.tv_subtitle);
        Group receiveTitleGroup = view.findViewById(R.id.group);
        ListView listView = view.findViewById(R.id.lv);
        final PullToRefreshScrollView scrollView = (PullToRefreshScrollView) view;
        // Only pulling from the end is enabled; the pull-down callback below is empty.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();

        // Position 0 fills the receive-side fields and every other position fills the sent-side
        // ones.
        if (position == 0) {
            receiveYearView = subtitleView;
            receiveAmountView = view.findViewById(R.id.tv_amount);
            receiveCountView = view.findViewById(R.id.tv_count);
            receiveBestLuckView = view.findViewById(R.id.tv_best_luck_count);
            receiveScroll = scrollView;
            // The year must be set here before loadReceiveData, which reads the year from this
            // view's text.
            receiveYearView.setText(years[0]);
            titleView.setText(R.string.red_packet_history_receive);
            receiveTitleGroup.setVisibility(View.VISIBLE);
            listView.setAdapter(receiveAdapter);
            loadReceiveData();
        } else {
            sentYearView = subtitleView;
            sentAmountView = view.findViewById(R.id.tv_amount);
            sentCountView = view.findViewById(R.id.tv_single_count);
            sentScroll = scrollView;
            sentYearView.setText(years[0]);
            titleView.setText(R.string.red_packet_history_sent);
            // INVISIBLE rather than GONE, so the receive-only group still takes its space in the
            // layout.
            receiveTitleGroup.setVisibility(View.INVISIBLE);
            sentCountView.setVisibility(View.VISIBLE);
            listView.setAdapter(sentAdapter);
            loadSentData();
        }

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before loading so the request asks for the next page;
                // onError undoes the step if the request fails.
                if (position == 0) {
                    receivePage++;
                    loadReceiveData();
                } else {
                    sentPage++;
                    loadSentData();
                }
                // The refresh indicator is closed after a fixed 1000 ms, whether or not the
                // request has returned.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.onRefreshComplete();
                    }
                }, 1000);
            }
        });

        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selectedYearIndex so the previously chosen year is shown
                // checked.
                yearDialogBuilder.setSingleChoiceItems(years, selectedYearIndex, yearClickListener);
                yearDialogBuilder.show();
            }
        });
        return view;
    }

    //==================================================
    // data loading methods
    //==================================================
    private void loadReceiveData() {
        // Requests one page for the year text currently in the receive subtitle; the callback
        // binds totals and rows, or shows the error message as a toast.
        QDClient.getInstance().getRedPacketManger().getReceiveData(receivePage, receiveYearView.getText().toString(),
                new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object mode) {
                        bindReceive((QDRedPacketHistoryMode) mode);
                    }

                    @Override
                    public void onError(String msg) {
                        QDUtil.showToast(context, msg);
                        // Step back so the next pull requests the same page again.
                        if (receivePage > 1) {
                            receivePage--;
                        }
                    }

                    public void bindReceive(QDRedPacketHistoryMode mode) {
                        double amount = mode.getAmount();
                        // The amount arrives in hundredths; for example, 1234 is shown as 12.34.
                        receiveAmountView.setText(String.format("%.2f", amount/100));
                        receiveCountView.setText(String.valueOf(mode.getCount()));
                        receiveBestLuckView.setText(String.valueOf(mode.getBestLuck()));
                        // The first page replaces the adapter's rows; later pages are appended to
                        // them.
                        if (receivePage == 1) {
                            receiveAdapter.setEnvelopes(mode.getList());
                        } else {
                            receiveAdapter.addEnvelopes(mode.getList());
                        }
                        // A page with fewer than 20 rows turns pulling off. No further page is
                        // then requested for this tab until a year change turns pulling back on.
                        if (mode.getList().size() < 20) {
                            receiveScroll.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
    }

    private void loadSentData() {
        // Same flow as loadReceiveData, but for the sent tab's page counter, subtitle and views.
        QDClient.getInstance().getRedPacketManger().getSentData(sentPage, sentYearView.getText().toString(),
                new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object mode) {
                        bindSent((QDRedPacketHistoryMode) mode);
                    }

                    @Override
                    public void onError(String msg) {
                        QDUtil.showToast(context, msg);
                        // Step back so the next pull requests the same page again.
                        if (sentPage > 1) {
                            sentPage--;
                        }
                    }

                    public void bindSent(QDRedPacketHistoryMode mode) {
                        double amount = mode.getAmount();
                        sentAmountView.setText(String.format("%.2f", amount/100));
                        sentCountView.setText(String.format(sentCountFormat, mode.getCount()));
                        SpannableString span = new SpannableString(sentCountView.getText().toString());
                        // Colours the formatted count text from offset 4 up to, but not including,
                        // its last character. For a 10-character text, characters 4 to 8 are
                        // coloured, so the offsets depend on how the format string is laid out.
                        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FC171D")), 4, sentCountView.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sentCountView.setText(span);
                        if (sentPage == 1) {
                            sentAdapter.setEnvelopes(mode.getList());
                        } else {
                            sentAdapter.addEnvelopes(mode.getList());
                        }
                        if (mode.getList().size() < 20) {
                            sentScroll.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                });
    }

    //==================================================
    // year dialog methods
    //==================================================
    private DialogInterface.OnClickListener yearClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Updates both tabs at once, so both pages must already be instantiated for their
            // views and scroll fields to be set.
            selectedYearIndex = which;
            receiveYearView.setText(years[which]);
            sentYearView.setText(years[which]);
            sentPage = 1;
            receivePage = 1;
            // Restores pulling that a short last page may have disabled, since paging restarts at
            // page 1 for the new year.
            receiveScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            sentScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            loadReceiveData();
            loadSentData();
            // The dialog is dismissed once both loads have started; their results arrive later
            // through their callbacks.
            dialog.dismiss();
        }
    };
}
