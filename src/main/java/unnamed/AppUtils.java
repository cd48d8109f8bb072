package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.eldanix.base.QDClient;
import com.eldanix.base.config.QDStorePath;
import com.eldanix.base.model.QDLoginInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qd.kit.R;
import com.qd.kit.receiver.NotificationReceiver;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static helpers shared by the screens: device and push facts, error texts, unit and size
 * formatting, server URLs, images, files, notifications and the wallet request signing.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /** SharedPreferences of the pushed messages received while the app was in the background. */
    private static final String PUSH_PREFS = "com.qd.kit.push";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MESSAGE_TYPE = "messageType";
    private static final String KEY_MESSAGE_TIME = "messageTime";
    private static final String KEY_MESSAGE_COUNT = "messageCount";

    private static final String NOTIFICATION_CHANNEL_ID = "qd_messages";
    private static int notificationId;

    /**
     * Key of the wallet request signature. The partner's MD5 key is not in the code (the partner
     * ids are placeholders too), so this stays a placeholder.
     */
    private static final String SIGN_KEY = "YOUR_MD5_KEY";

    // ---------------------------------------------------------------- device and push

    /**
     * Which push service this device uses: 1 Huawei HMS on Huawei devices, 2 Xiaomi push on
     * Xiaomi devices, 0 none.
     */
    public static int getPushType() {
        String manufacturer = Build.MANUFACTURER;
        if ("huawei".equalsIgnoreCase(manufacturer)) {
            return 1;
        }
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return 2;
        }
        return 0;
    }

    /** Asks the user for the runtime permissions (e.g. Permission.Group.CAMERA). */
    public static void requestPermissions(Context context, String... permissions) {
        AndPermission.with(context).runtime().permission(permissions).start();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Whether a process of this name is running (e.g. the app's own "com.qd.kit"). */
    public static boolean isAppProcessAlive(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (processName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    /** Device IMEI for the wallet's risk data; "" without READ_PHONE_STATE or when the system refuses it. */
    public static String getImei(Context context) {
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? "" : nullToEmpty(manager.getDeviceId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** SIM serial number for the wallet's risk data; "" when it cannot be read. */
    public static String getSimId(Context context) {
        if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager == null ? "" : nullToEmpty(manager.getSimSerialNumber());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The device's ANDROID_ID. */
    public static String getMachineId(Context context) {
        return nullToEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Wi-Fi MAC address as the system reports it; "" without ACCESS_WIFI_STATE. */
    public static String getMacAddress(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            return info == null ? "" : nullToEmpty(info.getMacAddress());
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- texts

    /**
     * Text for a failure code: the login codes of the core (10086 no connection to the server,
     * 10087 no network, 29-32 SMS code, 1 wrong account or password), else a generic text with the
     * code.
     */
    public static String getErrorMessage(Context context, int code) {
        String text = knownErrorText(context, code);
        return text != null ? text : context.getString(R.string.common_error_request_failed, code);
    }

    /** As getErrorMessage, with a login-failed text for unknown codes. */
    public static String getLoginErrorText(Context context, int code) {
        String text = knownErrorText(context, code);
        return text != null ? text : context.getString(R.string.common_error_login_failed, code);
    }

    public static String getLoginErrorMessage(Context context, int code) {
        return getLoginErrorText(context, code);
    }

    private static String knownErrorText(Context context, int code) {
        if (code == QDLoginInfo.LOGIN_TIME_OUT) {
            return context.getString(R.string.common_error_connect_failed);
        } else if (code == 10087) {
            return context.getString(R.string.common_error_no_network);
        } else if (code == QDLoginInfo.LOGIN_NEEDMSCODE) {
            return context.getString(R.string.common_error_sms_code_required);
        } else if (code == QDLoginInfo.LOGIN_SMSCODE_SERVER) {
            return context.getString(R.string.common_error_sms_server);
        } else if (code == QDLoginInfo.LOGIN_INVALID_SMSCODE) {
            return context.getString(R.string.common_error_sms_code_invalid);
        } else if (code == QDLoginInfo.LOGIN_OVERTIME_SMSCODE) {
            return context.getString(R.string.common_error_sms_code_expired);
        } else if (code == 1) {
            return context.getString(R.string.common_error_bad_account);
        }
        return null;
    }

    /** Presence of a friend: online or offline (unknown counts as offline). */
    public static String getUserStatusText(Context context, String account) {
        return QDClient.getInstance().getUserStatus(account) == 1
                ? context.getString(R.string.common_status_online)
                : context.getString(R.string.common_status_offline);
    }

    /** The presence text shown in brackets after a contact's name. */
    public static String getUserNumber(Context context, String account) {
        return getUserStatusText(context, account);
    }

    /**
     * Wallet account state (stat_user): 0 waiting for real-name check, 1/2 normal, 3 paused,
     * 4 closed, 5 under review, 6 login locked, 7 not activated; anything else "--".
     */
    public static String getStatusText(Context context, String statUser) {
        if ("0".equals(statUser)) {
            return "待实名认证";
        } else if ("1".equals(statUser) || "2".equals(statUser)) {
            return "正常";
        } else if ("3".equals(statUser)) {
            return "暂停";
        } else if ("4".equals(statUser)) {
            return "注销";
        } else if ("5".equals(statUser)) {
            return "审核";
        } else if ("6".equals(statUser)) {
            return "登录锁定";
        } else if ("7".equals(statUser)) {
            return "待激活";
        }
        return "--";
    }

    // ---------------------------------------------------------------- units and formats

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Size in bytes as text: 512B, 1.50KB, 2.25MB, 1.00GB. */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024L) {
            return format.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024L * 1024L) {
            return format.format(size / (1024d * 1024d)) + "MB";
        }
        return format.format(size / (1024d * 1024d * 1024d)) + "GB";
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /** A voice message length in seconds, as the number shown before the " mark. */
    public static String formatDuration(long seconds) {
        return String.valueOf(Math.max(seconds, 0L));
    }

    /** Seconds as m:ss, e.g. 75.4 gives "1:15"; negative values give "0:00". */
    public static String formatTime(float seconds) {
        int total = Math.max((int) seconds, 0);
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }

    /** Play length of an audio or video file in whole seconds; 0 when it cannot be read. */
    public static int getDurationSeconds(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(millis) ? 0 : (int) (Long.parseLong(millis) / 1000L);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot read the duration of " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "release failed", e);
            }
        }
    }

    // ---------------------------------------------------------------- server URLs

    /**
     * Base of the server paths of pictures and files (avatars, icons, uploads): the web-file
     * server of the login reply, else http://<login server>:8001 as the core's file client uses.
     * Paths are appended as they come ("/files/..."), so there is no trailing slash.
     */
    public static String getFileBaseUrl() {
        String server = QDLoginInfo.getInstance().getWebFileServer();
        if (TextUtils.isEmpty(server)) {
            return "http://" + QDLoginInfo.getInstance().getLoginServer() + ":8001";
        }
        return server;
    }

    public static String getBaseUrl() {
        return getFileBaseUrl();
    }

    public static String getServerUrl() {
        return getFileBaseUrl();
    }

    public static String getFileServerUrl() {
        return getFileBaseUrl();
    }

    public static String getFileUrlPrefix() {
        return getFileBaseUrl();
    }

    public static String getAvatarBaseUrl() {
        return getFileBaseUrl();
    }

    /**
     * Fills a "http://[webserver]:8001/api/[domain]/..." template: the server part becomes the
     * web-API server of the login reply (else http://<login server>:8001, as QDHttpUtil does) and
     * [domain] the login domain.
     */
    public static String resolveUrl(String template) {
        String prefix = "http://[webserver]:8001";
        String url = template;
        if (url.startsWith(prefix)) {
            String server = QDLoginInfo.getInstance().getWebApiServer();
            if (TextUtils.isEmpty(server)) {
                server = "http://" + QDLoginInfo.getInstance().getLoginServer() + ":8001";
            }
            url = server + url.substring(prefix.length());
        } else {
            url = url.replace("[webserver]", nullToEmpty(QDLoginInfo.getInstance().getLoginServer()));
        }
        return url.replace("[domain]", nullToEmpty(QDLoginInfo.getInstance().getDomain()));
    }

    /** The same template filling as resolveUrl. */
    public static String encode(String template) {
        return resolveUrl(template);
    }

    // ---------------------------------------------------------------- wallet requests

    /**
     * Signs a wallet request: every field except sign, with a non-empty value, sorted by name and
     * joined as k1=v1&k2=v2... (sign_type=MD5 included), then MD5 (hex) of that text plus
     * "&key=" and the partner key. Adds sign_type and sign to the object and returns it.
     */
    public static JsonObject sign(JsonObject data) {
        data.remove("sign");
        data.addProperty("sign_type", "MD5");
        Map<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            String text = value.isJsonPrimitive() ? value.getAsString() : value.toString();
            if (!TextUtils.isEmpty(text)) {
                fields.put(entry.getKey(), text);
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(field.getKey()).append('=').append(field.getValue());
        }
        content.append("&key=").append(SIGN_KEY);
        data.addProperty("sign", md5Hex(content.toString()));
        return data;
    }

    public static JsonObject signParams(JsonObject data) {
        return sign(data);
    }

    public static JsonObject signRequest(JsonObject data) {
        return sign(data);
    }

    public static JsonObject prepareRequest(JsonObject data) {
        return sign(data);
    }

    public static JsonObject buildRequest(JsonObject data) {
        return sign(data);
    }

    /** Bank card number check: 13 to 19 digits (spaces ignored) passing the Luhn check. */
    public static boolean isBankCardNo(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        String digits = cardNo.replaceAll("\\s", "");
        if (!digits.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    public static boolean isValidBankCardNumber(String cardNo) {
        return isBankCardNo(cardNo);
    }

    // ---------------------------------------------------------------- images

    /** The picture as a round drawable (placeholder of round avatars). */
    public static Drawable toCircle(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    public static Drawable circleTransform(Context context, Bitmap bitmap) {
        return toCircle(context, bitmap);
    }

    /** The picture with rounded corners (5 dp). */
    public static Drawable toRoundedBitmap(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(dp2px(context, 5));
        return drawable;
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Glide transformation that centre-crops a loaded avatar to the size of the generated default
     * avatar, so remote and generated avatars come out alike.
     */
    public static Transformation<Bitmap> createBitmapTransform(Context context, Bitmap defaultBitmap) {
        return new AvatarTransformation(defaultBitmap.getWidth(), defaultBitmap.getHeight(), false);
    }

    /** As createBitmapTransform, cut to a circle. */
    public static Transformation<Bitmap> createCircleTransform(Context context, Bitmap defaultBitmap) {
        return new AvatarTransformation(defaultBitmap.getWidth(), defaultBitmap.getHeight(), true);
    }

    private static class AvatarTransformation extends BitmapTransformation {
        private static final String ID = "unnamed.AppUtils.AvatarTransformation";
        private final int width;
        private final int height;
        private final boolean circle;

        AvatarTransformation(int width, int height, boolean circle) {
            this.width = width;
            this.height = height;
            this.circle = circle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, width, height);
            return circle ? TransformationUtils.circleCrop(pool, cropped, width, height) : cropped;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof AvatarTransformation)) {
                return false;
            }
            AvatarTransformation other = (AvatarTransformation) o;
            return width == other.width && height == other.height && circle == other.circle;
        }

        @Override
        public int hashCode() {
            return (ID + width + "x" + height + circle).hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update((ID + width + "x" + height + circle).getBytes(Charset.forName("UTF-8")));
        }
    }

    /** Writes the bitmap to path (JPEG for .jpg/.jpeg, else PNG), creating the folders. */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        String lower = path.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + path, e);
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Picture of a video file's first frame, kept as "<file name>_thumb.jpg" next to the message
     * videos (the "_thumb" naming that the core's video upload expects) and made only once.
     */
    public static String getThumbnailPath(String fileName, String videoPath) {
        String dir = QDStorePath.MSG_VIDEO_PATH;
        if (TextUtils.isEmpty(dir)) {
            dir = new File(videoPath).getParent();
        }
        File thumb = new File(dir, fileName + "_thumb.jpg");
        if (!thumb.exists()) {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                saveBitmap(bitmap, thumb.getPath());
            }
        }
        return thumb.getPath();
    }

    /** Icon of a file row: pictures get the album icon, every other file the file icon. */
    public static int getFileIconRes(Context context, String fileName) {
        String extension = extensionOf(fileName);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime != null && mime.startsWith("image/")) {
            return R.mipmap.ic_panel_album;
        }
        return R.mipmap.ic_panel_file;
    }

    // ---------------------------------------------------------------- files and other apps

    /** Opens the file with an app that views its type; a toast when there is none. */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(file.getName()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(AndPermission.getFileUri(context, file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.common_no_app_for_file, Toast.LENGTH_SHORT).show();
        }
    }

    /** Starts the camera to take a picture into file; the result comes to onActivityResult(requestCode). */
    public static void takePhoto(Activity activity, int requestCode, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.common_no_camera_app, Toast.LENGTH_SHORT).show();
        }
    }

    /** The bundled province / city / district list (assets/city.json). */
    public static String readCityJson(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "cannot read city.json", e);
            return "[]";
        } finally {
            closeQuietly(in);
        }
    }

    // ---------------------------------------------------------------- swipe menus

    /** A swipe-menu button: white title on the colour, width in pixels. */
    public static SwipeMenuItem createMenuItem(Context context, int width, String title, int color) {
        SwipeMenuItem item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(color));
        item.setWidth(width);
        item.setTitle(title);
        item.setTitleSize(16);
        item.setTitleColor(Color.WHITE);
        return item;
    }

    public static SwipeMenuItem createSwipeMenuItem(Context context, int width, String title, int color) {
        return createMenuItem(context, width, title, color);
    }

    public static SwipeMenuItem createDeleteItem(Context context, int width, String title, int color) {
        return createMenuItem(context, width, title, color);
    }

    // ---------------------------------------------------------------- pushed messages and notifications

    /** Keeps the last message pushed while the app was in the background (type 1 Huawei, 2 Xiaomi). */
    public static void saveMessage(Context context, String content, int type) {
        pushPrefs(context).edit()
                .putString(KEY_MESSAGE, content)
                .putInt(KEY_MESSAGE_TYPE, type)
                .putLong(KEY_MESSAGE_TIME, System.currentTimeMillis())
                .apply();
    }

    /** Number of pushed messages not yet seen. */
    public static int getMessageCount(Context context) {
        return pushPrefs(context).getInt(KEY_MESSAGE_COUNT, 0);
    }

    public static void setMessageCount(Context context, int count) {
        pushPrefs(context).edit().putInt(KEY_MESSAGE_COUNT, count).apply();
    }

    /**
     * Shows the count on the launcher icon. Only the Huawei launcher takes a number from an app;
     * elsewhere this does nothing.
     */
    public static void updateBadge(Context context, int count) {
        if (getPushType() != 1) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", launch.getComponent().getClassName());
        extra.putInt("badgenumber", count);
        try {
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            Log.e(TAG, "cannot set the launcher badge", e);
        }
    }

    /**
     * The app is in front again: the pushed messages count as seen, so the count and the badge go
     * back to 0 and the message notifications are removed.
     */
    public static void onActivityResume(Activity activity) {
        setMessageCount(activity, 0);
        updateBadge(activity, 0);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /**
     * A system notification for one message; a tap sends a broadcast to NotificationReceiver,
     * which opens the main screen.
     */
    public static void showNotification(Context context, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.common_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent tap = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class), flags);
        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        manager.notify(++notificationId, notification);
    }

    // ---------------------------------------------------------------- private

    private static SharedPreferences pushPrefs(Context context) {
        return context.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE);
    }

    private static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static String extensionOf(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
