/*
 * Settings screen for a one-to-one chat identified by chatId: it shows the peer's avatar and name,
 * toggles for pinning and mute, a clear-history row and a search row. setupUi needs chatId and the
 * view fields already set; it loads the local conversation record and binds each row. Each toggle
 * sends the flipped flag to the server, and conversationCallback stores the returned conversation
 * and redraws both toggles. Clearing history deletes local messages, and onBackPressed reports it
 * back; addToGroup picks contacts, and createGroupChat turns them into a group chat.
 */
package com.qd.kit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDConversation;
import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDConversationDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.view.QDAlertView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TitledIconHolder;
import unnamed.AvatarGenerator;
import unnamed.AppUtils;
import unnamed.GlideHelper;

public class QDPersonSettingActivity extends QDBaseActivity {

    /**
     * The local record for this chat, or null when none exists; a null record is shown and toggled
     * as "off".
     */
    private QDConversation conversation;
    View contentView;
    /**
     * Set when history is cleared and returned as the isClearHistory result; nothing here sets it
     * back to false.
     */
    private boolean historyCleared;

    String chatId;
    String chatName;
    String chatIcon;
    String titleText;
    String topLabel;
    String muteLabel;
    String clearLabel;
    String alertTitle;
    String clearOptionText;

    ImageView avatarView;
    TextView nameLabel;
    View topRow;
    View muteRow;
    View clearRow;
    View searchRow;


    private QDAlertView alertView;

    public void setupUi() {
        findViews(contentView);
        titleView.setText(titleText);
        // Type 0 selects the one-to-one conversation, matching the conversion_type 0 that the
        // toggles send.
        conversation = QDConversationDao.getInstance().getConversationByIdAndType(chatId, 0);
        loadAvatar();
        bindTopSwitch();
        bindMuteSwitch();
        bindClearRow();
        createAlert();
        bindSearchRow();

    }

    private void loadAvatar() {
        // The avatar built from chatId and chatName is shown directly when chatIcon is empty, and
        // serves as the placeholder while the remote image loads.
        Bitmap defaultIcon = AvatarGenerator.getInstance().createAvatar(context, chatId, chatName);
        if (TextUtils.isEmpty(chatIcon)) {
            avatarView.setImageBitmap(defaultIcon);
        } else {
            // chatIcon is a relative path appended to the file base URL.
            GlideHelper.with(context).load(AppUtils.getFileBaseUrl() + chatIcon).placeholder(AppUtils.toDrawable(context, defaultIcon)).into(avatarView);
        }
        nameLabel.setText(chatName);
    }

    private void bindTopSwitch() {
        TitledIconHolder holder = new TitledIconHolder(topRow);
        holder.titleView.setText(topLabel);
        // Any nonzero isTop shows the open icon.
        if ((conversation != null) && (conversation.getIsTop() != 0))
            holder.leftIconView.setImageResource(R.drawable.setting_open_icon);
        else
            holder.leftIconView.setImageResource(R.drawable.setting_close_icon);
        // Each rebind replaces the listener. It reads conversation at click time, so it flips
        // whatever state is current.
        holder.leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("conversion_type", 0);
                params.put("conversion_id", chatId);
                // Sends the opposite of the shown state: a pinned chat sends 0, while an unpinned
                // chat or a missing record sends 1.
                if ((conversation != null) && (conversation.getIsTop() != 0))
                    params.put("is_top", 0);
                else
                    params.put("is_top", 1);
                QDClient.getInstance().getSelfManager().setConversation(params, conversationCallback);
            }
        });
    }

    /**
     * Both toggles share this callback, so either request redraws both switches from the returned
     * conversation.
     */
    private QDResultCallBack conversationCallback = new QDResultCallBack() {
        @Override
        public void onSuccess(Object result) {
            handleConversation((QDConversation) result);
        }

        // Errors are ignored, so the icon keeps its old state.
        @Override
        public void onError(String errorCode) {

        }

        public void handleConversation(QDConversation conversation2) {
            // The server's record replaces the local one, which is what makes the next click send
            // the inverse again.
            conversation = conversation2;
            bindTopSwitch();
            bindMuteSwitch();
        }
    };

    private void bindSearchRow() {
        TitledIconHolder holder = new TitledIconHolder(searchRow);
        // This title is fixed text rather than a resource, and no icon is set.
        holder.titleView.setText("查找聊天记录");
    }

    private void bindMuteSwitch() {
        TitledIconHolder holder = new TitledIconHolder(muteRow);
        holder.titleView.setText(muteLabel);
        if ((conversation != null) && (conversation.getNoDisturbingStyle() != 0))
            holder.leftIconView.setImageResource(R.drawable.setting_open_icon);
        else
            holder.leftIconView.setImageResource(R.drawable.setting_close_icon);
        holder.leftIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, Object> params = new HashMap<>();
                params.put("conversion_type", 0);
                params.put("conversion_id", chatId);
                if ((conversation != null) && (conversation.getNoDisturbingStyle() != 0))
                    params.put("no_disturbing_style", 0);
                else
                    params.put("no_disturbing_style", 1);
                QDClient.getInstance().getSelfManager().setConversation(params, conversationCallback);

            }
        });
    }

    private void bindClearRow() {
        TitledIconHolder holder = new TitledIconHolder(clearRow);
        holder.titleView.setText(clearLabel);
        // This row has no switch; it is only a click target.
        holder.leftIconView.setVisibility(View.GONE);
    }

    private void createAlert() {
        // Built once in setupUi and reused on every clear-history click; its single option is the
        // confirm choice.
        alertView = new QDAlertView.Builder().setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(new String[]{clearOptionText})
                .setTitle(alertTitle)
                .setCancelOnTouchOutside(true)
                .setItemClickListener(clearHistoryListener)
                .build();
    }


    private QDAlertView.ItemClickListener clearHistoryListener = new QDAlertView.ItemClickListener() {
        @Override
        public void onItemClick2(String item, int position) {
            // Deletes only the local messages for chatId; no server call is made here.
            QDMessageDao.getInstance().deleteMessageByAccount(chatId);
            historyCleared = true;
        }
    };

    /**
     * Routes clicks by view id; the subclass attaches this method to the back, clear, search and
     * addToGroup views.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.redhead_back) {
            onBackPressed();
        } else if (view.getId() == R.id.setting_clear_history) {
            alertView.show2();
        } else if (view.getId() == R.id.setting_look_history) {
            // The searchMode and chatId extras are how QDSearchActivity_ learns which chat to
            // search.
            QDSearchActivity_.newIntentBuilder(context)
                    .extra("searchMode", 7)
                    .extra("chatId", chatId).start();
        } else if (view.getId() == R.id.addToGroup) {
            // The current peer is excluded from the picker because createGroupChat adds them
            // itself. The request code 1005 must match the one the subclass checks in
            // onActivityResult.
            List<String> accListDexcluded = new ArrayList<>(1);
            accListDexcluded.add(chatId);
            QDSelectionActivity_
                    .builder(context)
                    .extra("isMuTli", true)
                    .stringArrayListExtra("excludedList", (ArrayList<String>) accListDexcluded)
                    .extra("chatName", chatName)
                    .startForResult(1005);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isClearHistory", historyCleared);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Called by the subclass's result handler for request 1005; a result other than RESULT_OK does
     * nothing.
     */
    public void createGroupChat(int resultCode,
                                ArrayList<String> selectedAccountList,
                                String groupName) {
        if (resultCode != RESULT_OK)
            return;

        Map<String, String> params = new HashMap<>();
        params.put("is_public", "0");
        params.put("is_request", "0");

        // chatId is added at most once, so picking A and B yields members [A, B, chatId]. An empty
        // selection sends no members key at all.
        if (selectedAccountList.size() != 0) {
            if (!selectedAccountList.contains(chatId))
                selectedAccountList.add(chatId);
            params.put("members", QDGson.getGson().toJson(selectedAccountList));
        }

        // The dialog is shown before the request and dismissed in both callbacks.
        getLoadingDialog().show();
        QDClient.getInstance().getGroupManager().createGroup(groupName, params,
                new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        handleGroup((QDGroup) result);
                    }

                    @Override
                    public void onError(String errorCode) {
                        getLoadingDialog().dismiss();
                        // The raw error code is shown, without a message lookup.
                        QDUtil.showToast(context, errorCode);
                    }

                    public void handleGroup(QDGroup group) {
                        getLoadingDialog().dismiss();
                        // Opens the new group chat; this settings screen stays open underneath.
                        QDGroupChatActivity_.builder(context)
                                .extra("chatId", group.getId())
                                .extra("chatName", group.getName())
                                .extra("chatIcon", group.getIcon())
                                .start();
                    }
                });

    }
}
