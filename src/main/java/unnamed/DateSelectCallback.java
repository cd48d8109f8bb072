/*
 * Receives the year and month confirmed in the date selection dialog.
 */
package unnamed;

public interface DateSelectCallback {
    void onDateSelected(int year, int month);
}
