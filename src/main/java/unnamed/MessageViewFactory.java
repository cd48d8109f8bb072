/*
 * Builds the chat-bubble View for each kind of message (text, image, file, video, voice, location,
 * contact card and red packet) from a QDMessage, and attaches its click action. Each creator
 * parses the message's JSON fields (content, file info or extra data) with Gson and styles the
 * bubble by message direction. When the local file path is empty or the file is gone, it starts a
 * download through downloadMessageFile, and a successful download writes the new path back through
 * QDMessageDao. Red-packet clicks are routed by packet status through openRedPacket, which
 * refreshes the bubble with applyRedPacketStatus. Every creator except the red-packet one ends
 * with addPopupMenu, and several callbacks cast the Context to Activity or QDChatActivity, so the
 * context passed in must be that chat activity.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanix.base.QDClient;
import com.eldanix.base.bean.QDFileBody;
import com.eldanix.base.bean.QDMessage;
import com.eldanix.base.bean.QDSession;
import com.eldanix.base.callback.QDFileCallBack;
import com.eldanix.base.callback.QDFileDownLoadCallBack;
import com.eldanix.base.callback.QDResultCallBack;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.database.QDFriendDao;
import com.eldanix.base.database.QDMessageDao;
import com.eldanix.base.database.QDSessionDao;
import com.eldanix.base.http.QDFileManager;
import com.eldanix.base.http.QDGson;
import com.eldanix.base.model.QDLoginInfo;
import com.eldanix.base.util.QDAtClickSpan;
import com.eldanix.base.util.QDLog;
import com.eldanix.base.util.QDUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qd.kit.R;
import com.qd.kit.activity.QDAddFriendActivity_;
import com.qd.kit.activity.QDChatActivity;
import com.qd.kit.activity.QDGaodeLocationInfoActivity_;
import com.qd.kit.activity.QDPicActivity_;
import com.qd.kit.activity.QDPlayMusicActivity_;
import com.qd.kit.activity.QDPlayVideoActivity_;
import com.qd.kit.activity.QDRedPacketDetailActivity_;
import com.qd.kit.activity.QDSelectionActivity_;
import com.qd.kit.activity.QDSelfRedPacketActivity_;
import com.qd.kit.activity.QDUserDetailActivity_;
import com.qd.kit.bean.QDLocationBean;
import com.qd.kit.view.QDImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageViewFactory {
    /**
     * One LayoutParams object shared by every bubble that calls setLayoutParams with it (text,
     * image, location and card). A change to it would therefore reach all of those views at once.
     */
    private static LinearLayout.LayoutParams wrapContentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Returns a TextView whose text has emoji replaced by images, with mention spans taken from
     * the content JSON and links made clickable.
     */
    public static View createTextView(final Context context, final QDMessage message) {
        View view;
        final int direction = message.getDirection();
        view = new TextView(context);
        // Direction 0 gets one background and white text, and any other direction gets the other
        // background and black text. The same split recurs in the file, voice and location
        // bubbles.
        if (direction == 0) {
            view.setBackgroundResource(2131492974);
            ((TextView) view).setTextColor(Color.WHITE);
        } else {
            view.setBackgroundResource(2131492973);
            ((TextView) view).setTextColor(Color.BLACK);
        }
        String text = message.getText();
        // Emoji replacement runs before any span is added, so the mention offsets below index into
        // this replaced sequence and not into the raw text.
        CharSequence charSequence = EmojiManager.getInstance(context).replaceWithImages((CharSequence) text);
        final String content = message.getContent();
        ((TextView) view).setText(charSequence);
        // Content is optional JSON. Only when it holds an "at" array are mention spans added, and
        // otherwise the plain emoji text set just above stays.
        if (!TextUtils.isEmpty(content)) {
            JsonObject log = QDGson.getGson().fromJson(content, JsonObject.class);
            if (log.has("at") && log.get("at").isJsonArray()) {
                // Every mention span goes onto one SpannableString copy, which replaces the view's
                // text only after the loop ends.
                SpannableString spannableString = new SpannableString(charSequence);
                JsonArray billRecordList = log.getAsJsonArray("at");
                int size = billRecordList.size();
                for (int i = 0; i < size; i++) {
                    JsonObject jsonNode = billRecordList.get(i).getAsJsonObject();
                    // Each entry must carry userid, username, start_position and length. A missing
                    // key makes get return null, and the following getAs call then throws.
                    String uid = jsonNode.get("userid").getAsString();
                    String username = jsonNode.get("username").getAsString();
                    String start = jsonNode.get("start_position").getAsInt() + "";
                    String length = jsonNode.get("length").getAsInt() + "";
                    int startIndex = Integer.parseInt(start);
                    int len = Integer.parseInt(length);
                    // The end is exclusive. An entry with start_position 3 and length 5 spans
                    // indices 3 to 7, with an end value of 8. The range must fit inside the text,
                    // because setSpan rejects offsets past its length.
                    spannableString.setSpan(new QDAtClickSpan(context.getResources().getColor(2131099714), uid, username), startIndex, startIndex + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                ((TextView) view).setText(spannableString);
            }
        }
        ((TextView) view).setTextSize(16);
        ((TextView)view).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)view).setAutoLinkMask(Linkify.ALL);
        ((TextView) view).setText(((TextView) view).getText());
        view.setLayoutParams(wrapContentParams);
        // The popup menu is attached last, once the view is fully built.
        addPopupMenu(context, view, message);
        return view;
    }

    /**
     * Returns a rounded image bubble that shows a placeholder until the picture is loaded from
     * disk or downloaded.
     */
    public static View createImageView(final Context context, final QDMessage message) {
        View view;
        final QDImageView imageView = new QDImageView(context);
        // The caps are 80 dp wide and 150 dp high. With adjustViewBounds on, the picture scales
        // down to fit them while keeping its aspect ratio.
        imageView.setMaxWidth(AppUtils.dpToPx(context, 80));
        imageView.setMaxHeight(AppUtils.dpToPx(context, 150));
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(wrapContentParams);
        imageView.setRadius(10);
        imageView.setBorderAlpha(0.0f);
        imageView.setImageResource(2131492866);
        view = imageView;
        // Only success and failure are handled here, and download progress is ignored. Success
        // records status 4 and the destination path, persists the message, and then loads the
        // picture into this same view.
        QDFileDownLoadCallBack fileDownloadCallback = new QDFileDownLoadCallBack() {
            @Override
            public void onDownLoading(int process) {

            }

            @Override
            public void onDownLoadSuccess(String dest) {
                // Status 4 is the same value the file bubble writes when a download succeeds.
                message.setFileStatus(4);
                message.setFilePath(dest);
                QDMessageDao.getInstance().updateMessage(message);
                loadImageInto(context,imageView,dest);
            }

            @Override
            public void onDownLoadFailed(String msg) {
                imageView.setImageResource(2131492865);
            }
        };
        // There are three cases. A path whose file exists is loaded directly. A path whose file is
        // missing is downloaded again to that same path. No path at all means a download to a new
        // local name built below.
        String path = message.getFilePath();
        // fileBody is only read in the no-path branch. Its name must not be null there, or
        // fileNameOf returns null.
        QDFileBody fileBody = QDGson.getGson().fromJson(message.getFileInfo(),QDFileBody.class);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                downloadMessageFile(message, path, fileDownloadCallback);
            } else {
                loadImageInto(context, imageView, path);
            }
        } else {
            // Directories are stripped from the name and "_img" is appended. For example, the name
            // "x/a.png" gives MSG_IMG_PATH + "a.png_img".
            String imagePath = QDStorePath.MSG_IMG_PATH + fileNameOf(fileBody.getName())+ "_img";
            downloadMessageFile(message,imagePath, fileDownloadCallback);
        }

        ((View) view).setOnClickListener(v -> previewImage(message, context, v));
        addPopupMenu(context, view, message);
        return view;
    }

    /**
     * Opens the picture viewer with a one-item list holding the stored path. Nothing happens while
     * no path is stored yet.
     */
    private static void previewImage(QDMessage message, Context context, View v) {
        String path = message.getFilePath();
        if(!TextUtils.isEmpty(path)) {
            ArrayList<String> pictures = new ArrayList<>();
            pictures.add(path);
            QDPicActivity_.intent(context).extra("selectedPhotos", (Serializable) pictures).start();
        }
    }

    /**
     * Returns a file bubble with an icon, name, formatted size, status text and progress bar.
     * Upload progress, download progress and clicks all update these same child views.
     */
    public static View createFileView(Context context, QDMessage message) {
        View view;

        view = LayoutInflater.from(context).inflate(2131427488, null);

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        TextView sizeView = (TextView) view.findViewById(R.id.tv_content);
        TextView statusView = (TextView) view.findViewById(R.id.tv_status);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_download);
        // Progress values from both callbacks are treated as percentages on a 0 to 100 scale.
        progressBar.setMax(100);

        int direction = message.getDirection();
        if (direction == 0) {
            view.setBackgroundResource(2131492974);
        } else {
            view.setBackgroundResource(2131492973);
        }
        if (direction == 0) {
            titleView.setTextColor(Color.WHITE);
            sizeView.setTextColor(context.getResources().getColor(2131099711));
            statusView.setTextColor(context.getResources().getColor(2131099711));
        } else {
            titleView.setTextColor(Color.BLACK);
            sizeView.setTextColor(context.getResources().getColor(2131099737));
            statusView.setTextColor(context.getResources().getColor(2131099737));
        }

        // The icon and the size text both come from the parsed file info. The file name chooses
        // the icon through AppUtils.getFileIconRes.
        QDFileBody fileBody = QDGson.getGson().fromJson(message.getFileInfo(), QDFileBody.class);

        iconView.setImageResource(AppUtils.getFileIconRes(context, fileBody.getName()));
        sizeView.setText(AppUtils.formatFileSize(fileBody.getSize()));
        titleView.setText(fileBody.getName());

        // A final alias of fileBody, so the click listener can build a save path from the file
        // name.
        final QDFileBody body = fileBody;
        //上传回调
        QDFileCallBack uploadCallBack = new QDFileCallBack() {
            @Override
            public void onUploading(String msgId, int progress) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                        statusView.setText(2131624191);
                    }
                });
            }

            @Override
            public void onUploadSuccess(Object o) {
                markUploaded((QDFileBody) o);
            }

            @Override
            public void onUploadFailed(String msg) {
                progressBar.setVisibility(View.GONE);
                statusView.setText(2131624189);
            }

            // Shows the upload-success status, the same one used for stored status 1. The body
            // passed in is not read.
            public void markUploaded(QDFileBody fileBody) {
                progressBar.setVisibility(View.GONE);
                statusView.setText(2131624190);
            }
        };

        // The stored status sets the initial look. Status 0 registers the upload callback with
        // QDFileManager under the message id, so live progress reaches this bubble. Statuses 1 to
        // 5 hide the bar and show a fixed status text. Any other value leaves the bar and the text
        // as they were inflated.
        switch (message.getFileStatus()) {
            case 0:
                QDFileManager fileManager = QDFileManager.getInstance();
                fileManager.addUploadCallBack(message.getMsgId(), uploadCallBack);
                break;
            case 1://上传成功
                progressBar.setVisibility(View.GONE);
                statusView.setText(2131624190);
                break;
            case 2://上传失败
                progressBar.setVisibility(View.GONE);
                statusView.setText(2131624189);
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                statusView.setText(2131624188);
                break;
            case 4:
                progressBar.setVisibility(View.GONE);
                statusView.setText(2131624183);
                break;
            case 5://下载失败
                progressBar.setVisibility(View.GONE);
                statusView.setText(2131624182);
                break;
        }
        //下载回调
        QDFileDownLoadCallBack fileDownloadCallback = new QDFileDownLoadCallBack() {
            @Override
            public void onDownLoading(int progress) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                        statusView.setText("");
                    }
                });
            }


            @Override
            public void onDownLoadSuccess(String dest) {
                progressBar.setVisibility(View.GONE);
                message.setFileStatus(4);
                message.setFilePath(dest);
                QDMessageDao.getInstance().updateMessage(message);
                statusView.setText(2131624183);
            }

            @Override
            public void onDownLoadFailed(String msg) {
                progressBar.setVisibility(View.GONE);
                message.setFileStatus(5);
                statusView.setText(2131624182);
            }
        };

        // The path is read when the user taps. With no path, the file is downloaded to
        // MSG_FILE_PATH. With a path whose file is missing, it is downloaded again there. With a
        // file that exists, audio opens the music player and anything else goes to
        // AppUtils.openFile.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filePath = message.getFilePath();
                if (TextUtils.isEmpty(filePath)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // Only the base name is used, so the file lands directly in MSG_FILE_PATH. For
                    // example, the name "docs/report.pdf" is saved as MSG_FILE_PATH +
                    // "report.pdf".
                    String savePath = QDStorePath.MSG_FILE_PATH + fileNameOf(body.getName());
                    downloadMessageFile(message, savePath, fileDownloadCallback);
                } else {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        progressBar.setVisibility(View.VISIBLE);
                        downloadMessageFile(message, filePath, fileDownloadCallback);
                    } else if (isAudioFile(filePath)) {
                        QDPlayMusicActivity_.intent(context).extra("filePath", filePath).start();
                    } else {
                        AppUtils.openFile(context, filePath);
                    }
                }
            }
        });
        addPopupMenu(context, view, message);
        return view;
    }

    /**
     * Returns a video bubble with a thumbnail and a play icon. The play icon stays hidden until a
     * local copy of the video exists.
     */
    public static View createVideoView(final Context context, final QDMessage message) {
        View view;
        view = LayoutInflater.from(context).inflate(2131427494, null);
        final ImageView thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
        final ImageView playIv = (ImageView) view.findViewById(R.id.iv_play);
        thumbView.setImageResource(2131492866);
        playIv.setVisibility(View.GONE);

        QDFileBody fileBody = QDGson.getGson().fromJson(message.getFileInfo(), QDFileBody.class);
        final QDFileBody body = fileBody;

        // On success the play icon is shown and the path is stored and persisted. When the file
        // info has no thumbnail URL, a thumbnail from AppUtils.getThumbnailPath is loaded for the
        // new file.
        QDFileDownLoadCallBack fileDownLoadCallBack = new QDFileDownLoadCallBack() {
            @Override
            public void onDownLoading(int process) {

            }

            @Override
            public void onDownLoadSuccess(String dest) {
                playIv.setVisibility(View.VISIBLE);
                message.setFilePath(dest);
                File file = new File(dest);
                QDMessageDao.getInstance().updateMessage(message);
                if(TextUtils.isEmpty(body.getThumbUrl())) {
                    String thumbnailPath = AppUtils.getThumbnailPath(file.getName(), dest);
                    loadImageInto(context, thumbView, thumbnailPath);
                }
            }

            @Override
            public void onDownLoadFailed(String msg) {
                thumbView.setImageResource(2131492865);
            }
        };

        // body is null when the file info is null or empty, because Gson returns null for such
        // input. In that case only the failure image is shown and no download starts.
        if (body == null) {
            thumbView.setImageResource(2131492865);
        } else {
            String path = message.getFilePath();
            String thumbPath = message.getThumbPath();
            // A stored local thumbnail path wins. Otherwise the thumbnail URL from the file info
            // is loaded, joined to the base URL.
            if(TextUtils.isEmpty(thumbPath)){
                loadImageInto(context, thumbView, AppUtils.getBaseUrl() + body.getThumbUrl());
            }else{
                loadImageInto(context, thumbView, thumbPath);
            }

            // This follows the same three cases as the image bubble. A new download goes to
            // MSG_VIDEO_PATH plus the base name of the file.
            if (TextUtils.isEmpty(path)) {
                String shootPath = QDStorePath.MSG_VIDEO_PATH + fileNameOf(body.getName());
                downloadMessageFile(message, shootPath, fileDownLoadCallBack);
            } else {
                File file = new File(path);
                if (!file.exists()) {
                    downloadMessageFile(message, path, fileDownLoadCallBack);
                } else {
                    playIv.setVisibility(View.VISIBLE);
                    if(TextUtils.isEmpty(body.getThumbUrl())) {
                        String thumbnailPath = AppUtils.getThumbnailPath(file.getName(), path);
                        loadImageInto(context, thumbView, thumbnailPath);
                    }
                }
            }
        }

        // The player opens only once a path is stored. The path is read at tap time, so a download
        // that finished later is picked up.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(message.getFilePath())) {
                    QDPlayVideoActivity_.intent(context).extra("shootPath", message.getFilePath()).start();
                }
            }
        });
        addPopupMenu(context, view, message);
        return view;
    }

    /**
     * Returns a voice bubble showing the duration. Tapping it plays the stored file while an
     * animated icon runs.
     */
    public static View createVoiceView(final Context context, final QDMessage message) {
        final int direction = message.getDirection();
        View view;

        // Direction chooses both the layout and the background and static icon set just below.
        if (direction == 0) {
            view = LayoutInflater.from(context).inflate(2131427496, null);
        } else {
            view = LayoutInflater.from(context).inflate(2131427495, null);
        }
        final ImageView voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
        TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        if (direction == 0) {
            view.setBackgroundResource(2131492974);
            voiceIcon.setImageResource(2131492980);
        } else {
            view.setBackgroundResource(2131492973);
            voiceIcon.setImageResource(2131492979);
        }

        // Only success is handled here. It stores the downloaded path and persists the message, so
        // a later tap can play the file. Failure leaves the bubble unchanged.
        QDFileDownLoadCallBack fileDownLoadCallBack = new QDFileDownLoadCallBack() {
            @Override
            public void onDownLoading(int process) {

            }

            @Override
            public void onDownLoadSuccess(String dest) {
                message.setFilePath(dest);
                QDMessageDao.getInstance().updateMessage(message);
            }

            @Override
            public void onDownLoadFailed(String msg) {

            }
        };

        String path = message.getFilePath();
        QDFileBody body = QDGson.getGson().fromJson(message.getFileInfo(), QDFileBody.class);
        // A double-quote character is appended to whatever AppUtils.formatDuration returns for the
        // duration.
        tvDuration.setText(AppUtils.formatDuration(body.getDuration()) + "\"");

        // The voice file is fetched ahead of time in the same three cases as the other media.
        // Nothing visual changes when the download ends.
        if (TextUtils.isEmpty(path)) {
            String voicePath = QDStorePath.MSG_VOICE_PATH + fileNameOf(body.getName());
            downloadMessageFile(message, voicePath, fileDownLoadCallBack);
        } else {
            File file = new File(path);
            if (!file.exists()) {
                downloadMessageFile(message, path, fileDownLoadCallBack);
            }
        }

        final View finalView = view;
        // The bubble is disabled while it plays, so a second tap cannot start overlapping
        // playback. onComplete enables it again and puts back the static icon for the same
        // direction.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalView.setEnabled(false);
                if (direction == 0) {
                    voiceIcon.setImageResource(2131230941);
                } else {
                    voiceIcon.setImageResource(2131230940);
                }
                // The cast relies on the drawable set just above being an AnimationDrawable
                // resource.
                final AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getDrawable();
                animationDrawable.start();
                // The path is read at tap time, so it can be one written by the background
                // download.
                AudioPlayer.play(message.getFilePath(), new AudioPlayer.PlaybackListener() {
                    @Override
                    public void onComplete() {
                        finalView.setEnabled(true);
                        animationDrawable.stop();
                        if (direction == 0) {
                            voiceIcon.setImageResource(2131492980);
                        } else {
                            voiceIcon.setImageResource(2131492979);
                        }
                    }
                });
            }
        });
        addPopupMenu(context, view, message);
        return view;
    }

    /**
     * Returns a location bubble. The content JSON is parsed into a QDLocationBean whose short and
     * detailed descriptions fill the two text lines.
     */
    public static View createLocationView(final Context context, final QDMessage message) {
        final View view;

        view = LayoutInflater.from(context).inflate(2131427490, null);

        ImageView iconView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        TextView contentTv = (TextView) view.findViewById(R.id.tv_content);

        if (message.getDirection() == 0) {
            view.setBackgroundResource(2131492974);
            titleTv.setTextColor(Color.WHITE);
            contentTv.setTextColor(context.getResources().getColor(2131099711));
        } else {
            view.setBackgroundResource(2131492973);
            titleTv.setTextColor(Color.BLACK);
            contentTv.setTextColor(context.getResources().getColor(2131099737));
        }
        iconView.setImageResource(2131492933);
        String content = message.getContent();
        final QDLocationBean location = QDGson.getGson().fromJson(content, QDLocationBean.class);
        QDLog.e("1111", message.getContent() + "," + location.getLatitude() + "," + location.getLongitude());
        titleTv.setText(location.getSampleLocationInfo());
        contentTv.setText(location.getDetailLocationInfo());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is handed to the location screen as an extra.
                QDGaodeLocationInfoActivity_.builder(context).extra("locationInfo", location).start();
            }
        });
        view.setLayoutParams(wrapContentParams);
        addPopupMenu(context, view, message);
        return view;
    }

    /**
     * Returns a contact-card bubble. Its extra data must be JSON with a "data" object holding
     * userid, title, icon, desc and name.
     */
    public static View createCardView(final Context context, QDMessage message) {
        View view;
        view = LayoutInflater.from(context).inflate(2131427487, null);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_card_icon);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvSign = (TextView) view.findViewById(R.id.tv_sign);
        TextView tvuid = (TextView) view.findViewById(R.id.tv_uid);
        String appInfo = message.getExtData();
        JsonObject json = QDGson.getGson().fromJson(appInfo,JsonObject.class);
        // The inner object is written out to a string and parsed again, giving a separate
        // JsonObject that the click handler also reads.
        String data = json.get("data").getAsJsonObject().toString();
        JsonObject jsonNode = QDGson.getGson().fromJson(data,JsonObject.class);
        String uid = jsonNode.get("userid").getAsString();
        String showName = jsonNode.get("title").getAsString();
        // The generated avatar is used directly when the icon field is empty. Otherwise it is
        // passed to the circle transform used for the downloaded icon.
        Bitmap bitmap = AvatarGenerator.getInstance().createAvatar(context,uid,showName);
        if(TextUtils.isEmpty(jsonNode.get("icon").getAsString())){
            iconView.setImageBitmap(bitmap);
        }else{
            GlideHelper.with(context).load(AppUtils.getBaseUrl() + jsonNode.get("icon").getAsString()).transform(AppUtils.createCircleTransform(context, bitmap)).into(iconView);
        }
        tvName.setText(showName);
        tvSign.setText(jsonNode.get("desc").getAsString());
        tvuid.setText(jsonNode.get("name").getAsString());
        view.setLayoutParams(wrapContentParams);
        // a friend's card opens the friend's details, any other card the friend request
        view.setOnClickListener(v -> {
            if (QDFriendDao.getInstance().isFriend(uid)) {
                QDUserDetailActivity_.createIntentBuilder(context).extra("friendAccount", uid).start();
            } else if (!uid.equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())) {
                QDAddFriendActivity_.intent(context).extra("friendAccount", uid).extra("friendName", showName)
                        .extra("friendIcon", jsonNode.get("icon").getAsString()).start();
            }
        });
        addPopupMenu(context, view, message);

        return view;
    }

    /**
     * Returns a red-packet bubble whose icon, status text and opacity follow the message's packet
     * status. A tap routes by that status. This bubble gets no popup menu.
     */
    public static View createRedPacketView(final Context context, QDMessage message) {
        View redPacketMessage = LayoutInflater.from(context).inflate(2131427492, null);
        ImageView ivIcon = (ImageView) redPacketMessage.findViewById(R.id.iv_icon);
        TextView tvStatus = (TextView) redPacketMessage.findViewById(R.id.tv_packet_status);
        TextView tvSubject = (TextView) redPacketMessage.findViewById(R.id.tv_subject);
        JsonObject json = QDGson.getGson().fromJson(message.getExtData(), JsonObject.class);
        String data = json.get("data").getAsJsonObject().toString();
        JsonObject jsonNode = QDGson.getGson().fromJson(data,JsonObject.class);
        String subject = jsonNode.get("subject").getAsString();
        tvSubject.setText(subject);
        final String gid = jsonNode.get("gid").getAsString();
        int status = message.getPacketStatus();
        // Only status 1 gets the first icon, and every other status shows the second one.
        if (status == 1) {
            ivIcon.setImageResource(2131230923);
        } else {
            ivIcon.setImageResource(2131230924);
        }
        applyRedPacketStatus(status, tvStatus, redPacketMessage);
        final TextView finalTvStatus = tvStatus;
        redPacketMessage.setOnClickListener(v -> {
            // While getIsOpenAccount returns 0, a tap only calls the chat activity's hideAlert and
            // stops there.
            if (QDLoginInfo.getInstance().getIsOpenAccount() == 0) {
                ((QDChatActivity) context).hideAlert();
                return;
            }
            // The status is read from the message at tap time, so a status stored by openRedPacket
            // changes what later taps do.
            int packetStatus = message.getPacketStatus();
            // A one-to-one packet with direction 0 opens the self red-packet page whatever its
            // status. Status 1 is opened in place, status 4 shows the detail page, and any other
            // status goes to the chat activity's openRedPacket.
            if (TextUtils.isEmpty(message.getGroupId()) && message.getDirection() == 0) {
                QDSelfRedPacketActivity_.builder(context)
                        .extra("gid", gid)
                        .start();
            } else if (packetStatus == 1) {
                openRedPacket(context, gid, message, finalTvStatus, redPacketMessage);
            } else if (packetStatus == 4) {
                QDRedPacketDetailActivity_.intent(context).extra("gid", gid).start();
            } else {
                ((QDChatActivity) context).openRedPacket(message);
            }
        });
        return redPacketMessage;
    }

    /**
     * Dims the bubble to half opacity and then restores full opacity for status 1 alone. Statuses
     * 0 to 4 each set their own text. Any other value keeps the previous text but stays dimmed.
     */
    private static void applyRedPacketStatus(int status, TextView tvStatus, View redPacketView) {
        redPacketView.setAlpha(0.5f);
        switch (status) {
            case 0:
                tvStatus.setText(2131624516);
                break;
            case 1:
                tvStatus.setText(2131624390);
                redPacketView.setAlpha(1f);
                break;
            case 2:
                tvStatus.setText("已领完");
                break;
            case 3:
                tvStatus.setText(2131624515);
                break;
            case 4:
                tvStatus.setText(2131624535);
                break;
        }
    }

    /**
     * Asks QDClient to open the packet, and the result is an Integer status. Anything other than 1
     * is persisted, shown and stored on the message. A 1 opens the chat activity's detail dialog,
     * whose own result decides the final status. Every view change is posted to the UI thread.
     */
    private static void openRedPacket(final Context context, final String gid, final QDMessage message, TextView tvStatus, View redPacketMessage) {
        QDClient.getInstance().openPacket(gid, new QDResultCallBack() {
            @Override
            public void onSuccess(Object result) {
                onOpened((Integer) result);
            }

            @Override
            public void onError(String msg) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QDUtil.showToast(context, msg);

                    }
                });
            }

            // A status other than 1 means the packet did not open. The bubble is updated in place,
            // switches to the second icon, and stays at that status.
            public void onOpened(final Integer status) {
                ((Activity) context).runOnUiThread(() -> {
                    if(status != 1) {
                        QDMessageDao.getInstance().updateMessagePacketStatus(message.getMsgId(),status);
                        ImageView redPacketIcon = (ImageView) redPacketMessage.findViewById(R.id.iv_icon);
                        redPacketIcon.setImageResource(2131230924);
                        message.setPacketStatus(status);
                        applyRedPacketStatus(status, tvStatus, redPacketMessage);
                    } else {
                        ((QDChatActivity) context).showRedPacketDetail(message, new QDResultCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                onDetailOpened((Integer) result);
                            }

                            @Override
                            public void onError(String msg) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        QDUtil.showToast(context, msg);

                                    }
                                });
                            }

                            // Closes the dialog with onBackPressed and records status 4 in the
                            // DAO. In memory, a result of 1 becomes status 4 and any other result
                            // is kept as it is. The detail page opens afterwards.
                            public void onDetailOpened(final Integer status) {
                                ((Activity) context).runOnUiThread(() -> {
                                    ((Activity) context).onBackPressed();
                                    QDMessageDao.getInstance().updateMessagePacketStatus(message.getMsgId(),4);
                                    ImageView redPacketIcon = (ImageView) redPacketMessage.findViewById(R.id.iv_icon);
                                    redPacketIcon.setImageResource(2131230924);
                                    if(status == 1) {
                                        message.setPacketStatus(4);
                                        applyRedPacketStatus(4, tvStatus, redPacketMessage);
                                    } else {
                                        message.setPacketStatus(status);
                                        applyRedPacketStatus(status, tvStatus, redPacketMessage);
                                    }
                                    QDRedPacketDetailActivity_.intent(context).extra("gid", gid).start();
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Downloads the message's file to the given path. The URL is the base URL followed by the url
     * field of the file info. When the file info is empty nothing starts, and the callback is
     * never called.
     */
    private static void downloadMessageFile(QDMessage message, String path, QDFileDownLoadCallBack fileDownLoadCallBack) {

        String info = message.getFileInfo();
        if (!TextUtils.isEmpty(info)) {
            QDFileBody fileBody = QDGson.getGson().fromJson(info, QDFileBody.class);
            String url = fileBody.getUrl();
            url = AppUtils.getBaseUrl() + url;
            QDClient.getInstance().getFileManager().downloadFile(path, url, fileDownLoadCallBack);
        }
    }

    /** A music or other sound file, which the chat plays in QDPlayMusicActivity. */
    private static boolean isAudioFile(String path) {
        // The text after the last dot, lowercased, is looked up as an extension. For example,
        // "song.MP3" gives "mp3", which maps to an audio/ MIME type. A name with no dot uses the
        // whole name, which normally maps to nothing, so the result is false.
        String name = new File(path).getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mime != null && mime.startsWith("audio/");
    }

    /**
     * Keeps only the last path segment, so "a/b/c.txt" gives "c.txt". A null name returns null.
     */
    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Callers pass either a local file path or a full URL.
     */
    private static void loadImageInto(Context context,ImageView imageView,String path){
        GlideHelper.with(context).load(path).into(imageView);
    }

    /**
     * Builds the menu labels for this message. Copy is offered only for type "text" and revoke
     * only for direction 0, while delete and forward are always present. A chosen entry is matched
     * by comparing its label text, so the order of the list does not matter.
     */
    private static void addPopupMenu(final Context context, View targetView, QDMessage message) {
        final List<String> items = new ArrayList<>();
        final String copyItem = context.getResources().getString(2131624512);
        final String deleteItem = context.getResources().getString(2131624513);
        final String forwardItem = context.getResources().getString(2131624518);
        final String revokeItem = context.getResources().getString(2131624542);
        if (message.getType().equalsIgnoreCase("text")) {
            items.add(copyItem);//复制
        }
        items.add(deleteItem);//删除
        items.add(forwardItem);//转发
        if (message.getDirection() == 0) {
            items.add(revokeItem);//撤回
        }
        PopupMenuHelper menuHelper = new PopupMenuHelper();
        menuHelper.show(context, targetView, items, new PopupMenuHelper.OnItemClickListener() {
            @Override
            public void onItemClick(View anchor, int position, int id) {
                // The id given to the listener is used as the index into items.
                String item = items.get(id);
                if (item.equalsIgnoreCase(copyItem)) {
                    copyMessageText(context,message);
                }else if(item.equalsIgnoreCase(deleteItem)){
                    QDMessageDao.getInstance().deleteMessageByMsgId(message.getMsgId());
                    ((QDChatActivity)context).showLocalText(message.getMsgId());
                }else if(item.equalsIgnoreCase(forwardItem)){
                    // Forwarding hands the whole message to the selection screen and starts it for
                    // a result with request code 1020.
                    QDSelectionActivity_.builder(context)
                            .extra("isForward",true)
                            .extra("message",message)
                            .startForResult(1020);
                }else if(item.equalsIgnoreCase(revokeItem)){
                    // After a successful revoke the message leaves the chat list. The session to
                    // update is the group for group messages. For a one-to-one message it is the
                    // other party: the receiver when you sent it, otherwise the sender.
                    QDClient.getInstance().revokeMessage(message, new QDResultCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            ((QDChatActivity)context).deleteMessageById(message.getMsgId());
                            QDSession session;
                            if(TextUtils.isEmpty(message.getGroupId())){
                                //不是群组，判断id是不是自己
                                if(message.getSenderAccount().equalsIgnoreCase(QDLoginInfo.getInstance().getAccount())){
                                    session = QDSessionDao.getInstance().getSessionById(message.getReceiverAccount());
                                }else{
                                    session = QDSessionDao.getInstance().getSessionById(message.getSenderAccount());
                                }
                            }else{
                                session = QDSessionDao.getInstance().getSessionById(message.getGroupId());
                            }

                            // The session subject is replaced by the fixed revoke text only when
                            // this message is the session's latest one.
                            if(session.getMsgId().equalsIgnoreCase(message.getMsgId())){
                                session.setSubject("您撤回了一条消息");
                                QDSessionDao.getInstance().updateSession(session);
                            }
                        }
                        @Override
                        public void onError(String msg) {
                            QDUtil.showToast(context, msg);
                        }
                    });
                }
            }
        });
        menuHelper.setStyle(menuHelper.createStyle(menuHelper.dpToPx(16.0f), menuHelper.dpToPx(8.0f), 0xFF444444));
    }

    /**
     * Copies the raw message text, without emoji images or spans, to the clipboard as plain text
     * and shows a toast.
     */
    private static void copyMessageText(Context context,QDMessage message) {
        String content = message.getText();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", content);
        clipboard.setPrimaryClip(clip);
        QDUtil.showToast(context,"已复制到剪切板");
    }

}
