/*
 * Shows a friend's profile and the actions on it: editing the remark, starting a chat, sharing the
 * friend as a card, toggling the blacklist and deleting the friend. loadFriendInfo is called once
 * the layout is bound. It reads the friend from the local friend table by friendAccount, fills the
 * header and rows, and builds the remark and delete dialogs. It then asks the server for the
 * blacklist to set the checkbox icon. blackList mirrors that server list; the toggle reads it and
 * changes only after a server call succeeds. remarkText holds the displayed remark, which also
 * becomes the chat title.
 */
package com.qd.kit.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.callback.QDSessionCallBackManager;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.view.QDAlertView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.AvatarGenerator;
import unnamed.GlideHelper;
import com.google.gson.JsonObject;

public class QDUserDetailActivity extends QDBaseActivity {
    View headerView;
    ImageView avatarView;
    TextView nameView;
    View remarkRow;
    View shareCardRow;
    View blacklistRow;

    /**
     * Filled from the launching intent's friendAccount extra; every lookup and server call on this
     * screen uses it.
     */
    String friendAccount;
    String remarkHint;
    String deleteHint;
    String blackMessage;

    private QDFriend friend;
    private QDAlertView remarkDialog;
    private TextView remarkText;
    private TextView deleteItem;
    private TextView reportItem;
    private TextView blackItem;
    private ImageView blackIcon;
    /**
     * Accounts from the last blacklist fetch plus later successful adds and removes; recreated
     * empty on each loadFriendInfo.
     */
    private List<String> blackList;
    private QDAlertView deleteDialog;

    public void loadFriendInfo() {
        findViews(headerView);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setBackgroundResource(R.drawable.titlebar_radius_bg);

        blackList = new ArrayList<>();

        // Expects a stored friend for friendAccount, since its fields are read right away.
        friend = QDFriendDao.getInstance().getFriendByAccount(friendAccount);
        String avatar = friend.getIcon();
        // Name for the generated avatar: the nickname if set, else the account name.
        String nick = TextUtils.isEmpty(friend.getNickName()) ? friend.getName() : friend.getNickName();
        Bitmap defaultAvatar = AvatarGenerator.getInstance().createAvatar(context, friendAccount, nick);
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setImageBitmap(defaultAvatar);
        } else {
            // A stored icon is a path relative to the file server, so the full URL is the server
            // base followed by that path.
            GlideHelper.with(context).load(AppUtils.getFileServerUrl() + avatar).into(avatarView);
        }

        nameView.setText(friend.getName());
        // The rows are set up before the blacklist request, so blackIcon exists when its callback
        // runs; the dialogs read friend, so they come after its lookup.
        initRemarkRow();
        initShareRow();
        initBlacklistRow();
        initRemarkDialog();
        initDeleteDialog();

        QDClient.getInstance().getFriendManager().getBlack(new QDResultCallBack<List<QDFriend>>() {
            @Override
            public void onSuccess(List<QDFriend> friends) {
                // Fills the mirror from the server's list, then shows the checked icon only when
                // this friend's account is in it.
                for (QDFriend f : friends) {
                    blackList.add(f.getAccount());
                }

                if (blackList.contains(friendAccount)) {
                    blackIcon.setImageResource(R.drawable.check_able_true);
                } else {
                    blackIcon.setImageResource(R.drawable.check_able_false);
                }
            }

            @Override
            public void onError(String errorMessage) {
                QDUtil.showToast(context, errorMessage);
                // The blocked state is unknown, so the icon takes no taps until the next load.
                blackIcon.setOnClickListener(null);
            }
        });
    }

    private void initRemarkRow() {
        TextView tip = (TextView) remarkRow.findViewById(R.id.left);
        TextView content = (TextView) remarkRow.findViewById(R.id.right);
        tip.setText(R.string.user_remark);
        content.setText(friend.getNickName());

        // Kept so later code reads the current remark from this label and can restore it after a
        // failed update.
        remarkText = content;
    }

    private void initShareRow() {
        TextView tip = (TextView) shareCardRow.findViewById(R.id.left);
        TextView content = (TextView) shareCardRow.findViewById(R.id.right);
        tip.setText("分享他的名片");
    }

    private void initBlacklistRow() {
        TextView tip = (TextView) blacklistRow.findViewById(R.id.left);
        TextView content = (TextView) blacklistRow.findViewById(R.id.right);
        blackIcon = (ImageView) blacklistRow.findViewById(R.id.check_able);
        tip.setText("加入黑名单");
        blackIcon.setImageResource(R.drawable.check_able_false);
        // The toggle decides from blackList, so a tap before the fetch returns sees an empty list
        // and adds.
        blackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blackList.contains(friendAccount)) {
                    removeFromBlacklist();
                } else {
                    addToBlacklist();
                }
            }
        });
    }

    private void initRemarkDialog() {
        // Input dialog pre-filled with the current nickname; in its listener the String parameter
        // named context carries the entered text.
        remarkDialog = new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Input)
                .setTitle(remarkHint)
                .setMessage(friend.getNickName())
                .setInputListener(new QDAlertView.InputListener() {
                    @Override
                    public void onInput(boolean confirm, String context) {
                        // Cancelling leaves both the label and the server untouched.
                        if (!confirm) {
                            return;
                        }
                        // The label shows the new remark before the server replies and is restored
                        // on error. Sessions are refreshed only on success.
                        final String previousRemark = remarkText.getText().toString();
                        remarkText.setText(context);

                        getLoadingDialog().show();
                        QDClient.getInstance().getFriendManager().updateFriendInfo(friendAccount, context, new QDResultCallBack<Object>() {
                            @Override
                            public void onSuccess(Object o) {
                                getLoadingDialog().dismiss();
                                QDSessionCallBackManager.getInstance().onRefresh();
                            }

                            @Override
                            public void onError(String errorMessage) {
                                getLoadingDialog().dismiss();
                                remarkText.setText(previousRemark);
                                QDUtil.showToast(QDUserDetailActivity.this, errorMessage);
                            }
                        });
                    }
                })
                .build();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.remarkRow:
                remarkDialog.show();
                break;
            case R.id.btnChat: {
                // The label shows the latest remark entered in this session; an empty remark falls
                // back to the account name.
                String remark = remarkText.getText().toString();
                String chatName = TextUtils.isEmpty(remark) ? friend.getName() : remark;
                QDPersonChatActivity_.builder(context)
                        .extra("chatId", friendAccount)
                        .extra("chatName", chatName)
                        .extra("chatIcon", friend.getIcon())
                        .start();
            }
            break;
            case R.id.btnMore:
                showMoreMenu(subtitleView);
                break;
            case R.id.shareCardRow:
                // Item 5 of the chat message type array names the card, both inside the payload
                // and in the bracketed preview text.
                String[] types = context.getResources().getStringArray(R.array.chat_message_type);
                JsonObject cardData = new JsonObject();
                cardData.addProperty("name", types[5]);
                cardData.addProperty("title", friend.getName());
                cardData.addProperty("desc", "");
                cardData.addProperty("icon", friend.getIcon());
                cardData.addProperty("ext_data", "");
                cardData.addProperty("userid", friendAccount);

                // Payload shape: a node of type personcard whose data object carries the friend's
                // name, icon and account as userid.
                JsonObject node = new JsonObject();
                node.addProperty("type", "personcard");
                node.addProperty("style", "");
                node.add("data", cardData);
                QDMessage message = QDClient.getInstance().createShareCustomMessage(friendAccount, friend.getName(), node.toString(), "[" + types[5] + "]");

                // The shared friend is left out of the recipient picker, and the message is passed
                // on as a forward.
                List<String> excludeList = new ArrayList<>(1);
                excludeList.add(friendAccount);
                QDSelectionActivity_.builder(context)
                        .stringArrayListExtra("excludedList", (ArrayList)excludeList)
                        .extra("isForward", true)
                        .extra("message", message)
                        .start();
                break;
        }
    }
    private void showMoreMenu(View view) {
        // Inflated afresh on each open, so the item fields always point at the menu being shown.
        View v = LayoutInflater.from(context).inflate(R.layout.view_chat_popup_menu, null);
        deleteItem = (TextView) v.findViewById(R.id.deleteItem);
        reportItem = (TextView) v.findViewById(R.id.reportItem);
        blackItem = (TextView) v.findViewById(R.id.blackItem);

        // The final true makes the popup focusable, so it receives key events and closes on back.
        final PopupWindow popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.show();
                popupWindow.dismiss();
            }
        });
        // This item always adds, unlike the row toggle, which checks blackList first.
        blackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToBlacklist();
                popupWindow.dismiss();
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch reach the popup's own handling.
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // A background drawable is what lets a popup close on outside touches on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);

        // Dims the activity to 80% while the menu is open; the dismiss listener restores full
        // opacity.
        setWindowAlpha(0.8f);
    }

    private void deleteFriend() {
        getLoadingDialog().show();
        QDClient.getInstance().getFriendManager().deleteFriend(friendAccount, new QDResultCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                getLoadingDialog().dismiss();
                // On success the sessions are refreshed and the screen closes, since the friend it
                // shows no longer exists.
                QDSessionCallBackManager.getInstance().onRefresh();
                finish();
            }

            @Override
            public void onError(String errorMessage) {
                getLoadingDialog().dismiss();
                QDUtil.showToast(context, errorMessage);
            }
        });
    }

    private void addToBlacklist() {
        QDClient.getInstance().getFriendManager().setBlack(friendAccount, new QDResultCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The icon and the mirror change only after the server accepts, which keeps the
                // toggle in step with the server.
                QDUtil.showToast(context, blackMessage);
                blackIcon.setImageResource(R.drawable.check_able_true);
                blackList.add(friendAccount);
            }

            @Override
            public void onError(String errorMessage) {
                QDUtil.showToast(context, errorMessage);
            }
        });
    }

    private void removeFromBlacklist() {
        QDClient.getInstance().getFriendManager().removeBlack(friendAccount, new QDResultCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                QDUtil.showToast(context, "移除成功");
                // Mirrors the add path: the icon and blackList change only on success.
                blackIcon.setImageResource(R.drawable.check_able_false);
                blackList.remove(friendAccount);
            }

            @Override
            public void onError(String errorMessage) {
                QDUtil.showToast(context, errorMessage);
            }
        });
    }

    private void initDeleteDialog() {
        // Bottom sheet with a single option; clicking any item runs deleteFriend, and touching
        // outside cancels.
        deleteDialog = new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(new String[]{"删除好友"})
                .setTitle("删除好友，同时删除与该好友的聊天记录")
                .setItemClickListener(new QDAlertView.ItemClickListener() {
                    @Override
                    public void onItemClick2(String option, int position) {
                        deleteFriend();
                    }
                })
                .setCancelOnTouchOutside(true)
                .build();
    }
}
