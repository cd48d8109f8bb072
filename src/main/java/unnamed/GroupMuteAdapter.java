/*
 * Shows the muted members of one group, each with an avatar and a name. When showMuteButton is
 * non-zero, each row gets a button that calls updateMemberMute with 0 for that account. On success
 * the member is removed from the list and the view redraws.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDGroupMember;
import com.eldanix.base.callback.QDResultCallBack;
import com.qd.kit.R;

/**
 * @ 定义禁言群列表
 */
public class GroupMuteAdapter extends SimpleListAdapter<QDGroupMember> {
    private int showMuteButton;
    private String groupId;

    public GroupMuteAdapter(Context context, int layoutId, int showMuteButton, String groupId) {
        super(context, layoutId);
        this.showMuteButton = showMuteButton;
        this.groupId = groupId;
    }

    @Override
    public void bindView(ViewHolder holder, QDGroupMember member, int position) {
        // set icon
        Bitmap defaultBitmap = AvatarGenerator.getInstance().createAvatar(context, member.getAccount(), member.getName());
        // Without an icon the generated avatar is shown. Otherwise the icon loads from the base
        // URL with the generated bitmap passed to the transform.
        if (TextUtils.isEmpty(member.getIcon())) {
            holder.setImageBitmap(R.id.iv_header, defaultBitmap);
        } else {
            GlideHelper.with(context)
                    .load(AppUtils.getBaseUrl() + member.getIcon())
                    .transform(AppUtils.createBitmapTransform(context, defaultBitmap))
                    .into(holder.getView(R.id.iv_header));
        }
        // set member name
        holder.setText(R.id.tv_new_friend_title, member.getName());
        // a button to remove mute
        if (showMuteButton == 0) {
            // Only 0 hides the button; any other value shows it.
            holder.setVisibility(R.id.bt_remove, View.GONE);
        } else {
            holder.setVisibility(R.id.bt_remove, View.VISIBLE);
            holder.setOnClickListener(R.id.bt_remove, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the group id given to the constructor and the account of the member
                    // captured at this bind.
                    QDClient.getInstance().getGroupManager().updateMemberMute(groupId, member.getAccount(),
                            0, new QDResultCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    // Removes this row's member wherever it stands now.
                                    getItems().remove(member);
                                    notifyDataSetChanged();
                                }

                                // A failure is ignored: the member stays in the list and no
                                // message is shown.
                                @Override
                                public void onError(String msg) {
                                }
                            });
                }
            });
        }
    }
}
