/*
 * Lets the user pick contacts or groups from a tabbed list, then either returns the choice or acts
 * on it. The mode comes from isForward, isShare and isMuTli. In plain mode a click returns one
 * friend, or with isMuTli toggles friends in two parallel lists that confirmSelection turns into a
 * result holding the accounts and a joined group name. In forward or share mode a click stores
 * selectedItem and opens a confirmation alert; its confirm forwards the message, or uploads the
 * image at filePath and then sends it. The fields must be filled and the views bound before setup
 * runs.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.view.QDAlertView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FriendSelectAdapter;
import unnamed.ListPagerAdapter;

public class QDSelectionActivity extends QDBaseActivity {

    View rootView;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Builds the multi-select result: the chosen accounts, plus a group name made of chatName (if
     * set), at most three friend names and the current user's name, joined by "、". Example:
     * chatName A, friends B, C, D, E and user U give "A、B、C、D、U"; without chatName the same picks
     * give "B、C、D、U".
     */
    public void confirmSelection() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("selectedAccount", (ArrayList<String>) selectedAccounts);
        List<String> groupNames = new ArrayList<>();
        int size = selectedFriends.size();

        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(chatName)) {
            // With exactly three friends the sublist equals the full list, so this branch also
            // stops at three names.
            List<QDFriend> list = size > 2 ? selectedFriends.subList(0, 3) : selectedFriends;
            builder.append(chatName).append("、");
            for (QDFriend friend : list) {
                builder.append(friend.getName());
                builder.append("、");
            }
        } else {
            List<QDFriend> list = size > 3 ? selectedFriends.subList(0, 3) : selectedFriends;
            for (QDFriend friend : list) {
                builder.append(friend.getName());
                builder.append("、");
            }
        }

        // The user's name is appended after the loop, so the separator the loop leaves after each
        // friend is followed by this name.
        builder.append(QDLoginInfo.getInstance().getUserName());
        intent.putExtra("groupName", builder.toString());
        // Nothing is sent from here; the caller receives the accounts and the name with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    String title;

    String firstTabName;

    String secondTabName;

    String forwardTitle;
    String shareTitle;
    String successToast;
    String failToast;
    boolean isForward;

    /**
     * Multi-select flag, used only when neither forward nor share is set; setup creates the
     * selection lists only in that case.
     */
    boolean isMuTli;

    /**
     * Message to forward; handed to forwardMessage as it is.
     */
    QDMessage message;

    /**
     * Accounts shown disabled in plain mode and ignored when clicked.
     */
    ArrayList<String> excludedList;

    private String[] tabTitles;
    private ListPagerAdapter adapter;
    /**
     * selectedAccounts and selectedFriends are parallel: the same index holds one friend's account
     * and object, and removal by index relies on this.
     */
    private List<String> selectedAccounts;
    /**
     * Last clicked item, a QDFriend or a QDGroup; the alert's confirm handler reads it.
     */
    private Object selectedItem;

    private QDAlertView alertView;

    boolean isShare;

    String filePath;
    private List<QDFriend> selectedFriends;
    /**
     * Local copy returned by forwardMessage; the success callback fills in server fields and
     * returns it to the caller.
     */
    private QDMessage forwardedMessage;

    /**
     * Name of an existing chat, used as the first part of the group name.
     */
    String chatName;

    public void setup() {
        initTitleBar(rootView);
        titleView.setText(R.string.qd_make_select);
        subtitleView.setText(title);
        // Plain mode: a single friend tab, the tab strip hidden, and the subtitle showing the
        // running count.
        if (!isForward && !isShare) {
            tabLayout.setVisibility(View.GONE);
            tabTitles = new String[]{firstTabName};
            subtitleView.setVisibility(View.VISIBLE);
            if (isMuTli) {
                selectedAccounts = new ArrayList<>();
                selectedFriends = new ArrayList<>();
            }
        } else {
            tabTitles = new String[]{firstTabName, secondTabName};
        }
        // The adapter gets the click listener and the multi flag, so clicks on list items reach
        // itemClickListener.
        adapter = new ListPagerAdapter(context, tabTitles, itemClickListener, isMuTli);
        // Outside forward mode the excluded accounts are passed to the adapter as a new list, so
        // it does not hold excludedList itself.
        if (!isForward && excludedList != null) {
            ArrayList<String> list = new ArrayList<>(excludedList);
            adapter.setDisabledAccounts(list);
        }
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tab strip takes its titles from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        // The alert is built once here, so it exists before any click calls show2 on it.
        showAlert();
    }

    /**
     * Receives each list click along with the list adapter that raised it.
     */
    private ListPagerAdapter.ItemSelectListener itemClickListener = (adapter, item) -> {
        selectedItem = item;
        if (!isForward && !isShare) {
            QDFriend f = (QDFriend) item;
            String account = f.getAccount();

            // Excluded accounts are ignored even when the adapter still reports a click on them.
            if (excludedList != null && excludedList.contains(account)) {
                return;
            }

            if (isMuTli) {
                int index;
                // Toggle: a second click on a friend removes it at the same index from both lists,
                // keeping them aligned; a first click appends to both.
                if (selectedAccounts.contains(account)) {
                    index = selectedAccounts.indexOf(account);
                    selectedAccounts.remove(index);
                    selectedFriends.remove(index);
                } else {

                    selectedFriends.add(f);
                    selectedAccounts.add(account);
                }

                ((FriendSelectAdapter) adapter).setCheckedAccounts(selectedAccounts);
                // Passing the checked accounts and refreshing redraws the check marks; the
                // subtitle count is updated after.
                adapter.notifyDataSetChanged();
                updateTitle();

            } else {
                // Single-select: the chosen friend's id, name and icon go back to the caller at
                // once.
                Intent intent = new Intent();
                intent.putExtra("chatId", account);
                intent.putExtra("chatName", f.getName());
                intent.putExtra("chatIcon", f.getIcon());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Forward or share: the choice waits for confirmation in the alert built by showAlert.
            alertView.show2();
        }
    };

    /**
     * Example: title "Select" with 3 picks shows "Select(3)"; with none it falls back to the bare
     * title.
     */
    private void updateTitle() {
        int selectCount = selectedAccounts.size();
        if (selectCount == 0) {
            subtitleView.setText(title);
        } else {
            subtitleView.setText(title + "(" + selectCount + ")");
        }
    }

    /**
     * Builds, but does not show, the confirm dialog for forward and share mode. If both flags are
     * set, shareTitle wins because it is assigned last, and confirm then runs both actions.
     */
    private void showAlert() {

        String alertMsg = "";
        if (isForward) {
            alertMsg = forwardTitle;
        }
        if (isShare) {
            alertMsg = shareTitle;
        }
        alertView = new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Alert)
                .setMessage(alertMsg)
                .setShowCancel(true)
                .setConfirmListener(confirmOk -> {
                    if (confirmOk) {
                        String chatId;
                        String name;
                        String icon;
                        boolean isGroup = false;
                        // Any item that is not a QDFriend is cast to QDGroup, so the lists may
                        // deliver only these two types.
                        if (selectedItem instanceof QDFriend) {
                            chatId = ((QDFriend) selectedItem).getAccount();
                            name = ((QDFriend) selectedItem).getName();
                            icon = ((QDFriend) selectedItem).getIcon();
                        } else {
                            chatId = ((QDGroup) selectedItem).getId();
                            name = ((QDGroup) selectedItem).getName();
                            icon = ((QDGroup) selectedItem).getIcon();
                            isGroup = true;
                        }
                        if (isForward) {
                            forwardToFriend(chatId, name, isGroup);
                        }
                        if (isShare) {
                            sendImage(chatId, name, icon, isGroup);
                        }
                    }
                }).build();
    }

    /**
     * Creates a local image file message for a friend or a group, with the first entry of
     * R.array.QDCommon as the thumb argument, then uploads the file; the message is sent only
     * after the upload succeeds.
     */
    private void sendImage(final String chatId, String name, String icon, boolean isGroup) {
        getLoadingDialog().show();
        String thumb = context.getResources().getStringArray(R.array.QDCommon)[0];
        QDMessage message;
        if (!isGroup) {
            message = QDClient.getInstance().createFileMessage(chatId, name, "image", thumb, filePath);
        } else {
            message = QDClient.getInstance().createGFileMessage(chatId, name, "image", thumb, filePath);
        }
        // Stores the chosen chat's icon on its session when one is known.
        if (!TextUtils.isEmpty(icon)) {
            QDSessionDao.getInstance().updateSessionIconById(chatId, icon);
        }
        uploadFile(message, new File(filePath), isGroup);
    }

    /**
     * Uploads the file under the message id. Success sets file status 1 and the server file info,
     * then sends the message; failure sets status 2 and shows failToast. Both paths save the
     * message through QDMessageDao, so the stored record follows the upload result.
     */
    private void uploadFile(final QDMessage message, File file, boolean isGroup) {
        Map<String, String> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("type", "file");
        // Image messages ask the server for a thumbnail with is_thumb=1.
        if (message.getType().equalsIgnoreCase("image")) {
            params.put("is_thumb", "1");
        }
        QDClient.getInstance().getFileManager().uploadMsgFile(message.getMsgId(), file, params, new QDFileCallBack() {

            @Override
            public void onUploadSuccess(Object object) {
                onFileUploaded((QDFileBody) object);
            }

            @Override
            public void onUploadFailed(String s) {
                getLoadingDialog().dismiss();
                message.setFileStatus(2);
                QDMessageDao.getInstance().updateMessage(message);
                QDUtil.showToast(context, failToast);
            }

            @Override
            public void onUploading(String tag, int progress) {

            }

            public void onFileUploaded(QDFileBody fileBody) {
                message.setFileStatus(1);
                message.setFileInfo(fileBody.toString());
                QDMessageDao.getInstance().updateMessage(message);
                sendFileMessage(message, isGroup);
            }
        });
    }

    /**
     * Sends the uploaded message by the one-to-one or the group call. Both callbacks switch to the
     * UI thread before touching the dialog, and only success closes the screen.
     */
    private void sendFileMessage(QDMessage message, boolean isGroup) {
        QDResultCallBack callBack = new QDResultCallBack() {
            @Override
            public void onError(String s) {
                runOnUiThread(() -> {
                    getLoadingDialog().dismiss();
                    QDUtil.showToast(context, failToast);
                });
            }

            @Override
            public void onSuccess(Object object) {
                runOnUiThread(() -> {
                    getLoadingDialog().dismiss();
                    QDUtil.showToast(context, successToast);
                    finish();
                });
            }
        };
        if (!isGroup) {
            QDClient.getInstance().sendMessage(message, callBack);
        } else {
            QDClient.getInstance().sendGMessage(message, callBack);
        }
    }

    /**
     * Forwards the message and keeps the returned local copy in forwardedMessage. On success the
     * reply fills in the server fields, and the copy plus chatId go back to the caller.
     */
    private void forwardToFriend(String chatId, String name, boolean isGroup) {
        forwardedMessage = QDClient.getInstance().forwardMessage(chatId, name, isGroup, message, new QDResultCallBack() {
            @Override
            public void onError(String s) {
                // On failure the screen stays open and shows a fixed toast.
                runOnUiThread(() -> QDUtil.showToast(context, "转发失败"));
            }

            @Override
            public void onSuccess(Object object) {
                runOnUiThread(() -> {
                    // A one-to-one reply is a QDResponseMSG and also carries the conversation id.
                    // Anything else is cast to a group reply, which has no cid and gives its time
                    // as createDate.
                    if (object instanceof QDResponseMSG) {
                        QDResponseMSG responseMessage = (QDResponseMSG) object;
                        forwardedMessage.setCid(responseMessage.getCid());
                        forwardedMessage.setCreateTime(responseMessage.getSendDate());
                        forwardedMessage.setMsgNum(responseMessage.getMsgNum());
                        forwardedMessage.setStatus(1);
                    } else {
                        QDResponseGMSG responseMessage = (QDResponseGMSG) object;
                        forwardedMessage.setCreateTime(responseMessage.getCreateDate());
                        forwardedMessage.setMsgNum(responseMessage.getMsgNum());
                        forwardedMessage.setStatus(1);
                    }
                    QDUtil.showToast(context, "转发成功");
                    Intent intent = new Intent();
                    intent.putExtra("chatId", chatId);
                    intent.putExtra("message", forwardedMessage);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            }
        });
    }

}
