/*
 * Lists blacklisted friends, each row with an avatar, a name and a remove button. Tapping remove
 * asks the client's friend manager to take that account off the blacklist, and only a successful
 * reply drops the friend from the adapter's items and refreshes the list. Avatars load from the
 * friend's icon path, with a bitmap generated from account and name used as the image or
 * placeholder.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFriend;
import com.eldanix.base.callback.QDResultCallBack;
import com.qd.kit.R;

/**
 * 黑名单成员列表适配器
 */
public class BlacklistFriendAdapter extends SimpleListAdapter<QDFriend> {

    /**
     * Rows are bound through SimpleListAdapter; a row is dropped once its friend
     * leaves the blacklist.
     */
    public BlacklistFriendAdapter(Context context, int layout) {
        super(context, layout);
    }

    @Override
    public void bindView(ViewHolder h, final QDFriend friend, final int position) {

        // The generated avatar is built for every row: it is the image itself when the friend has
        // no icon, and the placeholder while the remote icon loads otherwise.
        Bitmap bitmap = AvatarGenerator.getInstance().createAvatar(context, friend.getAccount(), friend.getName());
        if (TextUtils.isEmpty(friend.getIcon())) {
            GlideHelper.with(context).load(new BitmapDrawable(context.getResources(), bitmap)).into(h.getImageView(R.id.head));
        } else {
            // The icon is appended to the base URL, so it holds a path relative to that server.
            GlideHelper.with(context).load(AppUtils.getBaseUrl() + friend.getIcon()).placeholder(new BitmapDrawable(context.getResources(), bitmap)).into(h.getImageView(R.id.head));
        }
        h.setText(R.id.name, friend.getName());
        h.setOnClickListener(R.id.removeBtn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QDClient.getInstance().getFriendManager().removeBlack(friend.getAccount(), new QDResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // Removes this row's friend wherever it stands now.
                        getItems().remove(friend);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errMsg) {
                    }
                });
            }
        });
    }
}
