/*
 * Callback that ConfirmClickListener calls with the two integers stored in the date dialog's tags.
 */
package unnamed;

public interface DateSelectListener {
	void onDateSelected(int month, int year);
}
