/*
 * Shows a QR card for the logged-in user when group is null, or for that group otherwise, filling
 * title, name, avatar and hint before encoding a JSON payload into a QR bitmap on a background
 * task. refresh relies on the view fields, tips and group being set beforehand by the subclass. In
 * the personal case a bottom dialog offers saving the card to the photo album or sharing it to a
 * chat; both use one snapshot of the card layout, taken on first use and recycled in onDestroy.
 */
package com.qd.kit.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanix.base.bean.QDGroup;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.view.QDAlertView;

import java.io.File;
import java.lang.ref.SoftReference;

import unnamed.AppUtils;
import unnamed.AvatarGenerator;
import unnamed.GlideHelper;
import com.yanzhenjie.permission.AndPermission;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.google.gson.JsonObject;

public class QDSelfQRCodeActivity extends QDBaseActivity {


    /**
     * View fields are assigned by the subclass before refresh runs.
     */
    View rootView;
    ImageView avatar;
    TextView nameView;
    ImageView qrImage;
    LinearLayout cardLayout;
    TextView hintView;
    String tips;
    /**
     * Null selects the personal card; a value selects the group card and adds its description to
     * the payload.
     */
    QDGroup group;
    /**
     * Snapshot of cardLayout taken the first time a dialog option is chosen and then reused by
     * every later save or share.
     */
    private Bitmap shareBitmap;
    /**
     * Built only in the personal branch of refresh; onClick shows it.
     */
    private QDAlertView shareDialog;

    public void refresh() {
        // Binds the base-class views such as titleView and subtitleView used below.
        findViews(rootView);
        if (group == null) {
            titleView.setText(2131624481);
            nameView.setText(QDLoginInfo.getInstance().getUserName());
            // The letter avatar is built from account and name every time but shown only when the
            // user has no icon path.
            Bitmap bitmap = AvatarGenerator.getInstance().createAvatar(context, QDLoginInfo.getInstance()
                    .getAccount(), QDLoginInfo.getInstance().getUserName());
            if (TextUtils.isEmpty(QDLoginInfo.getInstance().getUserIcon())) {
                avatar.setImageBitmap(bitmap);
            } else {
                // Icon values are relative paths, so the base URL is prefixed before loading.
                GlideHelper.with(context).load(AppUtils.getBaseUrl() + QDLoginInfo.getInstance()
                        .getUserIcon()).into(avatar);
            }
            hintView.setText(2131624061);

            subtitleView.setBackgroundResource(2131230921);
            subtitleView.setVisibility(View.VISIBLE);

            // The dialog exists only after this personal branch has run; the group branch never
            // builds it.
            showShareDialog();
        } else {
            titleView.setText(2131624222);
            nameView.setText(group.getName());
            if (TextUtils.isEmpty(group.getIcon())) {
                avatar.setImageResource(2131492995);
            } else {
                GlideHelper.with(context).load(AppUtils.getBaseUrl() + group.getIcon()).into(avatar);
            }
            hintView.setText(2131624062);
        }
        // Both modes end here, so the QR code is regenerated on every refresh.
        loadQRCode();
    }


    private void showShareDialog() {
        shareDialog = new QDAlertView.Builder().setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions("保存到手机", "分享二维码")
                .setItemClickListener(new QDAlertView.ItemClickListener() {
                    @Override
                    public void onItemClick2(String o, int position) {
                        // Capturing on first choice, not in refresh, means the card has been laid
                        // out and drawn, so its width and height are nonzero.
                        if (shareBitmap == null) {
                            shareBitmap = captureView(cardLayout);
                        }
                        // Position 0 is the first option passed to setOptions (save); any other
                        // position shares.
                        if (position == 0) {
                            saveToAlbum();
                        } else {
                            shareToChat();
                        }
                    }
                })
                .setCancelOnTouchOutside(true).build();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadQRCode() {
        // Builds the payload and bitmap off the main thread; onPostExecute then sets the image on
        // the main thread.
        new AsyncTask<Void, Integer, SoftReference<Bitmap>>() {

            @Override
            protected SoftReference<Bitmap> doInBackground(Void... params) {
                // Payload keys are type, app, name, id, avatar, ext and ssid, plus desc for
                // groups; for example a personal card gives type "qrcode", app 1, the user's
                // account as id and an empty ext.
                JsonObject json = new JsonObject();
                json.addProperty("type", "qrcode");
                if (group == null) {
                    json.addProperty("app", 1);// 1：个人，3：群
                    json.addProperty("name", QDLoginInfo.getInstance().getUserName());
                    json.addProperty("id", QDLoginInfo.getInstance().getAccount());
                    json.addProperty("avatar", QDLoginInfo.getInstance().getUserIcon());
                } else {
                    json.addProperty("app", 3);// 1：个人，3：群
                    json.addProperty("name", group.getName());
                    json.addProperty("id", group.getId());
                    json.addProperty("avatar", group.getIcon());
                    json.addProperty("desc", group.getDescription());
                }
                json.addProperty("ext", "");
                json.addProperty("ssid", QDLoginInfo.getInstance().getSsid());
                // The 200dp square is converted to pixels first, so on a screen with density 3 the
                // bitmap is 600 by 600.
                Bitmap bitmap = CodeUtils.createImage(json.toString(), AppUtils.dp2px(context, 200), AppUtils.dp2px(context, 200), null);
                // The soft reference lets the bitmap be reclaimed under memory pressure before
                // onPostExecute runs; showQRCode handles a cleared reference.
                return new SoftReference<>(bitmap);
            }

            @Override
            protected void onPostExecute(SoftReference<Bitmap> result) {
                showQRCode(result);
            }

            protected void showQRCode(SoftReference<Bitmap> bitmap) {
                // A null reference or a reclaimed bitmap both lead to the error toast instead of
                // an empty image.
                Bitmap qr = bitmap != null ? bitmap.get() : null;
                if (qr != null) {
                    qrImage.setImageBitmap(qr);
                } else {
                    Toast.makeText(context, 2131624196, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    public void onClick(View v) {
        shareDialog.show2();
    }

    private void saveToAlbum() {
        // Named by the current time in milliseconds under DCIM/Camera on external storage, so
        // repeated saves produce separate files.
        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + System.currentTimeMillis() + ".png";
        File file = new File(path);
        AppUtils.saveBitmap(shareBitmap, path);
        // After writing the file, a MediaStore row is inserted and a media scan of the file is
        // broadcast so galleries can list it; tips is then shown as confirmation.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(AndPermission.getFileUri(context, file));
        context.sendBroadcast(intent);
        QDUtil.showToast(context, tips);
    }

    private void shareToChat() {
        // Written under the message image directory with a millisecond name, then the selection
        // screen opens with isShare and the file path as extras.
        String path = QDStorePath.MSG_IMG_PATH + System.currentTimeMillis() + ".png";
        AppUtils.saveBitmap(shareBitmap, path);
        QDSelectionActivity_.builder(context).extra("isShare", true).extra("filePath", path).start();
    }

    private Bitmap captureView(View v) {
        // Same size as the view; createBitmap throws if the view has not been laid out and either
        // size is zero.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // White is drawn first so transparent parts of the card come out white rather than
        // transparent in the saved image.
        c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The snapshot is recycled and cannot be drawn after the activity is destroyed.
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
    }

}
