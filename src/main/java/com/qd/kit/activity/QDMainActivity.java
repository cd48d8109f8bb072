/*
 * Hosts the app's main screen: a three-page ViewPager (messages, contacts, self) under a tab bar
 * with unread badges, and a title bar whose title and right-hand button change with the page.
 * initFragments builds the pages at startup if the client is already online. Otherwise they are
 * built later from the login callbacks this activity registers for: on completion, or after a
 * login failure that does not send the user to the login screen. onResume starts a reload whenever
 * the client is offline. Tab clicks and page swipes both restyle the tabs, and the title text
 * doubles as state: a "(未登录)" suffix on the message title marks an offline session. A create-group
 * choice from the popup returns through request 1005 to createGroup.
 */
package com.qd.kit.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.callback.QDLoginCallBack;
import com.eldanix.base.callback.QDLoginCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.model.QDSystemOption;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.application.QDApplication;
import com.qd.kit.fragment.QDBaseFragment;
import com.qd.kit.fragment.QDContactFragment;
import com.qd.kit.fragment.QDContactFragment_;
import com.qd.kit.fragment.QDMsgFragment;
import com.qd.kit.fragment.QDMsgFragment_;
import com.qd.kit.fragment.QDSelfFragment;
import com.qd.kit.fragment.QDSelfFragment_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FragmentAdapter;
import unnamed.AppUtils;
import unnamed.SessionHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

// 主页
public class QDMainActivity extends QDBaseActivity implements QDLoginCallBack {

    /**
     * Bound from the layout by QDMainActivity_ before initViews runs; titleBar4 is the container
     * handed to findViews before titleView or subtitleView are used.
     */
    View titleBar4;
    ViewPager viewPager;
    TextView msgTab, contactTab, selfTab;
    TextView msgBadge, contactBadge;

    /**
     * Filled from string and colour resources by QDMainActivity_ before super.onCreate, so they
     * are set when initViews reads them. msgTabTitle is also compared with titleView's text to
     * tell which page and login state the title shows.
     */
    String msgTabTitle;
    String contactTabTitle;
    String selfTabTitle;
    int selectedColor;
    int normalColor;

    /**
     * Pages in pager order: index 0 messages, 1 contacts, 2 self. Each initFragments call replaces
     * this list and the three fragment fields with new instances.
     */
    private List<QDBaseFragment> fragments;
    private FragmentAdapter pagerAdapter;
    private QDMsgFragment msgFragment;
    private QDContactFragment contactFragment;
    private QDSelfFragment selfFragment;

    // 防止意外操作时，丢失当前的位置
    private int currentTabIndex;

    /**
     * Gives the status bar and title bar the same colour and shows the message title with the
     * create-group button. It attaches the pages only if the client is already online; otherwise
     * the pager has no adapter until onComplete or a non-fatal onLoginFailed calls initFragments.
     */
    public void initViews() {
        Window w = getWindow();
        w.setStatusBarColor(Color.parseColor("#2BA8DA"));

        View decorView = getWindow().getDecorView();
        // Passing 0 clears every system-UI visibility flag on the decor view, restoring the
        // default status and navigation bar appearance.
        decorView.setSystemUiVisibility(0);
        titleBar4.setBackgroundColor(Color.parseColor("#2BA8DA"));
        findViews(titleBar4);
        titleBar.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        titleView.setText(msgTabTitle);
        titleView.setTextColor(Color.WHITE);
        subtitleView.setBackgroundResource(R.drawable.create_group);
        subtitleView.setVisibility(View.VISIBLE);
        if (QDClient.getInstance().isOnline()) {
            QDClient.getInstance().fetchOfflineMessage();
            initFragments();
        }
        SessionHelper.init(context);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title is compared first so work already done by onClick is not repeated.
                // Tapping the contacts tab sets titleView to contactTabTitle before
                // setCurrentItem(1), so the position-1 check here sees a matching title and skips.
                // The messages tab click does not set the title, so position 0 arrives with a
                // different title and is handled here. An offline title such as msgTabTitle +
                // "(未登录)" also fails the equality check, so it is re-applied.
                String currentTitle = titleView.getText().toString();
                if (position == 0 && !currentTitle.equalsIgnoreCase(msgTabTitle)) {
                    resetTabColors();
                    setTabStyle(msgTab, selectedColor, R.mipmap.tab_msg_selected);
                    // The suffix marks an offline session; onLoginSuccess removes it, while
                    // onLoginFailed and onLostConnect add it only when the plain message title is
                    // showing.
                    if (QDClient.getInstance().isOnline()) {
                        titleView.setText(msgTabTitle);
                    } else {
                        titleView.setText(msgTabTitle + "(未登录)");
                    }
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setBackgroundResource(R.drawable.create_group);
                }
                if (position == 1 && !currentTitle.equalsIgnoreCase(contactTabTitle)) {
                    resetTabColors();
                    setTabStyle(contactTab, selectedColor, R.mipmap.tab_contact_selected);
                    titleView.setText(contactTabTitle);
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setBackgroundResource(R.mipmap.add_contact);
                }
                if (position == 2 && !currentTitle.equalsIgnoreCase(selfTabTitle)) {
                    resetTabColors();
                    setTabStyle(selfTab, selectedColor, R.mipmap.tab_self_selected);
                    titleView.setText(selfTabTitle);
                    subtitleView.setVisibility(View.GONE);
                }
            }
        });
        // Registers this activity for login events; onComplete and onLoginFailed are where the
        // loading dialog from reconnectIfOffline is hidden and the pages get built.
        QDLoginCallBackManager.getInstance().setLoginCallBack(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so an offline client triggers a reload each
        // time the screen returns to the foreground.
        reconnectIfOffline();
        AppUtils.onActivityResume(this);
    }

    /**
     * Creates fresh fragments and a new adapter on every call, so each login completion replaces
     * the pages. An offscreen limit of 3 with three pages keeps all of them alive while swiping.
     * The fragment order must match the indices used by onClick and onPageSelected.
     */
    private void initFragments() {
        msgFragment = new QDMsgFragment_();
        contactFragment = new QDContactFragment_();
        selfFragment = new QDSelfFragment_();

        fragments = new ArrayList<>();
        fragments.add(msgFragment);
        fragments.add(contactFragment);
        fragments.add(selfFragment);

        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Receives clicks from the three tabs and the subtitle button, wired in QDMainActivity_. A tab
     * branch does nothing when its page is already current. Otherwise it highlights that tab,
     * stores the index in currentTabIndex for reconnectIfOffline, and switches the page, which
     * then fires onPageSelected. The subtitle opens the add menu on page 0 and the friend search
     * elsewhere; it is hidden on page 2, so the else branch is reached from page 1.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_tab:
                if (viewPager.getCurrentItem() != 0) {
                    resetTabColors();
                    setTabStyle(msgTab, selectedColor, R.mipmap.tab_msg_selected);
                    subtitleView.setBackgroundResource(R.drawable.create_group);
                    subtitleView.setVisibility(View.VISIBLE);
                    currentTabIndex = 0;
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.contact_tab:
                if (viewPager.getCurrentItem() != 1) {
                    resetTabColors();
                    setTabStyle(contactTab, selectedColor, R.mipmap.tab_contact_selected);
                    titleView.setText(contactTabTitle);
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setBackgroundResource(R.mipmap.add_contact);
                    currentTabIndex = 1;
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.self_tab:
                if (viewPager.getCurrentItem() != 2) {
                    resetTabColors();
                    setTabStyle(selfTab, selectedColor, R.mipmap.tab_self_selected);
                    titleView.setText(selfTabTitle);
                    subtitleView.setVisibility(View.GONE);
                    currentTabIndex = 2;
                    viewPager.setCurrentItem(2);
                }
                break;
            case R.id.subtitle:
                if (viewPager.getCurrentItem() == 0) {
                    // The menu offers the code scanner, so camera permission is checked first.
                    // Without it only the permission request is made and no menu appears, so the
                    // user taps again after granting.
                    if (AndPermission.hasPermissions(context, Permission.Group.CAMERA)) {
                        showPopupMenu(subtitleView);
                    } else {
                        AppUtils.requestPermissions(context, Permission.Group.CAMERA);
                    }
                } else {
                    QDSearchFriendActivity_.newIntentBuilder(context).start();
                }
                break;
        }
    }

    /**
     * Puts all three tabs in their unselected style so the caller can then highlight exactly one.
     */
    private void resetTabColors() {
        setTabStyle(msgTab, normalColor, R.mipmap.tab_msg_unselect);
        setTabStyle(contactTab, normalColor, R.mipmap.tab_contact_unselect);
        setTabStyle(selfTab, normalColor, R.mipmap.tab_self_unselect);
    }

    private void setTabStyle(TextView tab, int color, int icon) {
        tab.setTextColor(color);
        // The icon goes in the top slot of (left, top, right, bottom), drawn at its intrinsic
        // size; 0 leaves the other slots empty.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    /**
     * Needs initFragments to have run, since msgFragment is assigned only there.
     */
    public void refreshMessages() {
        msgFragment.refresh();
    }

    public void setMsgBadge(int num) {
        setBadgeCount(msgBadge, num);
    }

    public void setContactBadge(int num) {
        setBadgeCount(contactBadge, num);
    }

    /**
     * Shows the badge only for positive counts and caps the text at two digits: 5 shows "5", 99
     * shows "99", 100 shows "99+", and 0 or a negative count hides it.
     */
    private void setBadgeCount(TextView badge, int num) {
        if (num > 0) {
            badge.setVisibility(View.VISIBLE);
            if (num > 99) {
                badge.setText("99+");
            } else {
                badge.setText(num + "");
            }
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Drops a focusable popup below the anchor with scan, add-friend and create-group entries;
     * each entry dismisses the popup and opens another screen. Create group starts the selection
     * screen for result 1005 with isMuTli set, which QDMainActivity_.onActivityResult passes to
     * createGroup. The window is dimmed to 0.8 while the popup is up and set back to 1 by the
     * dismiss listener, however the popup closes.
     */
    private void showPopupMenu(View anchor) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupmenu, null);
        TextView scanCode = contentView.findViewById(R.id.scan_code);
        TextView addFriend = contentView.findViewById(R.id.add_friend);
        TextView createGroup = contentView.findViewById(R.id.create_group);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                QDSelectionActivity_.builder(context)
                        .extra("isMuTli", true)
                        .startForResult(1005);
            }
        });
        scanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QDScanCodeZxingActivity.class);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QDSearchActivity_.newIntentBuilder(context).extra("searchMode", 0).start();
                mPopWindow.dismiss();
            }
        });
        // 设置触摸外部监听
        mPopWindow.setTouchable(true);
        mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.showAsDropDown(anchor);
        // 设置背景颜色变暗
        setWindowAlpha(0.8f);
    }

    /**
     * Returns the pager to the page saved by the last tab click and shows the loading dialog. It
     * then rebuilds the connection option before reload, so the reconnect uses the saved login
     * details; the dialog is hidden by onComplete or onLoginFailed.
     */
    private void reconnectIfOffline() {
        if (!QDClient.getInstance().isOnline()) {
            viewPager.setCurrentItem(currentTabIndex);
            getLoadingDialog().showLoading();
            configureClientOption();
            QDClient.getInstance().reload();// 重新登录
        }
    }

    /**
     * Copies domain, server and port from the saved login info into a new option. Push type 1 or 2
     * selects the matching push ID from the application object; any other push type leaves the
     * push fields unset.
     */
    private void configureClientOption() {
        QDSystemOption option = new QDSystemOption();
        option.setDomain(QDLoginInfo.getInstance().getDomain());
        option.setServer(QDLoginInfo.getInstance().getLoginServer());
        option.setPort(QDLoginInfo.getInstance().getLoginPort());
        option.setEntry(true);
        option.setLoginFlag(2);
        if (AppUtils.getPushType() == 1) {
            option.setPushId(((QDApplication) getApplication()).getTypeOnePushId());
            option.setPushType(AppUtils.getPushType());
        } else if (AppUtils.getPushType() == 2) {
            option.setPushId(((QDApplication) getApplication()).getTypeTwoPushId());
            option.setPushType(AppUtils.getPushType());
        }
        QDClient.getInstance().setOption(option);
    }

    /**
     * Completes the create-group flow started from the popup, and a cancelled selection returns
     * without a request. The selected accounts are sent as a JSON array under "members", for
     * example ["a","b"], and omitted when the list is empty. accountList must not be null, since
     * size() is called on it. The loading dialog shown here is hidden on both success and error.
     */
    public void createGroup(int resultCode, ArrayList<String> accountList, String groupName) {
        if (resultCode != RESULT_OK) {
            return;
        }
        Map<String, String> options = new HashMap<String, String>();
        options.put("is_public", "0");
        options.put("is_request", "0");
        if (accountList.size() != 0) {
            String members = QDGson.getGson().toJson(accountList);
            options.put("members", members);
        }
        getLoadingDialog().showLoading();
        QDClient.getInstance().getGroupManager().createGroup(groupName, options,
                new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onGroupCreated((QDGroup) o);
                    }

                    @Override
                    public void onError(String msg) {
                        getLoadingDialog().hideLoading();
                        QDUtil.showToast(context, msg);
                    }

                    public void onGroupCreated(QDGroup qdGroup) {
                        getLoadingDialog().hideLoading();
                    }
                });
    }

    /**
     * Sends the user to the home screen instead of calling super, so back does not finish this
     * activity and it stays in its task.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    public void onProcess(String msg) {
    }

    /**
     * Only the offline form of the message title is reset; the contact and self titles carry no
     * login state.
     */
    @Override
    public void onLoginSuccess() {
        if (titleView.getText().toString().equalsIgnoreCase(msgTabTitle + "(未登录)")) {
            titleView.setText(msgTabTitle);
        }
    }

    /**
     * Hides the loading dialog from reconnectIfOffline, marks the title offline if the plain
     * message title is showing, and toasts the text for the code. Codes 931, 10086, 208 and 14
     * clear and save the login flag and open the login screen in a fresh task. Any other code
     * still builds the pages while offline.
     */
    @Override
    public void onLoginFailed(int code, String msg) {
        getLoadingDialog().hideLoading();
        if (titleView.getText().toString().equalsIgnoreCase(msgTabTitle)) {
            titleView.setText(msgTabTitle + "(未登录)");
        }
        QDUtil.showToast(context, AppUtils.getErrorMessage(context, code));
        if (code == 931
                || code == 10086
                || code == 208
                || code == 14) {
            QDLoginInfo.getInstance().setLogin(false);
            QDLoginInfo.getInstance().save();
            QDLoginActivity_.newIntentBuilder(this)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        } else {// 登录失败，仍然显示聊天界面
            initFragments();
        }
    }

    /**
     * Final step of a reload: fetches offline messages, hides the loading dialog and rebuilds the
     * pages, then shows page 0. The page restored by reconnectIfOffline is therefore replaced by
     * the messages page.
     */
    @Override
    public void onComplete() {
        QDClient.getInstance().fetchOfflineMessage();
        getLoadingDialog().hideLoading();
        initFragments();
        viewPager.setCurrentItem(0);
    }

    /**
     * Marks the message title offline only while the plain message title is shown; other titles
     * are left alone.
     */
    @Override
    public void onLostConnect() {
        if (titleView.getText().toString().equalsIgnoreCase(msgTabTitle)) {
            titleView.setText(msgTabTitle + "(未登录)");
        }
    }

    /**
     * Writes nothing to outState and skips super, so no view or fragment state is saved for
     * recreation.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
