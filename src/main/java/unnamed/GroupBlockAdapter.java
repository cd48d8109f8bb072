/*
 * Shows the members blocked in one group, each with an avatar and a name. When showRemoveButton is
 * non-zero, each row gets a remove button. The button asks the group manager to lift the block for
 * that account and, on success, drops the member from the list and redraws.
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
 * @ 定义群成员拉黑列表
 */
public class GroupBlockAdapter extends SimpleListAdapter<QDGroupMember> {
    private String groupId;
    private int showRemoveButton;

    public GroupBlockAdapter(Context context, int layoutId, String groupId, int showRemoveButton) {
        super(context, layoutId);
        this.groupId = groupId;
        this.showRemoveButton = showRemoveButton;
    }

    @Override
    public void bindView(ViewHolder holder, QDGroupMember member, int position) {
        // set icon
        Bitmap defaultBitmap = AvatarGenerator.getInstance().createAvatar(context, member.getAccount(), member.getName());
        // Without an icon the generated avatar is shown. With one, the icon loads from the base
        // URL and the generated bitmap is passed to the transform.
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
        // remove block button
        if (showRemoveButton == 0) {
            // Only 0 hides the button; any other value shows it, not just 1.
            holder.setVisibility(R.id.bt_remove, View.GONE);
        } else {
            holder.setVisibility(R.id.bt_remove, View.VISIBLE);
            holder.setOnClickListener(R.id.bt_remove, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // groupId comes from the constructor, so one adapter serves a single group.
                    // The listener captures this bind's member object.
                    QDClient.getInstance().getGroupManager().removeBlock(groupId, member.getAccount(), new QDResultCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Removes this row's member wherever it stands now.
                            getItems().remove(member);
                            notifyDataSetChanged();
                        }

                        // A failure is ignored: the row stays and no message is shown.
                        @Override
                        public void onError(String msg) {
                        }
                    });
                }
            });
        }
    }
}
