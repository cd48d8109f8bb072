package unnamed;

/**
 * Mainland resident ID number check: 15 digits (old form), or 17 digits plus a check character
 * (0-9 or X) that matches the ISO 7064 MOD 11-2 checksum, e.g. "11010519491231002X".
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean isValidIdCard(String idNo) {
        if (idNo == null) {
            return false;
        }
        if (idNo.matches("\\d{15}")) {
            return true;
        }
        if (!idNo.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }
}
