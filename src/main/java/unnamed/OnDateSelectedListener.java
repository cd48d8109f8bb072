/*
 * Receives the year, month and day confirmed in the date picker.
 */
package unnamed;

public interface OnDateSelectedListener {
    void onDateSelected(int year, int month, int day);

}
