/*
 * Shows a month and year stepper inside a ButtonDialog with cancel and confirm buttons. Each
 * TextView's tag holds its current value as an Integer, and its text only mirrors that value. The
 * step methods read the tag, compute the next value and rewrite both through the two setters.
 * Confirm later reads the tags back in ConfirmClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.qd.kit.R;

public class ExpiryDatePickerDialog {
	public static Dialog showExpiryDialog(Context context, int year, int month, DateSelectListener listener) {

		ButtonDialog dialog = new ButtonDialog(context);
		View contentView = LayoutInflater.from(context).inflate(R.layout.mana_dialog_date_select_easy, null);
		TextView monthText = (TextView)contentView.findViewById(R.id.date_month_text);
		TextView yearText = (TextView)contentView.findViewById(R.id.date_year_text);

		// Tags must be set before any button can fire, because every step method unboxes the tag
		// and a null tag would throw.
		setYearText(context, yearText, year);
		setMonthText(context, monthText, month);

		DateClickListener clickListener = new DateClickListener(context, monthText, yearText);

		contentView.findViewById(R.id.date_month_plus).setOnClickListener(clickListener);
		contentView.findViewById(R.id.date_month_reduce).setOnClickListener(clickListener);
		contentView.findViewById(R.id.date_year_plus).setOnClickListener(clickListener);
		contentView.findViewById(R.id.date_year_reduce).setOnClickListener(clickListener);

		int dialogButtonWidth = context.getResources().getDimensionPixelSize(R.dimen.mana_dialog_button_width);
		int dialogButtonHeight = context.getResources().getDimensionPixelSize(R.dimen.mana_dialog_button_height);


		dialog.addButton(new ExpiryDateCancelClickListener(dialog), R.string.mana_cancel, R.drawable.ll_button_shape, ButtonDialog.createLayoutParams(dialogButtonWidth, dialogButtonHeight));
		dialog.addButton(new ConfirmClickListener(listener, yearText, monthText, dialog), R.string.mana_confirm, R.drawable.ll_button_shape, ButtonDialog.createLayoutParams(dialogButtonWidth, dialogButtonHeight));
		dialog.layoutButtons();
		dialog.setTitleText(R.string.mana_credit_validate);
		dialog.addBodyView(contentView);
		dialog.show();

		return dialog;
	}

	private static void setMonthText(Context context, TextView monthText, int month) {
		// The text adds the 月 suffix, so 3 displays as 3月 while the tag keeps the plain 3.
		monthText.setText(month + "月");
		monthText.setTag(month);
	}

	private static void setYearText(Context context, TextView yearText, int year) {
		yearText.setText(year + "");
		yearText.setTag(year);
	}

	static void increaseMonth(Context context, TextView monthText) {
		Integer month = (Integer)monthText.getTag();
		// Wraps around: 12 steps up to 1, and decreaseMonth steps 1 down to 12.
		if (month == 12) {
			month = 1;
		} else {
			month = month + 1;
		}
		setMonthText(context, monthText, month);
	}

	static void decreaseMonth(Context context, TextView monthText) {
		Integer month = (Integer)monthText.getTag();
		if (month == 1) {
			month = 12;
		} else {
			month = month - 1;
		}
		setMonthText(context, monthText, month);
	}

	static void increaseYear(Context context, TextView yearText) {
		Integer year = (Integer)yearText.getTag();
		// Years cycle through 2016 to 2099: 2099 steps up to 2016, and 2016 steps down to 2099.
		// Only exact matches wrap, so a start value of 2100 would step up to 2101.
		if (year == 2099) {
			year = 2016;
		} else {
			year = year + 1;
		}
		setYearText(context, yearText, year);
	}

	static void decreaseYear(Context context, TextView yearText) {
		Integer year = (Integer)yearText.getTag();
		if (year == 2016) {
			year = 2099;
		} else {
			year = year - 1;
		}
		setYearText(context, yearText, year);
	}
}
