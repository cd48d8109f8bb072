/*
 * Binds friend and group invitation entries to list rows and sends the user's accept, reject or
 * block choice to the client's friend or group manager. An entry's type picks the manager: 0
 * routes every action to the friend manager, and any other type to the group manager. Each action
 * shows the host activity's progress indicator, and its callback hides it again. On success the
 * callback writes the new status into the list item through updateApplyStatus, so the row redraws
 * as replied. Block actions also store status 3 in QDApplyDao; accept and reject change only the
 * in-memory item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDApply;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.database.QDApplyDao;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.activity.QDFriendApplyActivity;

import java.util.List;

public class ApplyAdapter extends SimpleListAdapter<QDApply> {

    public ApplyAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void bindView(ViewHolder holder, QDApply apply, int position) {
        // set icon
        Bitmap icon = AvatarGenerator.getInstance().createAvatar(context, apply.getId(), apply.getName());
        // The avatar is always generated from id and name; unlike the contact rows, no icon URL is
        // loaded for invitations.
        holder.setImageBitmap(R.id.iv_header, icon);
        // set title
        if (apply.getType() == 0) {
            // Type 0 is a friend request, so the title is just the sender's name.
            holder.setText(R.id.tv_new_friend_title, apply.getName());
        } else {
            // Any other type is a group invite: the format string receives the name and then
            // getExtData() as its two arguments.
            String title = String.format(context.getString(R.string.user_invite_you), apply.getName(), apply.getExtData());
            holder.setText(R.id.tv_new_friend_title, title);
        }
        // set description
        holder.setText(R.id.tv_tag, apply.getValidation());
        // buttons
        int status = apply.getStatus();
        // Only status 0 shows the three action buttons. Every other status hides them and shows
        // the replied label, so a row switches over once updateApplyStatus changes its status and
        // the list redraws.
        if (status == 0) {
            holder.setVisibility(R.id.bt_accept, View.VISIBLE);
            holder.setVisibility(R.id.bt_reject, View.VISIBLE);
            holder.setVisibility(R.id.bt_block, View.VISIBLE);
            holder.setVisibility(R.id.tv_replied, View.GONE);
            // Listeners are set again on every bind because rows are reused, and each lambda
            // captures this bind's apply and position.
            holder.setOnClickListener(R.id.bt_accept, v -> onAcceptClick(apply, position, v));
            holder.setOnClickListener(R.id.bt_reject, v -> onRejectClick(apply, position, v));
            holder.setOnClickListener(R.id.bt_block, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (apply.getType() == 0) {
                        blockFriend(apply.getId(), position);
                    } else {
                        blockGroupUser(apply.getId(), apply.getTargetId(), position);
                    }
                }
            });
        } else {
            holder.setVisibility(R.id.bt_accept, View.GONE);
            holder.setVisibility(R.id.bt_reject, View.GONE);
            holder.setVisibility(R.id.bt_block, View.GONE);
            holder.setVisibility(R.id.tv_replied, View.VISIBLE);
            // Statuses 1 and 3 have their own labels. Any other non-zero status, such as the 2
            // sent by reject, shows the reject text.
            if (status == 1) {
                holder.setText(R.id.tv_replied, context.getResources().getString(R.string.replied_accept));
            } else if (status == 3) {
                holder.setText(R.id.tv_replied, context.getResources().getString(R.string.replied_block));
            } else {
                holder.setText(R.id.tv_replied, context.getResources().getString(R.string.replied_reject));
            }
        }
    }

    /**
     * Accept always sends status 1, whichever manager handles the invite.
     */
    private void onAcceptClick(QDApply apply, int position, View v) {
        if (apply.getType() == 0) {
            dealFriendInvite(apply.getId(), 1, position);
        } else {
            dealGroupInvite(apply.getId(), apply.getTargetId(), 1, position);
        }
    }

    /**
     * Reject always sends status 2, which bindView later shows through its reject fallback.
     */
    private void onRejectClick(QDApply apply, int position, View v) {
        if (apply.getType() == 0) {
            dealFriendInvite(apply.getId(), 2, position);
        } else {
            dealGroupInvite(apply.getId(), apply.getTargetId(), 2, position);
        }
    }

    // friend invite
    private void dealFriendInvite(String applyId, int status, int position) {
        ((QDFriendApplyActivity) context).showProgress();
        // Both progress calls cast the context, so the adapter must be created with a
        // QDFriendApplyActivity. On error the row keeps status 0 and its buttons, and a toast
        // shows the message.
        QDClient.getInstance().getFriendManager().dealInvite(applyId, status, "", new QDResultCallBack() {
            @Override
            public void onError(String msg) {
                ((QDFriendApplyActivity) context).hideProgress();
                QDUtil.showToast(context, "操作失败: " + msg);
            }

            @Override
            public void onSuccess(Object data) {
                ((QDFriendApplyActivity) context).hideProgress();
                updateApplyStatus(position, status);
            }
        });
    }

    // group invite
    private void dealGroupInvite(String applyId, String gid, int status, int position) {
        ((QDFriendApplyActivity) context).showProgress();
        // Same flow as the friend case, but the group manager also needs the target group id
        // carried by the apply.
        QDClient.getInstance().getGroupManager().dealInvite(applyId, gid, status, "", new QDResultCallBack() {
            @Override
            public void onError(String msg) {
                ((QDFriendApplyActivity) context).hideProgress();
                QDUtil.showToast(context, "操作失败: " + msg);
            }

            @Override
            public void onSuccess(Object data) {
                ((QDFriendApplyActivity) context).hideProgress();
                updateApplyStatus(position, status);
            }
        });
    }

    /**
     * block a user in a group chat.
     */
    private void blockGroupUser(String account, String groupId, int position) {
        ((QDFriendApplyActivity) context).showProgress();
        // On failure only the progress indicator is cleared; no message is shown and the row stays
        // pending.
        QDClient.getInstance().getGroupManager().setBlock(groupId, account, new QDResultCallBack() {
            @Override
            public void onError(String msg) {
                ((QDFriendApplyActivity) context).hideProgress();
            }

            @Override
            public void onSuccess(Object data) {
                ((QDFriendApplyActivity) context).hideProgress();
                updateApplyStatus(position, 3);
                // After the in-memory update, status 3 is also written to QDApplyDao, keyed by
                // account and group id.
                QDApplyDao.getInstance().setGroupApplyStatus(account, groupId, 3);
            }
        });
    }

    // block a friend
    private void blockFriend(String account, int position) {
        ((QDFriendApplyActivity) context).showProgress();
        // Here the apply id is passed as the account to block, and on success the DAO entry is
        // keyed by that account alone.
        QDClient.getInstance().getFriendManager().setBlack(account, new QDResultCallBack() {
            @Override
            public void onError(String msg) {
                ((QDFriendApplyActivity) context).hideProgress();
            }

            @Override
            public void onSuccess(Object data) {
                ((QDFriendApplyActivity) context).hideProgress();
                updateApplyStatus(position, 3);
                QDApplyDao.getInstance().setFriendApplyStatus(account, 3);
            }
        });
    }

    /**
     * Sets the status on the item at position, then removes it and reinserts it at the same index,
     * so the list order does not change. notifyDataSetChanged then reruns bindView, which swaps
     * the buttons for the replied label. The position is the one captured at bind time, so the
     * item must still sit there when the callback arrives.
     */
    private void updateApplyStatus(int position, int status) {
        List<QDApply> applies = getItems();
        QDApply apply = getItem(position);
        apply.setStatus(status);
        applies.remove(position);
        applies.add(position, apply);
        notifyDataSetChanged();
    }
}
