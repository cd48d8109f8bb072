/*
 * Builds a dialog inside the page by adding a full-size translucent overlay to the host Activity's
 * content view, with no system dialog window. The Builder collects texts, options and listeners,
 * and build() runs the constructor, which copies them and inflates the view for the chosen Style
 * at once. show() attaches the overlay and animates its single child in. dismiss() and
 * dismissAnimated() animate it out and detach it when the animation ends. The showing flag links
 * these calls, so a repeated show or dismiss does nothing.
 */
package com.qd.kit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.kit.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;

/**
 * Description: 自定义AlertDialog
 */
public class QDAlertView {
    /**
     * Decides which layout buildView inflates, where it sits, and which animations show2 and
     * dismissAnimated play.
     */
    public enum Style {
        Alert,//提示框
        Bottom,//底部选择框
        Warn,//等待框
        Center,//中心选择框
        Input//输入框
    }

    /**
     * Set by show2 and cleared at the start of dismissAnimated; both return early when it already
     * has the value they would set.
     */
    private boolean showing;//是否正在显示
    private Context context;
    private ViewGroup contentView;//activity最外层根布局
    private ViewGroup rootLayout;//自定义view根布局
    private RelativeLayout.LayoutParams contentParams;//根布局大小
    /**
     * Only the Bottom and Center builders assign this, and refreshOptions fills it with the option
     * rows.
     */
    private LinearLayout buttonsLayout;//Bottom样式到底部布局
    private Style style;//样式
    private TextView messageView;//消息内容框
    private EditText inputEdit;
    private String title;//标题
    private String message;//消息内容
    private String tipText;//等待提示框文本
    private String hintText;//输入框提示
    private String confirmText;//确定按钮文本
    private List<String> options;//Bottom 底部弹出框以及中部选择框选项
    private boolean showCancel;//是否有Cancel按钮
    private boolean cancelOnTouchOutside;//点击外面取消Widget
    private boolean dismissOnItemClick;//是否在Item点击后自动关闭
    private ConfirmListener confirmListener;//Alert确定及取消按钮监听
    private ItemClickListener itemClickListener;//Bottom监听
    private InputListener inputListener;//输入框监听
    private DismissListener dismissListener;//关闭监听

    /**
     * Views are built once here, so later changes to these fields matter only where code reads
     * them again, such as title in refreshOptions.
     */
    public QDAlertView(Builder builder) {
        this.context = builder.context;
        this.style = builder.style;
        this.title = builder.title;
        this.message = builder.message;
        this.tipText = builder.tipText;
        this.options = builder.options;
        this.showCancel = builder.showCancel;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
        this.itemClickListener = builder.itemClickListener;
        this.confirmListener = builder.confirmListener;
        this.dismissListener = builder.dismissListener;
        this.dismissOnItemClick = builder.dismissOnItemClick;
        this.hintText = builder.hintText;
        this.confirmText = builder.confirmText;
        this.inputListener = builder.inputListener;
        buildView();
    }

    private void buildView() {
        // The cast requires the context to be an Activity; the layouts below are inflated against
        // this view so their layout params resolve.
        contentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        // The overlay fills the content view; its background dims the page and its click listener
        // handles taps outside the dialog.
        rootLayout = new RelativeLayout(context);
        contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_trans));
        View view = null;//覆盖在contentView上的自定义布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = 0;
        // Bottom sits at the bottom with 10dp side margins. Every other style, including an unset
        // one that falls into the last branch, is centred with 40dp margins. At density 2, 40dp
        // becomes 80px on each side.
        if (style == Style.Alert) {
            view = buildAlertView();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        } else if (style == Style.Bottom) {
            view = buildBottomView();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        } else if (style == Style.Center) {
            view = buildCenterView();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        } else if (style == Style.Input) {
            view = buildInputView();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        } else {
            view = buildWarnView();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        }
        layoutParams.setMargins(margin, 0, margin, 0);
        rootLayout.addView(view, layoutParams);
        // Because a listener is set, taps on the dimmed area stop here and never reach the page
        // underneath, even when cancelOnTouchOutside is false and nothing happens.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    /**
     * 弹出Alert
     */
    private View buildAlertView() {
        View contentAlertView = LayoutInflater.from(context).inflate(R.layout.qd_layout_alert, contentView, false);
        TextView titleTv = contentAlertView.findViewById(R.id.title);
        messageView = contentAlertView.findViewById(R.id.message);
        TextView tvCancel = contentAlertView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = contentAlertView.findViewById(R.id.tv_confirm);
        ImageView closeIv = contentAlertView.findViewById(R.id.iv_close);
        contentAlertView.setBackground(context.getResources().getDrawable(R.drawable.shape_alert));
        //设置自定义标题
        if (TextUtils.isEmpty(title)) {
            // Without a title the message is centred both ways; with one it is centred only
            // horizontally, under the title.
            titleTv.setVisibility(View.GONE);
            messageView.setGravity(Gravity.CENTER);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        //设置消息内容
        messageView.setText(message);
        //设置自定义确定文本
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        //是否有cancel按钮
        if (showCancel) {
            // With a cancel button, confirm takes the right-hand button shape. Alone it takes the
            // fully rounded one, and the close icon is hidden too.
            tvCancel.setVisibility(View.VISIBLE);
            closeIv.setVisibility(View.VISIBLE);
            tvConfirm.setBackgroundResource(R.drawable.selector_btn_right);
        } else {
            tvCancel.setVisibility(View.GONE);
            closeIv.setVisibility(View.GONE);
            tvConfirm.setBackgroundResource(R.drawable.selector_btn_radius);
        }
        // The close icon reports false, the same as cancel; each button calls the listener before
        // dismiss starts the exit animation.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onConfirm(false);
                dismiss();
            }
        });
        //设置确定按钮,并自动关闭窗口
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onConfirm(true);
                dismiss();
            }
        });
        //取消按钮,并且关闭此窗口
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onConfirm(false);
                dismiss();
            }
        });
        return contentAlertView;
    }

    /**
     * 输入Alert
     */
    private View buildInputView() {
        View contentAlertView = LayoutInflater.from(context).inflate(R.layout.alert_layout_input, contentView, false);
        TextView titleTv = contentAlertView.findViewById(R.id.title);
        inputEdit = contentAlertView.findViewById(R.id.message_et);
        TextView tvCancel = contentAlertView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = contentAlertView.findViewById(R.id.tv_input_confirm);
        titleTv.setText(title);//设置自定义标题

        // Focus goes to the edit field at once. Clearing these window flags lets it take the soft
        // keyboard. ADJUST_RESIZE shrinks the window so the keyboard does not cover the dialog,
        // and STATE_HIDDEN keeps the keyboard from opening by itself.
        inputEdit.requestFocus();
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置输入框提示语
        if (!TextUtils.isEmpty(hintText))
            inputEdit.setHint(hintText);
        //设置输入内容
        if (!TextUtils.isEmpty(message)) {
            // Prefilled text puts the cursor at its end; "abc" gives selection 3.
            inputEdit.setText(message);
            inputEdit.setSelection(message.length());
        }
        //设置自定义确定文本
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }

        //取消按钮,并且关闭此窗口,隐藏软键盘
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports false with an empty string, then hides the keyboard before
                // closing.
                inputListener.onInput(false, "");
                hideKeyboard();
                dismiss();
            }
        });

        //确定按钮,并且关闭窗口,隐藏软键盘
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判空
                String s = inputEdit.getText().toString().trim();
                // Text that is blank after trimming shows a toast and keeps the dialog open; "  "
                // is rejected, while " a " passes.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(QDAlertView.this.context.getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The listener gets the untrimmed text, and the field is cleared before the dialog
                // closes.
                inputListener.onInput(true, inputEdit.getText().toString());
                hideKeyboard();
                inputEdit.setText("");
                dismiss();
            }
        });
        return contentAlertView;
    }


    /**
     * 中心弹框
     */
    private View buildCenterView() {
        // Reuses the bottom layout but hides its title view. A title, if set, appears instead as a
        // header row added by refreshOptions.
        View contentCenterView = LayoutInflater.from(context).inflate(R.layout.alert_layout_center, contentView, false);
        TextView titleTv = contentCenterView.findViewById(R.id.tv_bottom_title);
        buttonsLayout = contentCenterView.findViewById(R.id.buttons_layout);
        titleTv.setVisibility(View.GONE);

        refreshOptions();
        return contentCenterView;
    }

    /**
     * 底部弹框
     */
    private View buildBottomView() {
        View contentBottomView = LayoutInflater.from(context).inflate(R.layout.alert_layout_center, contentView, false);
        TextView titleTv = contentBottomView.findViewById(R.id.tv_bottom_title);
        buttonsLayout = contentBottomView.findViewById(R.id.buttons_layout);

        // In this style a tap on the layout's title view closes the dialog without calling any
        // listener.
        refreshOptions();
        //添加Cancel 以及titleView的点击事件 直接关闭
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return contentBottomView;
    }

    /**
     * 等待提示框
     */
    private View buildWarnView() {
        // Inflated without a parent, so the layout root's own params are dropped and buildView's
        // params apply. The tip text wins, and the message is the fallback.
        View contentWarnView = LayoutInflater.from(context).inflate(R.layout.alert_layout_wait, null);
        TextView msgTv = contentWarnView.findViewById(R.id.tv_wait_message);
        msgTv.setText(TextUtils.isEmpty(tipText) ? message : tipText);
        return contentWarnView;
    }

    /**
     * Dialog显示
     */
    public void show2() {
        if (showing)
            return;
        // Attaches only when detached, because after a dismiss whose animation is still running,
        // the overlay is still in place.
        if (rootLayout.getParent() == null)
            contentView.addView(rootLayout, contentParams);
        Animation showAnim;
        // Alert, Warn and Center fade in; Bottom and Input use the translate animation.
        if (style == Style.Alert || style == Style.Warn || style == Style.Center)
            showAnim = AnimationUtils.loadAnimation(context, R.anim.alert_show_alpha);
        else
            showAnim = AnimationUtils.loadAnimation(context, R.anim.alert_show_translate);
        // Child 0 is the one dialog view buildView added; the dimmed overlay itself is not
        // animated.
        rootLayout.getChildAt(0).startAnimation(showAnim);
        showing = true;
    }

    public void show() {
        show2();
    }

    /**
     * Dialog关闭
     */
    public void dismiss() {
        // Passes false, so the dismiss listener receives false; the exit animation plays either
        // way.
        dismissAnimated(false);
    }

    /**
     * The flag goes to DismissListener unchanged and does not decide whether an animation runs;
     * option taps pass true.
     */
    public void dismissAnimated(final boolean animated) {
        if (!showing)
            return;
        // Cleared before the animation, so a show during the animation can mark the dialog visible
        // again.
        showing = false;
        Animation dismissAnim;
        if (style == Style.Alert || style == Style.Warn || style == Style.Center)
            dismissAnim = AnimationUtils.loadAnimation(context, R.anim.alert_dismiss_alpha);
        else
            dismissAnim = AnimationUtils.loadAnimation(context, R.anim.alert_dismiss_translate);
        rootLayout.getChildAt(0).startAnimation(dismissAnim);
        dismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checked again because show2 may have run while the animation played; then the
                // overlay stays attached, but the listener is still told.
                if (!showing)
                    contentView.removeView(rootLayout);//移除
                if (dismissListener != null)
                    dismissListener.onDismiss(animated);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 设置选项
     */
    public void setOptions(String... strings) {
        // Replaces the list and rebuilds the rows at once. Only the Bottom and Center styles
        // create buttonsLayout, so this needs one of them.
        options = Arrays.asList(strings);
        refreshOptions();
    }

    /**
     * Only stores the text. It appears on the next refreshOptions, e.g. through setOptions; the
     * Alert and Input title views keep the value they were built with.
     */
    public void setTitle(String text) {
        title = text;
    }

    /**
     * 设置底部弹出框View
     */
    private void refreshOptions() {
        // Rows are rebuilt from scratch each time, so repeated calls don't stack rows.
        buttonsLayout.removeAllViews();
        // One params object is shared by all rows, 50dp high with 5px margins; dividers are 1px
        // tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 50));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // A non-empty title adds a header row and a divider above the options.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTv = new TextView(context);
            titleTv.setTextColor(context.getResources().getColor(R.color.text_content));
            titleTv.setTextSize(14);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setPadding(10, 10, 10, 10);
            params.setMargins(5, 5, 5, 5);
            titleTv.setText(title);
            titleTv.setBackgroundColor(Color.WHITE);
            buttonsLayout.addView(titleTv, params);
            ImageView lineIv = new ImageView(context);
            lineIv.setBackgroundColor(context.getResources().getColor(R.color.text_hint));
            buttonsLayout.addView(lineIv, lineParams);
            //标题点击事件
            titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Without options only the header, if any, is shown.
        if (options == null)
            return;
        int size = options.size();
        for (int i = 0; i < size; i++) {
            TextView tv = new TextView(context);
            tv.setTextColor(context.getResources().getColor(R.color.text_main));
            tv.setTextSize(16);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(10, 10, 10, 10);
            params.setMargins(5, 5, 5, 5);
            tv.setText(options.get(i));
            tv.setBackgroundResource(R.drawable.selector_btn_bg);
            buttonsLayout.addView(tv, params);
            //添加每一项中间的分割线
            if (i != size - 1) {
                ImageView lineIv = new ImageView(context);
                lineIv.setBackgroundColor(context.getResources().getColor(R.color.text_hint));
                buttonsLayout.addView(lineIv, lineParams);
            }
            // Copied to a final local so each row's listener keeps its own index.
            final int position = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the item text and its index; the dialog then closes if
                    // dismissOnItemClick is set.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick2(options.get(position), position);
                    if (dismissOnItemClick)
                        dismissAnimated(true);
                }
            });
        }
    }

    /**
     * 隐藏输入软键盘
     */
    protected void hideKeyboard() {
        // Uses whichever view holds focus, normally the input field; with no focused view the
        // keyboard is left alone.
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null)
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 确定按钮事件监听
     */
    public interface ConfirmListener {
        /**
         * True for the confirm button, false for cancel or the close icon.
         */
        void onConfirm(boolean isConfirm);
    }

    /**
     * inputView点击确认监听
     */
    public interface InputListener {
        /**
         * isConfirm is false with an empty string on cancel, true with the entered text on
         * confirm.
         */
        void onInput(boolean isConfirm, String input);
    }

    /**
     * 选择项监听
     */
    public interface ItemClickListener {
        /**
         * Called with the tapped option's text and its position in the options list.
         */
        void onItemClick2(String item, int position);
    }

    /**
     * 关闭监听
     */
    public interface DismissListener {
        /**
         * Receives the flag passed to dismissAnimated, after the exit animation ends.
         */
        void onDismiss(boolean animated);
    }

    /**
     * Collects settings for the constructor, and each setter returns the builder for chaining.
     * build() inflates the views immediately, so an Activity context and a style must be set
     * before it.
     */
    public static class Builder {
        private Context context;
        private Style style;
        private String title;
        private String message;
        private String tipText;
        private List<String> options;
        private boolean showCancel;
        private boolean cancelOnTouchOutside;
        /**
         * Defaults to true, so tapping an option closes the dialog.
         */
        private boolean dismissOnItemClick = true;
        private ConfirmListener confirmListener;
        private ItemClickListener itemClickListener;
        private InputListener inputListener;//输入框监听
        private DismissListener dismissListener;
        private String hintText;//输入框提示
        private String confirmText;//确定按钮自定义文本

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOptions(String... strings) {
            // Arrays.asList gives a fixed-size list backed by the array.
            this.options = Arrays.asList(strings);
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setConfirmListener(ConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public Builder setInputListener(InputListener inputListener) {
            this.inputListener = inputListener;
            return this;
        }

        public Builder setHint(String hintText) {
            this.hintText = hintText;
            return this;
        }

        /**
         * 设置确定按钮自定义文本
         */
        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public QDAlertView build() {
            return new QDAlertView(this);
        }
    }
}
