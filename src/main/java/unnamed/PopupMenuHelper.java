package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a chat message: a dark bar of text items shown above the message (below
 * it when there is no room above).
 */
public class PopupMenuHelper {

    public interface OnItemClickListener {
        /**
         * @param anchor   the view that was long-pressed
         * @param position index of the tapped item in the list given to show
         * @param id       the same index
         */
        void onItemClick(View anchor, int position, int id);
    }

    /** Look of the menu; make one with createStyle. */
    public static class Style {
        final float textSize;
        final float padding;
        final int backgroundColor;

        Style(float textSize, float padding, int backgroundColor) {
            this.textSize = textSize;
            this.padding = padding;
            this.backgroundColor = backgroundColor;
        }
    }

    private Style style = createStyle(dpToPx(16f), dpToPx(8f), 0xFF444444);

    /**
     * Makes a long press on anchor open the menu with these items. The style in effect when the
     * menu opens is used.
     */
    public void show(final Context context, final View anchor, final List<String> items, final OnItemClickListener listener) {
        final List<String> menuItems = new ArrayList<>(items);
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(context, anchor, menuItems, listener);
                return true;
            }
        });
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * @param textSize        item text size in pixels
     * @param padding         item padding and corner radius in pixels
     * @param backgroundColor ARGB colour of the bar
     */
    public Style createStyle(float textSize, float padding, int backgroundColor) {
        return new Style(textSize, padding, backgroundColor);
    }

    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    private void showMenu(Context context, final View anchor, List<String> items, final OnItemClickListener listener) {
        final Style current = style;
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(current.backgroundColor);
        background.setCornerRadius(current.padding);
        bar.setBackground(background);

        final PopupWindow popup = new PopupWindow(bar, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);

        int pad = Math.round(current.padding);
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0x33FFFFFF);
                bar.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            TextView itemView = new TextView(context);
            itemView.setText(items.get(i));
            itemView.setTextColor(Color.WHITE);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, current.textSize);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(pad * 2, pad, pad * 2, pad);
            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onItemClick(anchor, index, index);
                    }
                }
            });
            bar.addView(itemView);
        }

        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + (anchor.getWidth() - bar.getMeasuredWidth()) / 2;
        int y = location[1] - bar.getMeasuredHeight();
        if (y < 0) {
            y = location[1] + anchor.getHeight();
        }
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), y);
    }
}
