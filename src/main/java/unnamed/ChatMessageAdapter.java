/*
 * Backs a chat list, choosing one of three row layouts: sent, received or notification. Messages
 * are kept free of duplicate ids, with messages and messageIds as parallel lists that share
 * indexes; the mutators below keep them in step. Binding branches on the message type: notify rows
 * show only a subject, cancel rows show a revoked notice, and other rows get a time header, sender
 * name, avatar, a content view built per type and cached by message id, plus delivery status for
 * sent messages. Nicknames and the peer icon are supplied from outside and read during binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.google.gson.JsonObject;
import com.qd.kit.R;
import com.qd.kit.activity.QDChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {

    private Context context;
    private List<QDMessage> messages;
    /**
     * Holds the id of each entry in messages at the same index; it serves duplicate checks and
     * finding a message's index by id.
     */
    private List<String> messageIds;
    /**
     * Content views keyed by message id, so a message's content is built once and moved into
     * whichever row shows it; updateMessage evicts an entry so its content is rebuilt.
     */
    private Map<String, View> viewCache;
    /**
     * Account to nickname; when a message's ctype is 1, a non-empty entry here replaces the
     * sender's name.
     */
    private HashMap<String, String> nicknames;
    /**
     * Icon path of the other side, appended to the base URL for received messages; empty means a
     * generated avatar.
     */
    private String peerIcon;

    public ChatMessageAdapter(Context context) {
        this.context = context;
        this.messages = new ArrayList<>();
        this.messageIds = new ArrayList<>();
        this.viewCache = new HashMap<>();
        this.nicknames = new HashMap<>();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Notify messages get type 2; all others use their direction, which getView reads as 0 for
        // sent and 1 for received, so direction must be 0 or 1 to stay within the three types.
        if (messages.get(position).getType().equalsIgnoreCase("notify")) {
            return 2;
        }
        return messages.get(position).getDirection();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final QDMessage message = messages.get(position);
        ContactViewHolder h;
        final int type = getItemViewType(position);
        if (view == null) {
            if (type == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.qd_item_message_send, null);
            } else if (type == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.qd_item_message, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.qd_item_notify_message, null);
            }
            h = new ContactViewHolder(view);
            view.setTag(h);
        } else {
            h = (ContactViewHolder) view.getTag();
        }

        // A cancel message keeps its direction's view type, so a revoked message is drawn in a
        // sent or received row with its parts hidden.
        String type2 = message.getType();
        if (type2.equalsIgnoreCase("notify")) {
            bindNotifyMessage(h, message);
        } else if (type2.equalsIgnoreCase("cancel")) {
            bindRevokedMessage(h, message, type);
        } else {
            bindChatMessage(h, message, type, position);
        }
        return view;
    }

    private void bindNotifyMessage(ContactViewHolder h, QDMessage message) {
        h.subtitleView.setVisibility(View.VISIBLE);
        h.subtitleView.setText(message.getSubject());
    }

    /**
     * Hides the avatar, name, check and content so only the notice shows; received rows put the
     * sender's name before the notice, while sent rows also hide all three status indicators.
     */
    private void bindRevokedMessage(ContactViewHolder h, QDMessage message, int type) {
        h.subtitleView.setVisibility(View.VISIBLE);
        h.checkView.setVisibility(View.GONE);
        h.avatarView.setVisibility(View.GONE);
        h.nameView.setVisibility(View.GONE);
        h.containerView.setVisibility(View.GONE);
        if (type == 0) {
            h.statusView.setVisibility(View.GONE);
            h.badgeView.setVisibility(View.GONE);
            h.loadingView.setVisibility(View.GONE);
            h.subtitleView.setText("您撤回了一条消息");
        } else {
            h.subtitleView.setText(message.getSenderName() + "撤回了一条消息");
        }
    }

    private void bindChatMessage(ContactViewHolder h, QDMessage message, int type, int position) {
        // These resets are needed because a recycled row may come from a revoked message, which
        // hid the avatar and container.
        h.avatarView.setVisibility(View.VISIBLE);
        h.nameView.setVisibility(View.GONE);
        h.containerView.setVisibility(View.VISIBLE);
        String msgId = message.getMsgId();

        long offsetTime = QDLoginInfo.getInstance().getOffsetTime();
        // The offset is subtracted from both this and the previous message's time, so it cancels
        // in the difference below and only shifts the shown time.
        long createTime = message.getCreateTime() / 1000 - offsetTime;

        // The first row always shows its time; later rows show it only when the gap is at least
        // 60000 in these divided units. For example, create times 30000000 apart give diff 30000,
        // so the later row hides its header.
        if (position == 0) {
            h.subtitleView.setVisibility(View.VISIBLE);
            h.subtitleView.setText(DateTimeFormatUtil.formatRelativeTime(createTime));
        } else {
            QDMessage previous = messages.get(position - 1);
            long time = previous.getCreateTime() / 1000 - offsetTime;
            long diff = createTime - time;
            if (diff < 60000) {
                h.subtitleView.setVisibility(View.GONE);
            } else {
                h.subtitleView.setVisibility(View.VISIBLE);
                h.subtitleView.setText(DateTimeFormatUtil.formatRelativeTime(createTime));
            }
        }
        String senderName;
        // With ctype 1 the name row is shown and a non-empty nickname wins over the sender name;
        // the chosen name also seeds the generated avatar.
        if (message.getCtype() == 1) {
            h.nameView.setVisibility(View.VISIBLE);
            String nickname = nicknames.get(message.getSenderAccount());
            senderName = TextUtils.isEmpty(nickname) ? message.getSenderName() : nickname;
            h.nameView.setText(senderName);
        } else {
            h.nameView.setVisibility(View.GONE);
            senderName = message.getSenderName();
        }

        // Received messages use the peer icon and sent ones the logged-in user's icon; either
        // falls back to an avatar generated from account and name when the icon is empty.
        if (message.getDirection() == 1) {
            if (TextUtils.isEmpty(peerIcon)) {
                Bitmap gravatar = AvatarGenerator.getInstance().createAvatar(context, message.getSenderAccount(), senderName);
                h.avatarView.setImageBitmap(gravatar);
            } else {
                GlideHelper.with(context).load(AppUtils.getBaseUrl() + peerIcon).into(h.avatarView);
            }
        } else {
            String icon = QDLoginInfo.getInstance().getUserIcon();
            if (TextUtils.isEmpty(icon)) {
                Bitmap gravatar = AvatarGenerator.getInstance().createAvatar(context, message.getSenderAccount(), senderName);
                h.avatarView.setImageBitmap(gravatar);
            } else {
                GlideHelper.with(context).load(AppUtils.getBaseUrl() + icon).into(h.avatarView);
            }
        }

        // Types for which createContentView returns null are not cached, so creation is tried
        // again on every bind of that message.
        View cacheView = viewCache.get(msgId);
        if (cacheView == null) {
            View contentView = createContentView(message);
            if (contentView != null) {
                viewCache.put(msgId, contentView);
                replaceContent(h.containerView, contentView);
            }
        } else {
            replaceContent(h.containerView, cacheView);
        }
        // Sent rows first take their indicators from status; ctype 1 then hides the badge, and
        // fileStatus 2 forces the status view on regardless of status.
        if (type == 0) {
            bindStatus(h, message);
            if (message.getCtype() == 1) {
                h.badgeView.setVisibility(View.GONE);
            }
            if (message.getFileStatus() == 2) {
                h.statusView.setVisibility(View.VISIBLE);
                h.badgeView.setVisibility(View.GONE);
                h.loadingView.setVisibility(View.GONE);
            }
            h.statusView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((QDChatActivity) context).resendMessage2(message);
                }
            });
        }
    }

    /**
     * The switch matches types case-sensitively, unlike the notify and cancel checks. For custom
     * messages extData must be JSON with a string "type" field or parsing throws; "personcard" and
     * "envelope" get views, any other value yields null.
     */
    private View createContentView(QDMessage message) {
        View contentView;
        switch (message.getType()) {
            case "text":
                contentView = MessageViewFactory.createTextView(context, message);
                break;

            case "image":
                contentView = MessageViewFactory.createImageView(context, message);
                break;

            case "file":
                contentView = MessageViewFactory.createFileView(context, message);
                break;

            case "video":
                contentView = MessageViewFactory.createVideoView(context, message);
                break;

            case "audio":
                contentView = MessageViewFactory.createVoiceView(context, message);
                break;

            case "location":
                contentView = MessageViewFactory.createLocationView(context, message);
                break;

            case "custom":
                String customType = QDGson.getGson().fromJson(message.getExtData(), JsonObject.class).get("type").getAsString();
                if (customType.equalsIgnoreCase("personcard")) {
                    contentView = MessageViewFactory.createCardView(context, message);
                } else if (customType.equalsIgnoreCase("envelope")) {
                    contentView = MessageViewFactory.createRedPacketView(context, message);
                } else {
                    contentView = null;
                }
                break;

            default:
                contentView = null;
                break;
        }
        return contentView;
    }

    private void replaceContent(FrameLayout parent, View newContent) {
        // Clears the target container, then detaches the new content from its previous row, since
        // a View can have only one parent and addView would throw otherwise.
        parent.removeAllViews();
        ViewGroup _parent = (ViewGroup) newContent.getParent();
        if (_parent != null) {
            _parent.removeAllViews();
        }
        parent.addView(newContent);
    }

    private void bindStatus(ContactViewHolder h, QDMessage message) {
        // Shows at most one indicator: 0 the loading view, 1 the badge with the read text, 2 the
        // status view, 3 the badge with the sent text; any other value hides all three.
        switch (message.getStatus()) {
            case 0:
                h.statusView.setVisibility(View.GONE);
                h.badgeView.setVisibility(View.GONE);
                h.loadingView.setVisibility(View.VISIBLE);
                break;

            case 1:
                h.statusView.setVisibility(View.GONE);
                h.badgeView.setVisibility(View.VISIBLE);
                h.loadingView.setVisibility(View.GONE);
                h.badgeView.setText(R.string.qd_message_read);
                h.badgeView.setTextColor(context.getResources().getColor(R.color.qd_read_text));
                break;

            case 2:
                h.statusView.setVisibility(View.VISIBLE);
                h.badgeView.setVisibility(View.GONE);
                h.loadingView.setVisibility(View.GONE);
                break;

            case 3:
                h.statusView.setVisibility(View.GONE);
                h.badgeView.setVisibility(View.VISIBLE);
                h.loadingView.setVisibility(View.GONE);
                h.badgeView.setText(R.string.qd_message_sent);
                h.badgeView.setTextColor(context.getResources().getColor(R.color.qd_loading_text));
                break;

            default:
                h.statusView.setVisibility(View.GONE);
                h.badgeView.setVisibility(View.GONE);
                h.loadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Returns the live list, so changes made through it bypass messageIds and break the shared
     * indexes.
     */
    public List<QDMessage> getMessages() {
        return messages;
    }

    /**
     * Keeps the first message of each id, so ids [a, b, a] leave [a, b]; null gives an empty list.
     * viewCache is not cleared, so reloaded ids reuse their earlier content views.
     */
    public void setMessages(List<QDMessage> messages) {
        messageIds.clear();
        this.messages.clear();
        if (messages != null) {
            for (QDMessage message : messages) {
                if (!messageIds.contains(message.getMsgId())) {
                    messageIds.add(message.getMsgId());
                    this.messages.add(message);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A duplicate id is ignored, but the list is still refreshed.
     */
    public void addMessage(QDMessage message) {
        if (!messageIds.contains(message.getMsgId())) {
            messageIds.add(message.getMsgId());
            messages.add(message);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as setMessages without clearing, so new messages go after existing ones; the list must
     * not be null.
     */
    public void appendMessages(List<QDMessage> messages) {
        for (QDMessage message : messages) {
            if (!messageIds.contains(message.getMsgId())) {
                messageIds.add(message.getMsgId());
                this.messages.add(message);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes at the same index from both lists to keep them paired; an unknown id does nothing,
     * and the cached view stays.
     */
    public void removeMessage(String msgId) {
        if (messageIds.contains(msgId)) {
            int index = messageIds.indexOf(msgId);
            messageIds.remove(index);
            messages.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Changes the type in place, so the next bind takes the revoked branch while the view type
     * stays that of the direction.
     */
    public void markRevoked(String msgId) {
        if (messageIds.contains(msgId)) {
            int index = messageIds.indexOf(msgId);
            QDMessage m = messages.get(index);
            m.setType("cancel");
            notifyDataSetChanged();
        }
    }

    public void updateMessage(QDMessage message) {
        // The id must already be present: an index of -1 makes remove throw. messageIds needs no
        // change since the id is the same.
        int index = messageIds.indexOf(message.getMsgId());
        messages.remove(index);
        messages.add(index, message);
        viewCache.remove(message.getMsgId());
        notifyDataSetChanged();
    }

    /**
     * Replaces the map without refreshing, so rows rebind with it only on the next notify.
     */
    public void setNicknames(HashMap<String, String> nicknames) {
        this.nicknames = nicknames;
    }

    /**
     * Stores the name under the logged-in account so the user's own messages show it when ctype is
     * 1.
     */
    public void setOwnNickname(String nickname) {
        this.nicknames.put(QDLoginInfo.getInstance().getAccount(), nickname);
        notifyDataSetChanged();
    }

    public String getNickname(String account) {
        return nicknames.get(account);
    }

    /**
     * Takes effect only on rows bound after this call, since no refresh is triggered.
     */
    public void setPeerIcon(String peerIcon) {
        this.peerIcon = peerIcon;
    }
}
