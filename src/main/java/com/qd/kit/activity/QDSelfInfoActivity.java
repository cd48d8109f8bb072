/*
 * Shows the signed-in user's profile from QDLoginInfo and lets the user change the avatar, the sex
 * and the nickname. An avatar from the camera or the picker passes through FileUploadBuilder, is
 * uploaded as type avatar, and the returned url goes to saveUserInfo; a sex change calls
 * saveUserInfo directly. saveUserInfo sends account, avatar, name and sex together, so each change
 * resends the unchanged values from QDLoginInfo. Only on success does it update and save
 * QDLoginInfo and refresh the views.
 */
package com.qd.kit.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.model.QDFileModel;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDUtil;
import com.qd.kit.R;
import com.qd.kit.view.QDAlertView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AvatarGenerator;
import unnamed.AppUtils;
import unnamed.GlideHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import unnamed.FileUploadBuilder;
import unnamed.FileUploadCallback;

public class QDSelfInfoActivity extends QDBaseActivity {

    View rootView;

    ImageView avatarView;

    View nicknameRow;
    View accountRow;

    View signatureRow;
    View sexRow;
    View regionRow;

    /**
     * Option labels; the sex dialog maps the chosen text back to a code by comparing it with
     * maleText.
     */
    String takePhotoText;
    String pickPhotoText;
    String maleText;
    String femaleText;

    String placeholderText;

    private QDAlertView photoDialog;
    private QDAlertView sexDialog;
    /**
     * Target file for the camera capture; kept across state saves so onCameraResult can still find
     * it.
     */
    private File photoFile;
    /**
     * These two content views are kept so later results can rewrite the row text without another
     * lookup.
     */
    private TextView nicknameView;
    private TextView sexView;

    /**
     * With no stored icon path, the avatar is a bitmap built from the account and user name;
     * otherwise the icon path is loaded after the file URL prefix. Both dialogs are built here, so
     * onClick depends on setup having run.
     */
    public void setup() {
        initTitleBar(rootView);
        titleView.setText(R.string.qd_self_base_info);
        String avatar = QDLoginInfo.getInstance().getUserIcon();
        Bitmap bitmap = AvatarGenerator.getInstance()
                .createAvatar(context, QDLoginInfo.getInstance().getAccount(),
                        QDLoginInfo.getInstance().getUserName());
        if (TextUtils.isEmpty(avatar)) {
            avatarView.setImageBitmap(bitmap);
        } else {
            GlideHelper.with(context).load(AppUtils.getFileUrlPrefix() + avatar).into(avatarView);
        }
        bindNickname();
        bindAccount();
        bindSex();
        bindRegion();
        showPhotoDialog();
        showSexDialog();
        bindSignature();
    }

    /**
     * Each row is a layout with tvTitle and tvContent; this fills the nickname row and keeps its
     * content view for onNameResult.
     */
    private void bindNickname() {
        TextView title = nicknameRow.findViewById(R.id.tvTitle);
        TextView content = nicknameRow.findViewById(R.id.tvContent);
        title.setText(R.string.qd_nick_name);
        content.setText(QDLoginInfo.getInstance().getUserName());
        nicknameView = content;
    }

    private void bindAccount() {
        TextView title = accountRow.findViewById(R.id.tvTitle);
        TextView content = accountRow.findViewById(R.id.tvContent);
        // Masking needs eleven digits in a row: 12345678901 becomes 123****8901, while a shorter
        // number has no match and is shown whole.
        title.setText("账号");
        // hide the middle four digits of the mobile number
        content.setText(QDLoginInfo.getInstance().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})",
                "$1****$2"));
        View arrowRight = accountRow.findViewById(R.id.ivArrowRight);
        arrowRight.setVisibility(View.GONE);
    }

    private void bindSex() {
        TextView title = sexRow.findViewById(R.id.tvTitle);
        TextView content = sexRow.findViewById(R.id.tvContent);
        title.setText(R.string.qd_sex);
        // Code 1 is male and 2 female; any other value leaves the layout's own text.
        if (QDLoginInfo.getInstance().getSex() == 1) {
            content.setText(maleText);
        } else if (QDLoginInfo.getInstance().getSex() == 2) {
            content.setText(femaleText);
        }
        sexView = content;
    }

    /**
     * The region row gets its title but stays hidden.
     */
    private void bindRegion() {
        regionRow.setVisibility(View.GONE);
        TextView title = regionRow.findViewById(R.id.tvTitle);
        TextView content = regionRow.findViewById(R.id.tvContent);
        title.setText(R.string.qd_mine_region);
    }

    private void bindSignature() {
        TextView title = signatureRow.findViewById(R.id.tvTitle);
        TextView content = signatureRow.findViewById(R.id.tvContent);
        title.setText(R.string.qd_personal_signature);
        content.setBackgroundResource(R.drawable.qd_shape_transparent);
    }

    /**
     * Builds the bottom sheet for the avatar source: position 1 opens the single-photo picker with
     * request 1004, and any other position opens the camera with request 1000.
     */
    private void showPhotoDialog() {
        photoDialog = new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(takePhotoText, pickPhotoText)
                .setItemClickListener((option, position) -> {
                    if (position == 1) {
                        QDSelectPhotoActivity_.intentBuilder(context).extra("isSingle", true)
                                .startForResult(1004);
                    } else {
                        // Without camera permission only a request is made; the user has to tap
                        // again after granting it.
                        if (AndPermission.hasPermissions(context, Permission.Group.CAMERA)) {
                            // Uses a timestamped name under ICON_PATH, deleting any file already
                            // at that path so the capture is written fresh.
                            String dir = QDStorePath.ICON_PATH + System.currentTimeMillis() + ".png";
                            photoFile = new File(dir);
                            if (photoFile.exists()) {
                                photoFile.delete();
                            }
                            AppUtils.takePhoto(this, 1000, photoFile);
                        } else {
                            AppUtils.requestPermissions(context, Permission.Group.CAMERA);
                        }
                    }
                })
                .setCancelOnTouchOutside(true)
                .build();
    }

    private void showSexDialog() {
        sexDialog = new QDAlertView.Builder()
                .setContext(context)
                .setStyle(QDAlertView.Style.Bottom)
                .setOptions(maleText, femaleText)
                .setItemClickListener((option, position) -> {
                    // Any option other than the male label counts as female (2); the icon and name
                    // are resent unchanged.
                    int sex = option.equals(maleText) ? 1 : 2;
                    saveUserInfo(QDLoginInfo.getInstance().getUserIcon(),
                            QDLoginInfo.getInstance().getUserName(), sex);
                })
                .setCancelOnTouchOutside(true)
                .build();
    }

    /**
     * Handles taps on the profile rows. The area screen opens only if location permission is
     * already granted; otherwise the tap only requests it. Nickname editing opens another screen
     * with request 1026 and the current name.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSelfAvatar:
                photoDialog.show2();
                break;
            case R.id.rlNickname:
                QDSetSelfNicknameActivity_.builder(context)
                        .extra("nickName", QDLoginInfo.getInstance().getUserName())
                        .startForResult(1026);
                break;
            case R.id.rlSex:
                sexDialog.show2();
                break;
            case R.id.rlArea:
                if (!AndPermission.hasPermissions(context, Permission.Group.LOCATION)) {
                    AppUtils.requestPermissions(context, Permission.Group.LOCATION);
                    break;
                }
                QDSelectAreaActivity_.intentBuilder(context).start();
                break;
            case R.id.rlQRCode:
                QDSelfQRCodeActivity_.builder(context).start();
                break;
            default:
                break;
        }
    }

    /**
     * Picker result; only RESULT_OK starts the upload.
     */
    public void onPhotoPicked(int resultCode, String filePath) {
        if (resultCode == RESULT_OK) {
            uploadAvatar(filePath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getPath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    /**
     * Uploads the file the camera was told to write; photoFile comes from the dialog or from
     * restored state.
     */
    public void onCameraResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            uploadAvatar(photoFile.getPath());
        }
    }

    /**
     * Reads the name back from QDLoginInfo instead of from the result intent.
     */
    public void onNameResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            nicknameView.setText(QDLoginInfo.getInstance().getUserName());
        }
    }

    /**
     * Works in two steps: FileUploadBuilder hands a file to onSuccess, which uploads it with type
     * avatar through uploadCallback. The loading dialog shown here is dismissed on either error
     * path or in saveUserInfo.
     */
    private void uploadAvatar(String filePath) {
        getLoadingDialog().show();
        FileUploadBuilder
                .with(context)
                .load(filePath)
                .setCallback(new FileUploadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        Map<String, String> params = new HashMap<>();
                        params.put("name", file.getName());
                        params.put("type", "avatar");
                        QDClient.getInstance().getFileManager().uploadFile(file, params, uploadCallback);
                    }

                    @Override
                    public void onError(Throwable error) {
                        getLoadingDialog().dismiss();
                        QDUtil.showToast(context, error.toString());
                    }

                    @Override
                    public void onStart() {

                    }
                })
                .launch();
    }

    /**
     * Second upload step: on success the returned url becomes the new avatar, while name and sex
     * keep their stored values.
     */
    private QDFileCallBack<QDFileModel> uploadCallback = new QDFileCallBack<QDFileModel>() {
        @Override
        public void onUploadSuccess(QDFileModel model) {
            onAvatarUploaded(model);
        }

        @Override
        public void onUploadFailed(String s) {
            getLoadingDialog().dismiss();
            QDUtil.showToast(context, s);
        }

        @Override
        public void onUploading(String tag, int progress) {

        }

        public void onAvatarUploaded(QDFileModel model) {
            saveUserInfo(model.getUrl(), QDLoginInfo.getInstance().getUserName(), QDLoginInfo.getInstance().getSex());
        }
    };

    /**
     * Sends the whole profile in one request, keyed by the logged-in account.
     */
    private void saveUserInfo(final String avatar, final String name, final int sex) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", QDLoginInfo.getInstance().getAccount());
        params.put("avatar", avatar);
        params.put("name", name);
        params.put("sex", sex);

        QDClient.getInstance().getSelfManager().setUserInfo(params, new QDResultCallBack() {
            @Override
            public void onError(String s) {
                getLoadingDialog().dismiss();
                QDUtil.showToast(context, s);
            }

            @Override
            public void onSuccess(Object object) {
                // Only a successful save updates and persists the cached login info, so a failed
                // request leaves the cache and the screen as they were.
                getLoadingDialog().dismiss();
                QDLoginInfo.getInstance().setUserIcon(avatar);
                QDLoginInfo.getInstance().setUserName(name);
                QDLoginInfo.getInstance().setSex(sex);
                QDLoginInfo.getInstance().save();
                if (sex == 1) {
                    sexView.setText(maleText);
                } else if (sex == 2) {
                    sexView.setText(femaleText);
                }
                // An empty avatar leaves the current image in place.
                if (!TextUtils.isEmpty(avatar)) {
                    GlideHelper.with(context).load(AppUtils.getFileUrlPrefix() + avatar).into(avatarView);
                }
            }
        });
    }
}
