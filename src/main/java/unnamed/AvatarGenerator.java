/*
 * Draws a square letter avatar: the first character of a name, upper-cased and centred in white on
 * a background colour that is picked from five colour resources by hashing an id. A lazily created
 * shared instance is available through getInstance. Each createAvatar call builds a new bitmap and
 * never reads or writes the cache field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.LruCache;

import com.qd.kit.R;

public class AvatarGenerator {

    private static AvatarGenerator sharedInstance;
    private LruCache<String, Bitmap> bitmapCache;

    public AvatarGenerator() {
        // One eighth of the runtime heap limit becomes the cache's maximum size.
        int memoryCacheSizeInBytes = (int) (Runtime.getRuntime().maxMemory() / 8L);

        bitmapCache = new LruCache<>(memoryCacheSizeInBytes);
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AvatarGenerator getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AvatarGenerator();
        }
        return sharedInstance;
    }

    public Bitmap createAvatar(Context context, String id, String name) {
        String word;

        if (!TextUtils.isEmpty(name)) {
            String codeRequestToMsisdn = name;
            // Only the first char of the name is used; an empty or null name falls back to a fixed
            // placeholder character instead.
            String ha = codeRequestToMsisdn.substring(0, 1);
            word = ha.toUpperCase();
        } else {
            word = "无";
        }

        // The colour comes from the id, not the name, so an id keeps its colour when the name
        // changes.
        int color = this.getColorForName(context, id);

        // Create text bitmap
        int boundSize = CommonUtil.dp2px(context, 50);
        final Bitmap bitmap = Bitmap.createBitmap(boundSize, boundSize, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);

        // These hold the full height and width; they are halved only where the text is placed.
        int centerY = canvas.getHeight();
        int centerX = canvas.getWidth();

        Paint textPaint = new Paint();
        int dp = 28;
        textPaint.setTextSize(CommonUtil.sp2px(context, dp));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Center the text vertically using the font metrics
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;

        // Font-metric top is negative and bottom is positive, so subtracting their half-sum
        // centres the glyph box; e.g. height 150, top -30, bottom 8 gives 75 + 15 - 4 = 86.
        int baseline = (int) (centerY / 2 - top / 2.0F - bottom / 2.0F);
        canvas.drawText(word, centerX / 2, baseline, textPaint);

        return bitmap;
    }

    private int getColorForName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return context.getResources().getColor(R.color.avatar_blue_color);
        } else {
            // Maps the hash into 0..4; if the hash is the minimum value of its type, Math.abs
            // stays negative, the remainder is negative and the default blue is used.
            int poskey = Math.abs(CommonUtil.getHash(name)) % 5;
            switch (poskey) {
                case 0:
                    return context.getResources().getColor(R.color.avatar_blue_color);
                case 1:
                    return context.getResources().getColor(R.color.avatar_green_color);
                case 2:
                    return context.getResources().getColor(R.color.avatar_yellow_color);
                case 3:
                    return context.getResources().getColor(R.color.avatar_orange_color);
                case 4:
                    return context.getResources().getColor(R.color.avatar_red_color);
                default:
                    return context.getResources().getColor(R.color.avatar_blue_color);
            }
        }
    }

}
