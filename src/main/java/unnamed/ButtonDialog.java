/*
 * An AlertDialog whose layout is inflated in the constructor, so the title, body and buttons can
 * be set before show(). onCreate installs that inflated view as the content. addButton collects
 * buttons and layoutButtons places them in the footer between weighted spacers, which share the
 * free width evenly. Most setters return this so calls can be chained.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import com.qd.kit.R;

/**
 * 带按钮的对话框。
 * 
 */
public class ButtonDialog extends AlertDialog {

	private final List<Button> buttons = new ArrayList<Button>();
	private final Context context;

	private LinearLayout footerLayout;
	private TextView titleView;
	private FrameLayout bodyLayout;

	private View contentView;

	public ButtonDialog(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	/**
	 * Create layout params for button in the dialog
	 */
	public static LinearLayout.LayoutParams createLayoutParams(final int width,
			final int height) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		return params;
	}

	/**
	 * 添加占位
	 * 
	 * @param layout
	 */
	private void addSpacer(LinearLayout layout) {
		// A zero-size view with weight 1; with n buttons there are n + 1 spacers, and they split
		// the leftover width equally.
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(0, 0);
		spacerParams.weight = 1;
		layout.addView(new View(context), spacerParams);
	}

	private void attachButton(LinearLayout layout, Button button) {
		// A button added with null params gets wrap-content on both axes; the others keep the
		// params set in addButton.
		Object tag = button.getLayoutParams();

		if (tag == null)
			layout.addView(button, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		else
			layout.addView(button);
	}

	private void initViews() {
		contentView = LayoutInflater.from(context).inflate(
				R.layout.ll_comm_dialog, null);

		titleView = (TextView) contentView.findViewById(R.id.dialog_title_text);
		footerLayout = (LinearLayout) contentView.findViewById(R.id.dialog_foot);
		bodyLayout = (FrameLayout) contentView.findViewById(R.id.dialog_body);
	}

	/**
	 * 布局按钮。
	 */
	public ButtonDialog layoutButtons() {

		// Buttons are attached on every run, so call this once, after the last addButton; adding a
		// Button that already has a parent throws IllegalStateException. With two buttons the
		// footer reads spacer, button, spacer, button, spacer.
		if (buttons != null && buttons.size() > 0) {

			footerLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < buttons.size(); i++) {
				// Add the filler between the left and the first button
				if (i == 0)
					addSpacer(footerLayout);

				Button button = buttons.get(i);
				attachButton(footerLayout, button);

				// Add a filler between each button, and after the final button
				addSpacer(footerLayout);
			}
		}

		return this;
	}

	/**
	 * 设置 title。
	 */
	public ButtonDialog setTitleText(int resId) {

		titleView.setText(resId);
		return this;
	}

	/**
	 * 添加按钮。
	 * 
	 */
	public ButtonDialog addButton(View.OnClickListener listener, int textId,
			int imageId, LinearLayout.LayoutParams layoutParams) {

		Button btn = new Button(context);
		btn.setText(textId);
		btn.setTextColor(0xffffffff);
		// The size is read in pixels and applied with COMPLEX_UNIT_PX, so the dimension is not
		// scaled a second time.
		btn.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				context.getResources().getDimensionPixelSize(
						R.dimen.ll_dialog_button_text_size));
		btn.setOnClickListener(listener);
		btn.setBackgroundResource(imageId);
		if (layoutParams != null)
			btn.setLayoutParams(layoutParams);
		buttons.add(btn);

		return this;
	}

	public void addBodyView(View view) {
		bodyLayout.addView(view);
	}

	public void setMessage(CharSequence message) {
		// Inflating against bodyLayout without attaching gives the view the frame's layout params;
		// each call adds one more message view.
		View messageView = LayoutInflater.from(context).inflate(
				R.layout.ll_comm_dialog_message, bodyLayout, false);
		TextView txtv_message = (TextView) messageView.findViewById(R.id.message);
		txtv_message.setText(message);

		bodyLayout.addView(messageView);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
