/*
 * Runs a one-to-one chat on top of QDChatActivity: it loads the stored history for a person or an
 * app code, and turns typed text, locations, files, audio, video and cards into outgoing messages.
 * It also reacts to client callbacks for incoming messages, read receipts, typing notices,
 * recalled messages and status changes. onCreate registers this activity with both callback
 * managers and onDestroy removes it. The showWritingStatus flag, set when a message arrives while
 * the screen is open, makes onPause mark the conversation read in the database.
 */
package com.qd.kit.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.callback.QDMessageCallBack;
import com.eldanix.base.callback.QDMessageCallBackManager;
import com.eldanix.base.callback.QDUserInfoCallBack;
import com.eldanix.base.callback.QDUserInfoCallBackManager;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

public class QDPersonChatActivity extends QDChatActivity implements QDMessageCallBack, QDUserInfoCallBack {
    private Handler handler2;
    // Restores the status text after the "typing" hint has been shown
    private Runnable typingResetTask = new Runnable() {
        @Override
        public void run() {
            QDPersonChatActivity.this.rightButton.setText(AppUtils.getUserStatusText(QDPersonChatActivity.this.context, QDPersonChatActivity.this.chatAccount));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler2 = new Handler();
        this.showWritingStatus = false;
        // If the friend record's icon differs, ignoring case, from the icon passed in, the
        // friend's icon is shown and saved to the session; avatarUrl must be non-null here or
        // equalsIgnoreCase fails.
        QDFriend friend = QDFriendDao.getInstance().getFriendByAccount(this.chatAccount);
        if (!(friend == null || this.avatarUrl.equalsIgnoreCase(friend.getIcon()))) {
            this.avatarUrl = friend.getIcon();
            QDSessionDao.getInstance().updateSessionIconById(this.chatAccount, friend.getIcon());
            this.chatAdapter.setPeerIcon(this.avatarUrl);
        }
        // App chats are keyed by app code and person chats by account, both in this history query
        // and in the read marking below.
        if (this.isAppChat) {
            this.messages = QDMessageDao.getInstance().getMessageByAppCode(this.chatAccount);
        } else {
            this.messages = QDMessageDao.getInstance().getMessagesByAccount(this.chatAccount);
        }
        this.chatAdapter.setMessages(this.messages);
        scrollToBottom();
        // Three cases: a person other than the account imadmin gets the status label and has
        // received messages marked read; an app chat only has its messages marked read in the
        // database; the remaining case, imadmin, hides the overlay layout.
        if (!this.chatAccount.equalsIgnoreCase("imadmin") && !this.isAppChat) {
            this.subtitleView.setVisibility(View.VISIBLE);
            this.subtitleView.setBackgroundResource(2131492941);
            this.rightButton.setVisibility(View.VISIBLE);
            this.rightButton.setText(AppUtils.getUserStatusText(this.context, this.chatAccount));
            markReceivedRead();
        } else if (this.isAppChat) {
            toggleVoiceInput();
        } else {
            this.overlayLayout.setVisibility(View.GONE);
        }
        // Subscribes to the peer's status before the callbacks are registered; onUserStatusChange
        // then refreshes the label.
        QDClient.getInstance().subscribeStatus(this.chatAccount);
        QDMessageCallBackManager.getInstance().addCallBack(this);
        QDUserInfoCallBackManager.getInstance().addCallBack(this);
    }

    /**
     * Sends one read receipt, for the last unread message, rather than one per message. Example:
     * isRead values 1, 0, 1, 0 give a count of 2 and the fourth message as the receipt. All
     * messages from the account are then marked read locally and the session's point count is
     * reset to 0.
     */
    private void markReceivedRead() {
        int size = this.chatAdapter.getMessages().size();
        int unreadCount = 0;
        QDMessage lastUnread = null;
        for (int i = 0; i < size; i++) {
            QDMessage message = this.chatAdapter.getMessages().get(i);
            if (message.getIsRead() == 0) {
                unreadCount++;
                lastUnread = message;
            }
        }
        if (unreadCount != 0) {
            QDClient.getInstance().setMsgRead(lastUnread);
            sendWritingStatus();
        }
    }

    /**
     * Database-only step: marks every message from this account read and sets the session's point
     * count to 0; nothing is sent to the peer here.
     */
    private void sendWritingStatus() {
        QDMessageDao.getInstance().setMessageReadByAccount(this.chatAccount);
        QDSessionDao.getInstance().updateSessionPoint(this.chatAccount, 0);
    }

    /**
     * Same as sendWritingStatus but matched by app code, for app chats.
     */
    private void toggleVoiceInput() {
        QDMessageDao.getInstance().setMessageReadByAppCode(this.chatAccount);
        QDSessionDao.getInstance().updateSessionPoint(this.chatAccount, 0);
    }

    /**
     * Handles the send and settings buttons; input that is blank after trimming sends nothing and
     * leaves the text in place.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.finish_btn) {
            String text = this.inputEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                // Words are filtered before the message is built, so the list and the sent message
                // hold the same text.
                text = filterBadWords(text);
                QDMessage message = QDClient.getInstance().createTextMessage(this.chatAccount, this.chatName, text);
                // The message is added to the list before it is sent, so it shows at once; the
                // input is cleared in between.
                this.chatAdapter.addMessage(message);
                this.inputEditText.setText("");
                sendTextMessage(message);
            }
        } else if (id == R.id.setting_btn) {
            // Request code 1019 brings the settings screen's result back to onClearHistoryResult.
            QDPersonSettingActivity_.intentBuilder(this.context).extra("chatId", this.chatAccount).extra("chatName", this.chatName).extra("chatIcon", this.avatarUrl).startForResult(1019);
        }
    }

    @Override
    protected void onLocationSend(QDLocationBean location) {
        // Labels come from the qdim_msg_type string array by index, as used in this class: 0
        // image, 1 audio, 2 file, 3 video, 4 location.
        String label = this.context.getResources().getStringArray(R.array.qdim_msg_type)[4];
        String sampleLocationInfo = location.getSampleLocationInfo();
        String detailLocationInfo = location.getDetailLocationInfo();
        QDMessage message = QDClient.getInstance().createLocationMessage(this.chatAccount, this.chatName, location.getLatitude(), location.getLongitude(), sampleLocationInfo, detailLocationInfo, label);
        this.chatAdapter.addMessage(message);
        sendTextMessage(message);
    }

    @Override
    protected void onFileReady(File file, String fileType) {
        // An empty error message means the file passed the check; otherwise only a toast is shown
        // and no message is created.
        String fileErrorMessage = getFileErrorMessage(file);
        if (TextUtils.isEmpty(fileErrorMessage)) {
            String label = "";
            String[] labels = this.context.getResources().getStringArray(R.array.qdim_msg_type);
            // Picks the message label matching the file type
            int type = -1;
            // A string switch: the hash code picks a candidate and equals confirms it, so any
            // other type, including a string with a colliding hash, keeps type -1 and an empty
            // label.
            int hashCode = fileType.hashCode();
            if (hashCode != 3143036) {
                if (hashCode != 93166550) {
                    if (hashCode == 100313435 && fileType.equals("image")) {
                        type = 0;
                    }
                } else if (fileType.equals("audio")) {
                    type = 2;
                }
            } else if (fileType.equals("file")) {
                type = 1;
            }
            switch (type) {
                case 0:
                    label = labels[0];
                    break;
                case 1:
                    label = labels[2];
                    break;
                case 2:
                    label = labels[1];
                    break;
            }
            // The message is added to the list before the upload starts, so it appears while the
            // file is still being sent.
            QDMessage message = QDClient.getInstance().createFileMessage(this.chatAccount, this.chatName, fileType, label, file.getPath());
            this.chatAdapter.addMessage(message);
            uploadFileMessage(message, file, false);
            return;
        }
        QDUtil.showToast(this.context, fileErrorMessage);
    }

    @Override
    protected void onAudioReady(File file, long seconds) {
        String fileErrorMessage = getFileErrorMessage(file);
        if (TextUtils.isEmpty(fileErrorMessage)) {
            String label = this.context.getResources().getStringArray(R.array.qdim_msg_type)[1];
            QDMessage message = QDClient.getInstance().createAudioMessage(this.chatAccount, this.chatName, label, file.getPath(), seconds);
            this.chatAdapter.addMessage(message);
            uploadAudioMessage(message, file, seconds, false);
            return;
        }
        QDUtil.showToast(this.context, fileErrorMessage);
    }

    @Override
    protected void onVideoPrepared(File video, File thumb, long seconds) {
        // Only the video file is checked; the thumbnail path is used as given.
        String fileErrorMessage = getFileErrorMessage(video);
        if (TextUtils.isEmpty(fileErrorMessage)) {
            String label = this.context.getResources().getStringArray(R.array.qdim_msg_type)[3];
            QDMessage message = QDClient.getInstance().createVideoMessage(this.chatAccount, this.chatName, label, video.getPath(), thumb.getPath(), seconds);
            this.chatAdapter.addMessage(message);
            uploadVideoMessage(message, video, thumb, seconds, false);
            return;
        }
        QDUtil.showToast(this.context, fileErrorMessage);
    }

    @Override
    protected void onCardSendHook(String extData, String subject) {
        QDMessage message = QDClient.getInstance().createCustomMessage(this.chatAccount, this.chatName, extData, subject);
        this.chatAdapter.addMessage(message);
        sendTextMessage(message);
    }

    public void onClearHistoryResult(int resultCode, boolean isClearHistory) {
        // History is cleared only when the settings screen also reports that it cleared it.
        if (resultCode == RESULT_OK && isClearHistory) {
            this.chatAdapter.setMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks read only if a message arrived while this screen was open; otherwise the marking
        // done in onCreate stands.
        if (this.showWritingStatus) {
            if (this.isAppChat) {
                toggleVoiceInput();
            } else {
                sendWritingStatus();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QDMessageCallBackManager.getInstance().removeCallBack(this);
        QDUserInfoCallBackManager.getInstance().removeCallBack(this);
    }

    @Override
    public void onReceiveMsg(List<QDMessage> messageList, String chatAccount) {
        // Messages for other chats and empty batches are ignored, which also keeps
        // messageList.get(size - 1) in range.
        if (chatAccount.equalsIgnoreCase(this.chatAccount) && messageList.size() != 0) {
            this.showWritingStatus = true;
            this.chatAdapter.appendMessages(messageList);
            if (!this.isAppChat) {
                // One read receipt for the last message of the batch only; app chats send none.
                QDClient.getInstance().setMsgRead(messageList.get(messageList.size() - 1));
            }
            scrollToBottom();
        }
    }

    @Override
    public void onMessageRead(String chatAccount, int num) {
        if (this.chatAccount.equalsIgnoreCase(chatAccount)) {
            // Outgoing messages (direction 0) with status 1 and msgNum up to num switch to status
            // 3. The list is rebuilt and set again so the adapter redraws. For example, num = 7
            // updates msgNum 5 and 7 but not 8.
            List<QDMessage> rebuilt = new ArrayList<>();
            for (QDMessage message : this.chatAdapter.getMessages()) {
                if (message.getDirection() == 0 && message.getMsgNum() <= num && message.getStatus() == 1) {
                    message.setStatus(3);
                }
                rebuilt.add(message);
            }
            this.chatAdapter.setMessages(rebuilt);
        }
    }

    @Override
    public void onCmdMessageRead(String cmdType, String chatId) {
        if (cmdType.equalsIgnoreCase("writing") && chatId.equalsIgnoreCase(this.chatAccount)) {
            // Removing the pending reset before posting restarts the 5000 ms timer, so the hint
            // stays until 5 seconds after the last typing notice.
            this.handler2.removeCallbacks(this.typingResetTask);
            this.handler2.postDelayed(this.typingResetTask, 5000);
            this.rightButton.setText("正在输入...");
        }
    }

    @Override
    public void onMessageCanceled(String chatAccount, String msgId) {
        if (chatAccount.equalsIgnoreCase(this.chatAccount)) {
            // A recalled message is removed only when it belongs to this chat's account.
            deleteMessageById(msgId);
        }
    }

    @Override
    public void onUserStatusChange(String account, int status) {
        if (account.equalsIgnoreCase(this.chatAccount)) {
            this.rightButton.setText(AppUtils.getUserStatusText(this.context, this.chatAccount));
        }
    }

    @Override
    public void onUserInfoChange(String account) {
    }
}
