/*
 * AlertDialog whose content is an inflated layout with a title, a body area and a footer row of
 * buttons. The constructor inflates that layout and finds its parts. Callers then set the title,
 * add body views or messages and queue buttons, and onCreate installs the root view. addButton
 * only collects buttons, and layoutButtons places them in the footer and shows it, so it should
 * run after the last addButton and before show.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import com.qd.kit.R;

/**
 * 通用显示框
 */
public class CommonDialog extends AlertDialog {
    private ImageView footDivider;
    private TextView titleText;
    private LinearLayout footLayout;
    private FrameLayout bodyLayout;
    /**
     * Buttons queued by addButton, kept in order until layoutButtons places them.
     */
    private final List<Button> footButtons = new ArrayList();
    private View rootView;
    /**
     * Used to inflate the layout and to build buttons and spacer views.
     */
    private final Context context;

    /**
     * 设置布局参数
     */
    public static LinearLayout.LayoutParams createButtonParams(int w, int h) {
        return new LinearLayout.LayoutParams(w, h);
    }

    /**
     * An empty view with width 0 and weight 1, so the spare width is split equally among all
     * spacers.
     */
    private void appendSpacer(LinearLayout parent) {
        LinearLayout.LayoutParams flexParams = new LinearLayout.LayoutParams(0, 0);
        flexParams.weight = 1;
        parent.addView(new View(this.context), flexParams);
    }

    private void appendButton(LinearLayout parent, Button button) {
        // Without caller params the button uses -2, which is WRAP_CONTENT, for both width and
        // height.
        if (button.getLayoutParams() == null)
            parent.addView(button, new LinearLayout.LayoutParams(-2, -2));
        else
            parent.addView(button);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.agg_comm_dialog, null);
        this.titleText = ((TextView) this.rootView.findViewById(R.id.dialog_title_text));
        this.footLayout = ((LinearLayout) this.rootView.findViewById(R.id.dialog_foot));
        this.footDivider = ((ImageView) this.rootView.findViewById(R.id.iv_foot_divider));
        this.bodyLayout = ((FrameLayout) this.rootView.findViewById(R.id.dialog_body));
    }

    /**
     * initViews runs in the constructor, so every setter and add method works before show.
     */
    public CommonDialog(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 加入底部按钮
     */
    public CommonDialog layoutButtons() {
        // With two buttons A and B the footer becomes spacer, A, spacer, B, spacer, which spreads
        // the buttons with equal gaps, including at both ends.
        if ((this.footButtons != null) && (this.footButtons.size() > 0)) {
            this.footLayout.setVisibility(View.VISIBLE);
            this.footDivider.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.footButtons.size(); i++) {
                if (i == 0) appendSpacer(this.footLayout);
                Button b = (Button) this.footButtons.get(i);
                appendButton(this.footLayout, b);
                appendSpacer(this.footLayout);
            }
        }
        return this;
    }

    /**
     * 设置标题文字
     */
    public CommonDialog setTitleText(int s) {
        // Returns this so calls can be chained, as CommonDialogHelper does with addMessage.
        this.titleText.setText(s);
        return this;
    }

    /**
     * 加入按钮,自定义按钮背景
     *
     * @param oc 点击监听处理
     * @param b  按钮文字
     * @param bsr 背景
     * @param params 参数
     */
    public CommonDialog addButton(final View.OnClickListener oc, int b, int bsr, LinearLayout.LayoutParams params) {
        Button button = new Button(this.context);
        button.setText(b);
        button.setTextColor(Color.WHITE);
        // The dimension is already in pixels, so it is applied with the pixel unit to avoid
        // scaling it a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.context.getResources().getDimensionPixelSize(R.dimen.agg_dialog_button_text_size));
        button.setOnClickListener(oc);
        button.setBackgroundResource(bsr);
        if (params != null) {
            button.setLayoutParams(params);
        }
        footButtons.add(button);
        return this;
    }

    /**
     * 加入内容视图
     *
     * @param v 自定义布局
     */
    public void addBodyView(View v) {
        // The body is a FrameLayout, so several added views are stacked on top of each other.
        this.bodyLayout.addView(v);
    }

    /**
     * 设置标题背景
     *
     * @param bsr 标题背景的id
     */
    public void setTitleBackground(int bsr) {
        this.titleText.setBackgroundResource(bsr);
    }

    /**
     * 加入内容文本
     */
    public void addMessage(int m) {
        // Inflated with bodyLayout as parent but not attached, so its layout params suit the body
        // before addView attaches it.
        View view = LayoutInflater.from(this.context).inflate(R.layout.agg_comm_dialog_message,
                this.bodyLayout, false);
        TextView v = (TextView) view.findViewById(R.id.message);
        v.setText(m);
        this.bodyLayout.addView(view);
    }

    /**
     * Only delegates to AlertDialog.
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the root view with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT); the
        // title, body and footer set before show are already part of that view.
        setContentView(this.rootView, new ViewGroup.LayoutParams(-1, -2));
    }
}
