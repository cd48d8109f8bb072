/*
 * Runs a chat screen: it sets the layout its subclass binds, fills the message list, and turns
 * input-bar events into messages. Text, emoji and "@" edits stay in the input field. Media, voice,
 * card and red-packet results go to on...Ready / on...Send hooks, and the subclass builds the
 * message there. Messages are then sent directly or through upload, and sendCallBack marks each
 * shown message sent (status 1) or failed (status 2). The recording state (voiceRecorder,
 * voiceFile, voiceStartTime), the pending "@" (atPosition) and the red-packet overlay state
 * (overlayPacket, overlayCallBack) are fields shared across event handlers, so their set-and-clear
 * order matters.
 */
package com.qd.kit.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.command.response.QDResponseGMSG;
import com.eldanix.base.command.response.QDResponseMSG;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDAtClickSpan;
import com.eldanix.base.util.QDBadWordUtil;
import com.eldanix.base.util.QDUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qd.kit.R;
import com.qd.kit.bean.QDLocationBean;
import com.qd.kit.view.QDAlertView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.AvatarGenerator;
import unnamed.ChatMessageAdapter;
import unnamed.EmojiManager;
import unnamed.ResourceIconSet;

/**
 * Base of the person and group chat screens: the message list, the input bar (text, emoji panel,
 * hold-to-talk voice, "more" panel of media actions), the send, upload and resend paths, and the
 * red-packet overlay. Its `_` classes bind the views and route the events and results here; each
 * chat screen's `_` class binds its own view ids, so this class sets the layout that holds them.
 * Subclasses build the messages (person or group) in the on...Ready / on...Send hooks.
 */
public class QDChatActivity extends QDBaseActivity {
    /**
     * Request codes for the screens the chat starts for a result; the results come back through
     * onImageCaptured, onFileSelected, onLocationSelected, onFileCaptured, onImagesSelected,
     * onAtSelected, sendPersonCard and sendRedPacket.
     */
    static final int REQUEST_CAMERA = 1000;
    static final int REQUEST_FILE = 1001;
    static final int REQUEST_LOCATION = 1002;
    static final int REQUEST_SHOOT = 1003;
    static final int REQUEST_ALBUM = 1004;
    static final int REQUEST_AT = 1015;
    static final int REQUEST_CARD = 1021;
    static final int REQUEST_RED_PACKET = 1023;
    /** A typing notice goes out at most this often while the user types. */
    private static final long TYPING_INTERVAL = 5000;
    /** Voice messages shorter than this are dropped. */
    private static final long MIN_VOICE_MILLIS = 1000;

    // views, bound by the `_` classes
    View titleBar2;
    ImageView voiceSwitchIcon;
    Button sendButton;
    EditText inputEditText;
    PullToRefreshListView listView;
    LinearLayout panelContainer;
    ImageView emojiIcon;
    Button voiceButton;
    ImageView keyboardIcon;
    ConstraintLayout overlayLayout;
    ConstraintLayout redPacketDetailLayout;
    ImageView senderAvatar;
    TextView senderName;
    TextView packetSubject;
    ImageView packetIcon;
    ImageView packetRotateIcon;
    TextView packetEmptyText;

    // resources and extras, set by the `_` classes before onCreate runs
    String emptyFileMessage;
    String noExtensionMessage;
    String fileTooLargeMessage;
    /**
     * Passed into every QDAtClickSpan that onAtSelected creates.
     */
    int atSpanType;
    /** The friend's account, or the group id in a group chat. */
    String chatAccount;
    /**
     * Falls back to chatAccount in onCreate when no name was given.
     */
    String chatName;
    String avatarUrl;
    /**
     * When true, a person chat sends no typing notices.
     */
    boolean isAppChat;

    /**
     * Chooses between the group and the person path for "@" lookups, the red-packet screen, and
     * the packet message and command.
     */
    boolean isGroupChat;
    boolean hasNewMessage;
    boolean showWritingStatus;
    List<QDMessage> messages;
    ChatMessageAdapter chatAdapter;

    /**
     * Both grids live in panelContainer; togglePanel shows one and hides the other, and
     * createPanel's click listener tells them apart by identity.
     */
    private GridView emojiPanel;
    private GridView morePanel;
    /**
     * Maps a "more" grid position to the mipmap id that onMoreItemClick dispatches on.
     */
    private ResourceIconSet moreItems;
    /**
     * True while the hold-to-talk button replaces the text field.
     */
    private boolean voiceMode;
    /**
     * elapsedRealtime of the last typing notice; 0 means none has gone out yet, so the first typed
     * character sends one at once.
     */
    private long lastTypingTime;
    /** Where the "@" that opened the member list was typed. */
    private int atPosition = -1;
    /**
     * Set just before the system camera starts, and read back by onImageCaptured.
     */
    private File cameraFile;
    /**
     * Non-null only between a successful startVoice and the next stopVoice, so stopVoice's null
     * check makes repeated stops (cancel, onPause) do nothing.
     */
    private MediaRecorder voiceRecorder;
    private File voiceFile;
    private long voiceStartTime;
    /** The red packet shown in the overlay and the callback that hears the grab. */
    private QDMessage overlayPacket;
    private QDResultCallBack overlayCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fallbacks keep later uses such as chatAccount.equalsIgnoreCase and setText from
        // meeting null.
        if (chatAccount == null) {
            chatAccount = "";
        }
        if (chatName == null) {
            chatName = chatAccount;
        }
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        // The layout must be in place before findViews and before any bound view is touched below.
        setContentView(chatLayout());
        findViews(titleBar2);
        titleView.setText(chatName);
        subtitleView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        messages = new ArrayList<>();
        chatAdapter = new ChatMessageAdapter(this);
        chatAdapter.setPeerIcon(avatarUrl);
        // Pull-to-refresh is switched off; the list only shows and scrolls.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setAdapter(chatAdapter);

        // Needs panelContainer bound; the panels start hidden.
        initPanels();
        overlayLayout.setVisibility(View.GONE);
        voiceButton.setText(R.string.CHAT_JS_HOLD_TALK);
        // Sets the starting input state: text field shown, and the send button hidden while the
        // field is empty.
        showTextInput();
    }

    /** Each chat screen's `_` class binds its own ids: the layout that holds them. */
    private int chatLayout() {
        if (this instanceof QDGroupChatActivity) {
            return R.layout.activity_group_chat;
        }
        if (this instanceof QDPersonChatActivity) {
            return R.layout.activity_person_chat;
        }
        return R.layout.activity_chat;
    }

    // ------------------------------------------------------------------ input bar and panels

    private void initPanels() {
        EmojiManager emojis = EmojiManager.getInstance(this);
        emojiPanel = createPanel(7, emojis.getDrawables(), null);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.mipmap.ic_panel_album);
        ids.add(R.mipmap.ic_panel_camera);
        ids.add(R.mipmap.ic_panel_file);
        ids.add(R.mipmap.ic_panel_location);
        ids.add(R.mipmap.ic_panel_card);
        ids.add(R.mipmap.ic_panel_red_packet);
        moreItems = new ResourceIconSet(this, ids);
        morePanel = createPanel(4, moreItems.getDrawables(), moreItems.getNames());
        panelContainer.addView(emojiPanel);
        panelContainer.addView(morePanel);
        panelContainer.setVisibility(View.GONE);
    }

    /**
     * A null names list gives the emoji style: 4 dp padding and 28 dp icons with no label. A names
     * list gives 10 dp padding, 48 dp icons and a label under each. Every grid is 200 dp high, and
     * each getView builds a new item without reusing convertView. The grid == emojiPanel test
     * works because clicks only arrive after initPanels has stored the returned grid in the field.
     */
    private GridView createPanel(int columns, final List<Drawable> icons, final List<String> names) {
        final GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        grid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(this, 200)));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.size();
            }

            @Override
            public Object getItem(int position) {
                return icons.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LinearLayout item = new LinearLayout(QDChatActivity.this);
                item.setOrientation(LinearLayout.VERTICAL);
                item.setGravity(Gravity.CENTER);
                int padding = AppUtils.dpToPx(QDChatActivity.this, names == null ? 4 : 10);
                item.setPadding(padding, padding, padding, padding);
                ImageView icon = new ImageView(QDChatActivity.this);
                icon.setImageDrawable(icons.get(position));
                int size = AppUtils.dpToPx(QDChatActivity.this, names == null ? 28 : 48);
                item.addView(icon, new LinearLayout.LayoutParams(size, size));
                if (names != null) {
                    TextView label = new TextView(QDChatActivity.this);
                    label.setText(names.get(position));
                    label.setGravity(Gravity.CENTER);
                    item.addView(label);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (grid == emojiPanel) {
                            insertEmoji(position);
                        } else {
                            onMoreItemClick(moreItems.getIdAt(position));
                        }
                    }
                });
                return item;
            }
        });
        return grid;
    }

    /** The emoji's name goes into the text (the receiver shows it as the picture again). */
    private void insertEmoji(int index) {
        // getSelectionStart is -1 when the field has no cursor; that case is clamped to 0, so the
        // emoji goes in at the start.
        CharSequence emoji = EmojiManager.getInstance(this).getEmojiText(index);
        int start = Math.max(inputEditText.getSelectionStart(), 0);
        inputEditText.getText().insert(start, emoji);
    }

    /**
     * Dispatches on the resource id, not the position, so reordering the ids in initPanels needs
     * no change here. The panel closes before the next screen opens; a group red packet passes the
     * group id.
     */
    private void onMoreItemClick(int resId) {
        hidePanel();
        if (resId == R.mipmap.ic_panel_album) {
            QDSelectPhotoActivity_.intentBuilder(this).extra("isSingle", false).startForResult(REQUEST_ALBUM);
        } else if (resId == R.mipmap.ic_panel_camera) {
            chooseCamera();
        } else if (resId == R.mipmap.ic_panel_file) {
            QDFileActivity_.createBuilder(this).startForResult(REQUEST_FILE);
        } else if (resId == R.mipmap.ic_panel_location) {
            QDSelectLocationActivity_.intent(this).startForResult(REQUEST_LOCATION);
        } else if (resId == R.mipmap.ic_panel_card) {
            QDSelectionActivity_.builder(this).startForResult(REQUEST_CARD);
        } else if (resId == R.mipmap.ic_panel_red_packet) {
            if (isGroupChat) {
                QDGroupRedEnvelopesActivity_.builder(this).extra("groupId", chatAccount).startForResult(REQUEST_RED_PACKET);
            } else {
                QDPersonRedEnvelopesActivity_.builder(this).startForResult(REQUEST_RED_PACKET);
            }
        }
    }

    /** Camera: a picture (the system camera, result 1000) or a short video (QDShootActivity, result 1003). */
    private void chooseCamera() {
        // Choice 0 names the picture by the current time in the message image folder and keeps it
        // in cameraFile for onImageCaptured; any other choice starts the video capture screen.
        String[] choices = getResources().getStringArray(R.array.chat_camera_choices);
        new AlertDialog.Builder(this).setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    cameraFile = new File(QDStorePath.MSG_IMG_PATH, "IMG_" + System.currentTimeMillis() + ".jpg");
                    AppUtils.takePhoto(QDChatActivity.this, REQUEST_CAMERA, cameraFile);
                } else {
                    startActivityForResult(new Intent(QDChatActivity.this, QDShootActivity.class), REQUEST_SHOOT);
                }
            }
        }).show();
    }

    /** Clicks on the input bar's icons and on the red-packet overlay; any other view hides the panels. */
    public void onParentClick(View view) {
        if (view == keyboardIcon) {
            if (voiceMode) {
                showTextInput();
            } else {
                hidePanel();
                hideKeyboard();
                voiceMode = true;
                inputEditText.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                voiceSwitchIcon.setVisibility(View.VISIBLE);
            }
        } else if (view == emojiIcon) {
            togglePanel(emojiPanel);
        } else if (view == voiceSwitchIcon) {
            togglePanel(morePanel);
        } else if (view == inputEditText) {
            hidePanel();
        } else if (view == packetIcon || view == packetRotateIcon) {
            grabOverlayPacket();
        } else if (view == packetEmptyText) {
            // The gid is read before hideOverlay clears overlayPacket; reversing these two lines
            // would pass packetGid a null message.
            String gid = packetGid(overlayPacket);
            hideOverlay();
            QDRedPacketDetailActivity_.intent(this).extra("gid", gid).start();
        } else if (view == redPacketDetailLayout) {
            // taps on the card itself stay on the card
        } else {
            hidePanel();
            hideKeyboard();
        }
    }

    /**
     * The send button and voiceSwitchIcon take turns: send shows only when the field has text.
     */
    private void showTextInput() {
        voiceMode = false;
        voiceButton.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        boolean empty = inputEditText.getText().length() == 0;
        sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        voiceSwitchIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * A second tap on the panel already showing closes it. Any other tap leaves voice mode and
     * hides the keyboard, shows only the requested grid, and scrolls so the last message stays
     * visible above the panel.
     */
    private void togglePanel(View panel) {
        if (panelContainer.getVisibility() == View.VISIBLE && panel.getVisibility() == View.VISIBLE) {
            hidePanel();
            return;
        }
        if (voiceMode) {
            showTextInput();
        }
        hideKeyboard();
        emojiPanel.setVisibility(panel == emojiPanel ? View.VISIBLE : View.GONE);
        morePanel.setVisibility(panel == morePanel ? View.VISIBLE : View.GONE);
        panelContainer.setVisibility(View.VISIBLE);
        scrollToBottom();
    }

    void hidePanel() {
        panelContainer.setVisibility(View.GONE);
    }

    /** Focus on the input brings the keyboard, which takes the panel's place. */
    public void onPanelDismiss(boolean hasFocus) {
        if (hasFocus) {
            hidePanel();
        }
    }

    /**
     * Shows the send button while there is text; in a person chat tells the other side that this
     * user is typing (at most every 5 s); in a group chat a typed "@" opens the member list.
     */
    public void onInputTextChanged(CharSequence text, int start, int before, int count) {
        // count == 0 means characters were only removed, so deletions never send a typing notice
        // or open the member list. Only a single inserted '@' opens the list: pasting "a@" (count
        // 2) does not. With characters typed at 0 s, 2 s and 6 s, notices go out at 0 s and 6 s.
        if (!voiceMode) {
            boolean empty = text.length() == 0;
            sendButton.setVisibility(empty ? View.GONE : View.VISIBLE);
            voiceSwitchIcon.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (count == 0) {
            return;
        }
        if (isGroupChat) {
            if (count == 1 && text.charAt(start) == '@') {
                atPosition = start;
                QDGroupMemberActivity_.builder(this).extra("groupId", chatAccount).extra("mode", 3).startForResult(REQUEST_AT);
            }
        } else if (!isAppChat) {
            long now = SystemClock.elapsedRealtime();
            if (lastTypingTime == 0 || now - lastTypingTime >= TYPING_INTERVAL) {
                lastTypingTime = now;
                QDClient.getInstance().sendWritingCmd(chatAccount, chatName);
            }
        }
    }

    // ------------------------------------------------------------------ voice (hold to talk)

    public boolean onVoiceTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startVoice();
                return true;
            case MotionEvent.ACTION_UP:
                stopVoice(event.getY() >= -view.getHeight());
                return true;
            case MotionEvent.ACTION_CANCEL:
                stopVoice(false);
                return true;
            default:
                return true;
        }
    }

    /**
     * Without the microphone permission it only asks for it; this press records nothing and the
     * user presses again. On a setup failure the recorder is released and nulled so the later
     * stopVoice ignores it. voiceStartTime is set only after recording has started.
     */
    private void startVoice() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            AppUtils.requestPermissions(this, Manifest.permission.RECORD_AUDIO);
            return;
        }
        voiceFile = new File(QDStorePath.MSG_VOICE_PATH, "VOICE_" + System.currentTimeMillis() + ".amr");
        voiceRecorder = new MediaRecorder();
        try {
            voiceFile.createNewFile();
            voiceRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            voiceRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            voiceRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            voiceRecorder.setOutputFile(voiceFile.getPath());
            voiceRecorder.prepare();
            voiceRecorder.start();
        } catch (Exception e) {
            voiceRecorder.release();
            voiceRecorder = null;
            QDUtil.showToast(this, getString(R.string.chat_voice_failed));
            return;
        }
        voiceStartTime = SystemClock.elapsedRealtime();
        voiceButton.setText(R.string.chat_voice_release);
    }

    /** Ends the recording; it is sent when keep is true and it lasted at least a second. */
    private void stopVoice(boolean keep) {
        if (voiceRecorder == null) {
            return;
        }
        voiceButton.setText(R.string.CHAT_JS_HOLD_TALK);
        long millis = SystemClock.elapsedRealtime() - voiceStartTime;
        try {
            voiceRecorder.stop();
        } catch (RuntimeException e) {
            keep = false;
        }
        voiceRecorder.release();
        voiceRecorder = null;
        if (keep && millis < MIN_VOICE_MILLIS) {
            QDUtil.showToast(this, getString(R.string.chat_voice_too_short));
            keep = false;
        }
        if (keep) {
            onAudioReady(voiceFile, millis / 1000);
        } else {
            voiceFile.delete();
        }
    }

    // ------------------------------------------------------------------ results of the screens the chat starts

    public void onImageCaptured(int resultCode) {
        if (resultCode == RESULT_OK && cameraFile != null) {
            onFileReady(cameraFile, "image");
        }
    }

    public void onFileSelected(int resultCode, File file) {
        if (resultCode == RESULT_OK && file != null) {
            onFileReady(file, "file");
        }
    }

    public void onLocationSelected(int resultCode, QDLocationBean location) {
        if (resultCode == RESULT_OK && location != null) {
            onLocationSend(location);
        }
    }

    /** A video from QDShootActivity: its length comes in milliseconds, messages keep seconds. */
    public void onFileCaptured(int resultCode, String path, int duration) {
        if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
            File video = new File(path);
            File thumb = new File(AppUtils.getThumbnailPath(video.getName(), path));
            onVideoPrepared(video, thumb, duration / 1000);
        }
    }

    /**
     * Each picked image becomes its own image message, in the order given.
     */
    public void onImagesSelected(int resultCode, ArrayList<String> paths) {
        if (resultCode == RESULT_OK && paths != null) {
            for (String path : paths) {
                onFileReady(new File(path), "image");
            }
        }
    }

    /** The member picked for a typed "@": the "@" becomes "@name " marked with the member's account. */
    public void onAtSelected(int resultCode, String account, String name) {
        if (resultCode != RESULT_OK || TextUtils.isEmpty(account)) {
            return;
        }
        Editable text = inputEditText.getText();
        int start = Math.max(inputEditText.getSelectionStart(), 0);
        int end = start;
        if (atPosition >= 0 && atPosition < text.length() && text.charAt(atPosition) == '@') {
            start = atPosition;
            end = atPosition + 1;
        }
        atPosition = -1;
        SpannableString mention = new SpannableString("@" + name + " ");
        mention.setSpan(new QDAtClickSpan(atSpanType, account, name), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.replace(start, end, mention);
        inputEditText.setSelection(start + mention.length());
    }

    /** A message forwarded from this chat (result 1020): shown here when it went to this chat. */
    public void onNewMessageReceived(int resultCode, QDMessage message, String chatId) {
        if (resultCode == RESULT_OK && message != null && chatAccount.equalsIgnoreCase(chatId)) {
            chatAdapter.addMessage(message);
            scrollToBottom();
        }
    }

    /** A friend picked for a contact card (result 1021), sent as a "personcard" custom message. */
    public void sendPersonCard(int resultCode, String account, String name, String icon) {
        if (resultCode != RESULT_OK || TextUtils.isEmpty(account)) {
            return;
        }
        String[] types = getResources().getStringArray(R.array.chat_message_type);
        JsonObject cardData = new JsonObject();
        cardData.addProperty("name", types[5]);
        cardData.addProperty("title", name);
        cardData.addProperty("desc", "");
        cardData.addProperty("icon", icon == null ? "" : icon);
        cardData.addProperty("ext_data", "");
        cardData.addProperty("userid", account);
        JsonObject card = new JsonObject();
        card.addProperty("type", "personcard");
        card.addProperty("style", "");
        card.add("data", cardData);
        onCardSendHook(card.toString(), "[" + types[5] + "]");
    }

    /**
     * A paid red packet (result 1023): sent as an "envelope" custom message with the packet
     * commands (673 person, 674 group), which the server checks against the paid order.
     */
    public void sendRedPacket(int resultCode, String gid, String subject, int type, String payBill) {
        if (resultCode != RESULT_OK || TextUtils.isEmpty(gid)) {
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("gid", gid);
        data.addProperty("subject", subject);
        data.addProperty("type", type);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("type", "envelope");
        envelope.add("data", data);
        String label = "[红包]" + subject;
        final QDMessage message;
        Map<String, String> params = new HashMap<>();
        if (isGroupChat) {
            message = QDClient.getInstance().createGCustomMessage(chatAccount, chatName, envelope.toString(), label);
            params.put("groupid", chatAccount);
        } else {
            message = QDClient.getInstance().createCustomMessage(chatAccount, chatName, envelope.toString(), label);
            JsonObject to = new JsonObject();
            to.addProperty("id", chatAccount);
            to.addProperty("name", chatName);
            JsonArray receivers = new JsonArray();
            receivers.add(to);
            params.put("to", receivers.toString());
        }
        params.put("gid", gid);
        params.put("paybill", payBill == null ? "" : payBill);
        params.put("type", message.getType());
        params.put("subject", message.getSubject());
        params.put("extdata", QDUtil.encoderString(message.getExtData()));
        chatAdapter.addMessage(message);
        scrollToBottom();
        QDResultCallBack callBack = sendCallBack(message);
        if (isGroupChat) {
            QDClient.getInstance().sendGroupPacket(message.getMsgId(), params, callBack);
        } else {
            QDClient.getInstance().sendPersonPacket(message.getMsgId(), params, callBack);
        }
    }

    // ------------------------------------------------------------------ hooks of the person and group chats

    protected void onLocationSend(QDLocationBean location) {
    }

    /**
     * Empty defaults for the person and group subclasses; type is "image" or "file" as chosen by
     * the caller above.
     */
    protected void onFileReady(File file, String type) {
    }

    /**
     * seconds is the whole-second length stopVoice computed.
     */
    protected void onAudioReady(File file, long seconds) {
    }

    /**
     * seconds is the length onFileCaptured truncated from milliseconds.
     */
    protected void onVideoPrepared(File video, File thumb, long seconds) {
    }

    /**
     * extData is the card's JSON and subject its bracketed summary, both built by sendPersonCard.
     */
    protected void onCardSendHook(String extData, String subject) {
    }

    // ------------------------------------------------------------------ sending

    /** The text with every listed bad word replaced by "*". */
    String filterBadWords(String text) {
        if (QDBadWordUtil.isContainBadWord(text)) {
            return QDBadWordUtil.replaceBadWord(text, "*");
        }
        return text;
    }

    /**
     * Also used after a successful upload, so file, voice and video messages of a person chat end
     * their send here too.
     */
    void sendTextMessage(QDMessage message) {
        scrollToBottom();
        QDClient.getInstance().sendMessage(message, sendCallBack(message));
    }

    void sendGroupTextMessage(QDMessage message) {
        scrollToBottom();
        QDClient.getInstance().sendGMessage(message, sendCallBack(message));
    }

    /** Marks the shown message sent (with the server's number and time) or failed (tap to resend). */
    private QDResultCallBack sendCallBack(final QDMessage message) {
        return new QDResultCallBack() {
            @Override
            public void onSuccess(final Object result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result instanceof QDResponseMSG) {
                            QDResponseMSG response = (QDResponseMSG) result;
                            message.setCid(response.getCid());
                            message.setMsgNum(response.getMsgNum());
                            message.setCreateTime(response.getSendDate());
                        } else if (result instanceof QDResponseGMSG) {
                            QDResponseGMSG response = (QDResponseGMSG) result;
                            message.setMsgNum(response.getMsgNum());
                            message.setCreateTime(response.getCreateDate());
                        }
                        message.setStatus(1);
                        chatAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setStatus(2);
                        QDMessageDao.getInstance().updateMessage(message);
                        chatAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
    }

    /** Tapping a failed message: uploads its file again when that failed, else sends it again. */
    public void resendMessage2(QDMessage message) {
        message.setStatus(0);
        chatAdapter.notifyDataSetChanged();
        boolean isGroup = !TextUtils.isEmpty(message.getGroupId());
        if (message.getFileStatus() == 2 && !TextUtils.isEmpty(message.getFilePath())) {
            message.setFileStatus(0);
            QDFileBody body = QDGson.getGson().fromJson(message.getFileInfo(), QDFileBody.class);
            long duration = body == null ? 0 : body.getDuration();
            File file = new File(message.getFilePath());
            File thumb = "video".equalsIgnoreCase(message.getType())
                    ? new File(AppUtils.getThumbnailPath(file.getName(), message.getFilePath())) : null;
            upload(message, file, thumb, duration, isGroup);
            return;
        }
        QDClient.getInstance().resendMessage(message, sendCallBack(message));
    }

    /** Empty when the file can be sent, else the chat's message saying why not. */
    String getFileErrorMessage(File file) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return emptyFileMessage;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot <= 0 || dot == name.length() - 1) {
            return noExtensionMessage;
        }
        int limit = QDLoginInfo.getInstance().getFileLimit();
        if (limit > 0 && file.length() > limit) {
            return fileTooLargeMessage;
        }
        return "";
    }

    /**
     * A duration of 0 leaves the duration in the server's file description as returned.
     */
    void uploadFileMessage(QDMessage message, File file, boolean isGroup) {
        upload(message, file, null, 0, isGroup);
    }

    void uploadAudioMessage(QDMessage message, File file, long seconds, boolean isGroup) {
        upload(message, file, null, seconds, isGroup);
    }

    void uploadVideoMessage(QDMessage message, File video, File thumb, long seconds, boolean isGroup) {
        upload(message, video, thumb, seconds, isGroup);
    }

    /**
     * Uploads the message's file (with the video's first frame when there is one), then sends the
     * message with the uploaded file's description; a failed upload marks it failed.
     */
    private void upload(final QDMessage message, File file, File thumb, final long duration, final boolean isGroup) {
        scrollToBottom();
        Map<String, String> params = new HashMap<>();
        params.put("name", file.getName());
        params.put("type", "file");
        if ("image".equalsIgnoreCase(message.getType())) {
            params.put("is_thumb", "1");
        }
        QDFileCallBack callBack = new QDFileCallBack() {
            @Override
            public void onUploading(String path, int progress) {
            }

            @Override
            public void onUploadSuccess(Object result) {
                QDFileBody body = (QDFileBody) result;
                if (duration > 0) {
                    body.setDuration(duration);
                }
                message.setFileStatus(1);
                message.setFileInfo(QDGson.getGson().toJson(body));
                QDMessageDao.getInstance().updateMessage(message);
                if (isGroup) {
                    sendGroupTextMessage(message);
                } else {
                    sendTextMessage(message);
                }
            }

            @Override
            public void onUploadFailed(String error) {
                message.setFileStatus(2);
                message.setStatus(2);
                QDMessageDao.getInstance().updateMessage(message);
                chatAdapter.notifyDataSetChanged();
            }
        };
        if (thumb != null && thumb.isFile()) {
            QDClient.getInstance().getFileManager().uploadVideoFile(message.getMsgId(), thumb, file, params, callBack);
        } else {
            QDClient.getInstance().getFileManager().uploadMsgFile(message.getMsgId(), file, params, callBack);
        }
    }

    // ------------------------------------------------------------------ the message list

    void scrollToBottom() {
        if (chatAdapter.getCount() > 0) {
            listView.getRefreshableView().setSelection(chatAdapter.getCount() - 1);
        }
    }

    /**
     * A revoked message (by this user or the other side) stays in the list as a revoke notice. The revoke's
     * answer calls this from the socket thread, so the list changes on the UI thread.
     */
    public void deleteMessageById(final String msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.markRevoked(msgId);
            }
        });
    }

    /** A message deleted from this device leaves the list. */
    public void showLocalText(String msgId) {
        chatAdapter.removeMessage(msgId);
    }

    // ------------------------------------------------------------------ red packets

    /** Red packets need a wallet account opened with the user's real name. */
    public void hideAlert() {
        new QDAlertView.Builder()
                .setContext(this)
                .setStyle(QDAlertView.Style.Alert)
                .setHint(getString(R.string.chat_identify_confirm))
                .setMessage(getString(R.string.chat_identify_message))
                .setShowCancel(true)
                .setConfirmListener(new QDAlertView.ConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            QDIdentificationActivity_.newIntentBuilder(QDChatActivity.this).start();
                        }
                    }
                }).build().show();
    }

    /** A packet that can no longer be grabbed (all taken or expired): the overlay says so. */
    public void openRedPacket(QDMessage message) {
        showOverlay(message, null);
        packetIcon.setVisibility(View.GONE);
        packetRotateIcon.setVisibility(View.GONE);
        packetEmptyText.setText(getString(message.getPacketStatus() == 3 ? R.string.chat_packet_expired : R.string.chat_packet_empty));
        packetEmptyText.setVisibility(View.VISIBLE);
    }

    /** A packet that can be grabbed: the overlay's open button grabs it, the result goes to callBack. */
    public void showRedPacketDetail(QDMessage message, QDResultCallBack callBack) {
        showOverlay(message, callBack);
        packetIcon.setVisibility(View.VISIBLE);
        packetRotateIcon.setVisibility(View.GONE);
        packetEmptyText.setVisibility(View.GONE);
    }

    /**
     * The subject comes from data.subject of the message's extData JSON. Any parse error or
     * missing field leaves it empty rather than failing. The avatar is generated from the sender's
     * account and name.
     */
    private void showOverlay(QDMessage message, QDResultCallBack callBack) {
        overlayPacket = message;
        overlayCallBack = callBack;
        senderName.setText(getString(R.string.red_packet_sender_format, message.getSenderName()));
        senderAvatar.setImageBitmap(AvatarGenerator.getInstance().createAvatar(this, message.getSenderAccount(), message.getSenderName()));
        String subject = "";
        try {
            subject = QDGson.getGson().fromJson(message.getExtData(), JsonObject.class)
                    .getAsJsonObject("data").get("subject").getAsString();
        } catch (RuntimeException e) {
            // an envelope without a subject shows none
        }
        packetSubject.setText(subject);
        overlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The rotating icon replaces the open button while the grab runs. The callback is cleared
     * after this single grab, so further taps on the button do nothing until a new packet is
     * shown.
     */
    private void grabOverlayPacket() {
        if (overlayPacket == null || overlayCallBack == null) {
            return;
        }
        packetIcon.setVisibility(View.GONE);
        packetRotateIcon.setVisibility(View.VISIBLE);
        QDClient.getInstance().grabPacket(packetGid(overlayPacket), overlayPacket.getMsgId(), overlayCallBack);
        overlayCallBack = null;
    }

    /**
     * Returns "" when extData is not JSON or has no data.gid.
     */
    private static String packetGid(QDMessage message) {
        try {
            return QDGson.getGson().fromJson(message.getExtData(), JsonObject.class)
                    .getAsJsonObject("data").get("gid").getAsString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Clearing both fields makes a later tap on the packet views a no-op until the overlay is
     * shown again.
     */
    private void hideOverlay() {
        overlayLayout.setVisibility(View.GONE);
        overlayPacket = null;
        overlayCallBack = null;
    }

    /**
     * Back closes the innermost layer first: the overlay, then the panel, then the screen.
     */
    @Override
    public void onBackPressed() {
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            hideOverlay();
        } else if (panelContainer.getVisibility() == View.VISIBLE) {
            hidePanel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A recording still running when the screen pauses is stopped and discarded; when nothing is
     * recording, stopVoice does nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopVoice(false);
    }
}
