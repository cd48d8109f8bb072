package unnamed;

/**
 * Input checks of the cashier screens, on top of StringValidator. isBlank, isEmpty and isInvalid
 * treat null, "" and the text "null"/"NULL" as missing; isDigits and isNumeric accept digits only
 * (callers test for "" first); a valid name is a Chinese name and a valid phone a mainland mobile
 * number.
 */
public class StringParamValidator {
    public static boolean isBlank(String value) {
        return StringValidator.isNullOrEmpty(value);
    }

    public static boolean isEmpty(String value) {
        return StringValidator.isNullOrEmpty(value);
    }

    public static boolean isInvalid(String value) {
        return StringValidator.isNullOrEmpty(value);
    }

    public static boolean isDigits(String value) {
        return StringValidator.isDigits(value);
    }

    public static boolean isNumeric(String value) {
        return StringValidator.isDigits(value);
    }

    public static boolean isValidName(String value) {
        return StringValidator.isChineseName(value);
    }

    public static boolean isValidPhone(String value) {
        return StringValidator.isMobileNumber(value);
    }
}
