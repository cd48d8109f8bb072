/*
 * Runs a group chat on top of the shared chat screen. onCreate loads the group, the user's own
 * member record and the stored messages for the chat id, marks unread messages read, applies the
 * mute rules to the input bar and loads member nicknames, then registers for message and group
 * events. Those events keep currentGroup and selfMember in step and call updateInputState, which
 * switches between normal input and a disabled mute notice. Outgoing text, files, audio, video,
 * location and cards are each built as group messages, added to the adapter first and then sent or
 * uploaded.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.callback.QDGroupCallBack;
import com.eldanix.base.callback.QDGroupCallBackManager;
import com.eldanix.base.callback.QDMessageCallBack;
import com.eldanix.base.callback.QDMessageCallBackManager;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDGroupDao;
import com.eldanix.base.database.QDGroupMemberDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.database.QDSyncIdDao;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDAtClickSpan;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class QDGroupChatActivity extends QDChatActivity implements QDGroupCallBack, QDMessageCallBack {

    /**
     * Group row for chatAccount; may be null, in which case the group mute counts as off.
     */
    private QDGroup currentGroup;

    /**
     * The logged-in user's member record in this group, or null; null is treated as role 0 with no
     * personal mute.
     */
    private QDGroupMember selfMember;

    /**
     * Account-to-nickname map handed to the adapter; stays null until the member list is loaded.
     */
    private HashMap<String, String> memberNicknames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so it is already true while the parent's setup runs.
        isGroupChat = true;
        super.onCreate(savedInstanceState);
        // Cleared after the base setup, so only messages received from here on make onPause mark
        // the chat read again.
        hasNewMessage = false;
        currentGroup = QDGroupDao.getInstance().getGroupById(chatAccount);
        selfMember = QDGroupMemberDao.getInstance().getMemberByGroupIdAndAccount(chatAccount,
                QDLoginInfo.getInstance().getAccount());
        chatAdapter.setMessages(QDMessageDao.getInstance().getMessagesByGroupId(chatAccount));
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setBackgroundResource(R.drawable.qd_input_disabled_bg);
        scrollToBottom();
        toggleVoiceInput();
        markMessagesRead();
        showEmojiPanel();
        // onDestroy removes both registrations.
        QDMessageCallBackManager.getInstance().addCallBack(this);
        QDGroupCallBackManager.getInstance().addCallBack(this);
    }

    private void markMessagesRead() {
        // Counts unread messages and keeps the last unread one, e.g. read states 1,0,1,0 give
        // count 2 and the fourth message. A single read receipt is sent for that one, then
        // sendWritingStatus marks every message of the group read in the database.
        int count = 0;
        QDMessage message = null;
        List<QDMessage> messages = chatAdapter.getMessages();
        for (QDMessage msg : messages) {
            if (msg.getIsRead() == 0) {
                count++;
                message = msg;
            }
        }
        if (count != 0) {
            QDClient.getInstance().setGMsgRead(message);
            sendWritingStatus();
        }
    }

    private void sendWritingStatus() {
        // Marks every stored message of this group read and sets the session's counter to 0.
        QDMessageDao.getInstance().setMessageReadByGroupId(chatAccount);
        QDSessionDao.getInstance().updateSessionPoint(chatAccount, 0);
    }

    // Only members with role 0 are restricted by the group and member mute settings
    private void toggleVoiceInput() {
        // A non-zero role returns without touching the input bar, so it keeps its current state; a
        // missing member record falls through as role 0.
        if (selfMember != null && selfMember.getRole() != 0) {
            return;
        }
        int isMute = 0;
        if (currentGroup != null) {
            isMute = currentGroup.getIsMute();
        }
        int isMemberMute = 0;
        if (selfMember != null) {
            isMemberMute = selfMember.getIsMute();
        }
        // E.g. group mute 0 with member mute 1 gives the disabled bar with the personal mute text.
        updateInputState(isMute, isMemberMute);
    }

    private void updateInputState(int isMute, int isMemberMute) {
        // hide keyboard or emoji panel
        hidePanel();
        hideKeyboard();
        // Input is open only when both flags are 0; a non-zero value in either disables it.
        if (isMute == 0 && isMemberMute == 0) {
            emojiIcon.setVisibility(View.VISIBLE);
            // With text already typed, the send button replaces the voice switch so the bar
            // matches the current input.
            if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                voiceSwitchIcon.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
            } else {
                voiceSwitchIcon.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            }
            // keyboard
            keyboardIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setImageResource(R.drawable.qd_keyboard_cn_icon);
            // input editText
            inputEditText.setVisibility(View.VISIBLE);
            // voiceIcon
            voiceButton.setVisibility(View.GONE);
            // The voice button is hidden but reset to its normal label and re-enabled, undoing any
            // earlier mute state.
            voiceButton.setText(R.string.CHAT_JS_HOLD_TALK);
            voiceButton.setEnabled(true);
        } else {
            voiceSwitchIcon.setVisibility(View.GONE);
            emojiIcon.setVisibility(View.GONE);
            sendButton.setVisibility(View.GONE);
            keyboardIcon.setVisibility(View.GONE);
            inputEditText.setVisibility(View.GONE);

            voiceButton.setVisibility(View.VISIBLE);
            // When both mutes are set, the group-wide label is the one shown.
            if (isMute != 0) {
                voiceButton.setText(R.string.CHAT_JS_GROUP_ALL_MUTE);
            } else {
                voiceButton.setText(R.string.CHAT_JS_MUTE);
            }
            voiceButton.setEnabled(false);
        }
    }

    private void showEmojiPanel() {
        // Nicknames come from the database only when the stored sync id for this group, type 0,
        // equals the group's user version ignoring case; otherwise, or with no group row, they are
        // fetched from the server behind a loading dialog.
        String groupSyncId = QDSyncIdDao.getInstance().getSyncIdByIdAndType(chatAccount, 0);
        if (currentGroup != null && groupSyncId.equalsIgnoreCase(currentGroup.getUserVer())) {
            List<QDGroupMember> memberList = QDGroupMemberDao.getInstance().getMembersByGroupId(chatAccount);
            storeMemberNicknames(memberList);
        } else {
            getLoadingDialog().showLoading();
            QDClient.getInstance().getGroupManager().getGroupInfo(chatAccount, new QDResultCallBack<List<QDGroupMember>>() {
                @Override
                public void onSuccess(List<QDGroupMember> groupMemberList) {
                    getLoadingDialog().hideLoading();
                    storeMemberNicknames(groupMemberList);
                }

                @Override
                public void onError(String errorMsg) {
                    getLoadingDialog().hideLoading();
                    QDUtil.showToast(context, errorMsg);
                }
            });
        }
    }

    private void storeMemberNicknames(List<QDGroupMember> groupMemberList) {
        // A new map is built each time, so accounts missing from the new list lose their nickname;
        // a duplicate account keeps the last nickname seen.
        memberNicknames = new HashMap<>();
        for (QDGroupMember groupMember : groupMemberList) {
            memberNicknames.put(groupMember.getAccount(), groupMember.getNickName());
        }
        chatAdapter.setNicknames(memberNicknames);
        chatAdapter.notifyDataSetChanged();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_send) {
            Editable editable = inputEditText.getText();
            int textCount = inputEditText.length();
            QDMessage message;
            // At-mention spans record their own offsets, so with mentions the text is not trimmed:
            // removing leading spaces would shift the text away from the start and length stored
            // on each span.
            QDAtClickSpan[] atClickSpans = editable.getSpans(0, textCount, QDAtClickSpan.class);
            String sendContent;
            if (atClickSpans.length == 0) {
                sendContent = inputEditText.getText().toString().trim();
            } else {
                sendContent = inputEditText.getText().toString();
                for (QDAtClickSpan span : atClickSpans) {
                    int start = inputEditText.getText().getSpanStart(span);
                    int end = inputEditText.getText().getSpanEnd(span);
                    span.setStartIndex(start);
                    span.setLength(end - start);
                }
            }
            // Whitespace-only input without mentions trims to empty and nothing is sent.
            if (TextUtils.isEmpty(sendContent)) {
                return;
            }
            sendContent = filterBadWords(sendContent);
            if (atClickSpans.length == 0) {
                message = QDClient.getInstance().createGTextMessage(chatAccount, chatName, sendContent);
            } else {
                message = QDClient.getInstance().createGAtMessage(chatAccount, chatName, sendContent, atClickSpans);
            }
            // The message is shown and the box cleared before sendGroupTextMessage is called.
            chatAdapter.addMessage(message);
            inputEditText.setText("");
            sendGroupTextMessage(message);
        } else {
            // Any other clicked view opens group settings for this chat id with request 1006.
            QDGroupSettingActivity_.newIntentBuilder(this.context)
                    .extra("groupId", chatAccount)
                    .startForResult(1006);
        }
    }

    @Override
    protected void onFileReady(File file, String type) {
        // An empty error message means the file is accepted.
        String errorMessage = getFileErrorMessage(file);
        if (TextUtils.isEmpty(errorMessage)) {
            // Titles come from the file type array by fixed index across these methods: image 0,
            // audio 1, file 2, video 3, location 4; any other type here gets an empty title.
            String[] tabTitles = this.context.getResources().getStringArray(R.array.file_type_arrays);
            String title = "";
            switch (type) {
                case "image":
                    title = tabTitles[0];
                    break;
                case "file":
                    title = tabTitles[2];
                    break;
                case "audio":
                    title = tabTitles[1];
                    break;
            }
            QDMessage message = QDClient.getInstance().createGFileMessage(chatAccount, chatName,
                    type, title, file.getPath());
            chatAdapter.addMessage(message);
            // Uploaded after being added to the adapter, with true as the last flag as in the
            // audio and video paths.
            uploadFileMessage(message, file, true);
        } else {
            QDUtil.showToast(this.context, errorMessage);
        }
    }

    @Override
    protected void onAudioReady(File file, long videoTime) {
        // Audio takes the title at index 1, and its duration goes both into the message and into
        // the upload.
        String errorMessage = getFileErrorMessage(file);
        if (TextUtils.isEmpty(errorMessage)) {
            String[] tabTitles = context.getResources().getStringArray(R.array.file_type_arrays);
            String title = tabTitles[1];
            QDMessage message = QDClient.getInstance().createGAudioMessage(chatAccount, chatName,
                    title, file.getPath(), videoTime);
            chatAdapter.addMessage(message);
            uploadAudioMessage(message, file, videoTime, true);
        } else {
            QDUtil.showToast(context, errorMessage);
        }
    }

    @Override
    protected void onVideoPrepared(File videoFile, File thumbFile, long videoTime) {
        // Only the video file is checked; the thumbnail path is used as given.
        String errorMessage = getFileErrorMessage(videoFile);
        if (TextUtils.isEmpty(errorMessage)) {
            String[] tabTitles = context.getResources().getStringArray(R.array.file_type_arrays);
            String title = tabTitles[3];
            QDMessage message = QDClient.getInstance().createGVideoMessage(chatAccount, chatName,
                    title, videoFile.getPath(), thumbFile.getPath(), videoTime);
            chatAdapter.addMessage(message);
            uploadVideoMessage(message, videoFile, thumbFile, videoTime, true);
        } else {
            QDUtil.showToast(context, errorMessage);
        }
    }

    @Override
    protected void onLocationSend(QDLocationBean locationBean) {
        // Location messages skip the file check and go through the same send call as text.
        String[] tabTitles = context.getResources().getStringArray(R.array.file_type_arrays);
        String title = tabTitles[4];
        QDMessage message = QDClient.getInstance().createGLocationMessage(chatAccount, chatName,
                locationBean.getLatitude(), locationBean.getLongitude(), locationBean.getSampleLocationInfo(),
                locationBean.getDetailLocationInfo(), title);
        chatAdapter.addMessage(message);
        sendGroupTextMessage(message);
    }

    @Override
    protected void onCardSendHook(String cardTitle, String cardContent) {
        // Cards are sent as a custom group message built from the card's title and content.
        QDMessage message = QDClient.getInstance().createGCustomMessage(chatAccount, chatName,
                cardTitle, cardContent);
        chatAdapter.addMessage(message);
        sendGroupTextMessage(message);
    }

    public void onGroupSettingResult(int resultCode, String groupName, String groupOwner,
                                     boolean isDeleted, boolean isCleared) {
        // Only RESULT_OK is acted on; deletion wins over clearing, and clearing over the rename
        // and owner update.
        if (resultCode == RESULT_OK) {
            if (isDeleted) {
                Intent intent = new Intent();
                // Returns isGroupDelete true to the caller; QDGroupActivity_ reads this key for
                // request 1014 and reloads its lists.
                intent.putExtra("isGroupDelete", true);
                this.setResult(RESULT_OK, intent);
                finish();
            } else if (isCleared) {
                // Passing null to the adapter empties the shown history.
                chatAdapter.setMessages(null);
            } else {
                titleView.setText(groupName);
                // Compares the adapter's nickname for the user with groupOwner ignoring case and
                // writes only when they differ.
                String currentOwner = chatAdapter.getNickname(QDLoginInfo.getInstance().getAccount());
                if (!currentOwner.equalsIgnoreCase(groupOwner)) {
                    chatAdapter.setOwnNickname(groupOwner);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Messages that arrived while the screen was open are marked read and the unread counter
        // cleared when leaving.
        if (hasNewMessage) {
            sendWritingStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QDMessageCallBackManager.getInstance().removeCallBack(this);
        QDGroupCallBackManager.getInstance().removeCallBack(this);
    }

    @Override
    public void onReceiveMsg(List<QDMessage> messageList, String groupId) {
        // Events for other groups are ignored; ids compare ignoring case.
        if (groupId.equalsIgnoreCase(chatAccount)) {
            hasNewMessage = true;
            // Appends the batch; the read receipt that follows is sent for the last message in it.
            chatAdapter.appendMessages(messageList);
            // 发送已读回执
            QDClient.getInstance().setGMsgRead(messageList.get(messageList.size() - 1));
            scrollToBottom();
        }
    }

    @Override
    public void onMessageCanceled(String groupId, String messageKey) {
        if (groupId.equalsIgnoreCase(chatAccount)) {
            // Removes a recalled message from this chat by its key.
            deleteMessageById(messageKey);
        }
    }

    @Override
    public void memberRemoved(String groupId, List<String> memberIds) {
        // Leaves the chat only when the user's own account is among those removed.
        if (groupId.equalsIgnoreCase(chatAccount) && memberIds.contains(QDLoginInfo.getInstance().getAccount())) {
            finish();
        }
    }

    @Override
    public void managerChange(String groupId, String account, int manager) {
        // Only role changes for the user's own account in this group matter here.
        if (groupId.equalsIgnoreCase(chatAccount) && account.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
            // A new manager gets full input; a demoted member is checked against both mutes again.
            if (manager == 1) {
                if (selfMember != null) {
                    selfMember.setRole(manager);
                }
                updateInputState(0, 0);
            } else {
                if (selfMember != null) {
                    selfMember.setRole(0);
                }
                toggleVoiceInput();
            }
        }
    }

    @Override
    public void ownerChange(String groupId, String newOwner) {
        if (groupId.equalsIgnoreCase(chatAccount)) {
            // Becoming owner opens input regardless of the mute flags.
            if (newOwner.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                updateInputState(0, 0);
            } else {
                if (selfMember != null) {
                    // The old owner is read before setOwner below; if it was this user, they drop
                    // to role 0 so toggleVoiceInput applies the mutes. Swapping the two steps
                    // would compare against the new owner and never demote.
                    if (currentGroup != null
                            && currentGroup.getOwner().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                        selfMember.setRole(0);
                    }
                }
                if (currentGroup != null) {
                    currentGroup.setOwner(newOwner);
                }
                toggleVoiceInput();
            }
        }
    }

    @Override
    public void muteChange(String groupId, int isMute) {
        // Stores the new group mute and reapplies it together with the member's own mute, or 0
        // when there is no member record.
        if (groupId.equalsIgnoreCase(chatAccount)) {
            if (chatAccount.equalsIgnoreCase(groupId)) {
                if (currentGroup != null) {
                    currentGroup.setIsMute(isMute);
                }
                if (selfMember != null) {
                    updateInputState(isMute, selfMember.getIsMute());
                } else {
                    updateInputState(isMute, 0);
                }
            }
        }
    }

    @Override
    public void memberMuteChange(String groupId, List<String> memberIds, int isMute) {
        if (groupId.equalsIgnoreCase(chatAccount) && memberIds.contains(QDLoginInfo.getInstance().getAccount())) {
            if (selfMember != null) {
                // The personal mute is stored first, for any role, so a later demotion through
                // toggleVoiceInput sees it; non-zero roles then return with input untouched.
                selfMember.setIsMute(isMute);
            }
            if (selfMember != null && selfMember.getRole() != 0) {
                return;
            }
            if (currentGroup == null) {
                updateInputState(0, isMute);
            } else {
                updateInputState(currentGroup.getIsMute(), isMute);
            }
        }
    }

    @Override
    public void updateNickName(String groupId, String account, String nickName) {
        if (groupId.equalsIgnoreCase(chatAccount)) {
            // Only accounts already in the map are updated; before nicknames load the map is null
            // and the change is dropped.
            if (memberNicknames != null && memberNicknames.containsKey(account)) {
                memberNicknames.put(account, nickName);
                chatAdapter.setNicknames(memberNicknames);
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Member joins, read counts and command read notices leave this screen unchanged.
     */
    @Override
    public void memberJoined(String groupId, List<QDGroupMember> memberList) {
    }

    @Override
    public void onMessageRead(String id, int unreadCount) {
    }

    @Override
    public void onCmdMessageRead(String groupId, String account) {
    }
}
