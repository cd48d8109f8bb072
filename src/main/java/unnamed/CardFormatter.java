package unnamed;

public class CardFormatter {
    public static final int[] shortGroupBreaks = new int[] { 3, 8 };
    public static final int[] dateGroupBreaks = new int[] { 6, 15 };
    public static final int[] cardGroupBreaks = new int[] { 4, 9, 14, 19 };

    public static String formatExpiry(int month, int year) {
        StringBuilder expiry = new StringBuilder();
        String year2digits = ("" + year).substring(("" + year).length() - 2);
        expiry.append(year2digits);
        int monthInt = month;
        if (monthInt <= 9) {
            expiry.append("0");
        }
        expiry.append(monthInt);
        return expiry.toString();
    }

    public static void formatCardNumber(FormattedText card) {
        formatWithBreaks(card, cardGroupBreaks);
    }

    private static void formatWithBreaks(FormattedText text, int[] breaks) {
        String input = text.text;
        int oldCursorPosition = text.cursor;
        StringBuilder formattedText = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char character = input.charAt(i);
            if (character != ' ') {
                formattedText.append(character);
            }
            for (int e = 0; e < breaks.length; ++e) {
                if (formattedText.length() == breaks[e]) {
                    formattedText.append(' ');
                    break;
                }
            }
        }

        text.text = formattedText.toString().trim();
        if (oldCursorPosition != -1) {
            String oldPreCursorText = input.substring(0, oldCursorPosition);
            int preCursorNonSpaceCounter = oldPreCursorText.replaceAll(" ", "").length();
            int stringCursorPosition = 0;
            int nonSpaceCharFound = 0;

            while (stringCursorPosition < text.text.length()) {
                if (text.text.charAt(stringCursorPosition) != ' ') {
                    nonSpaceCharFound++;
                }
                if (nonSpaceCharFound == preCursorNonSpaceCounter) {
                    text.cursor = stringCursorPosition + 1;
                    return;
                }
                stringCursorPosition++;
            }
        }
    }
    /**
     * test if the charSequence contains repeated digits
     * @param charSequence charSequence to be cheked
     * @return true if the string contains all repeated chars,
     * e.g.: 111111 or 000000  would be true
     *       000001 would be false
     */
    public static boolean isRepeatedChar(String charSequence) {
        return charSequence.matches(charSequence.substring(0, 1) + "{" + charSequence.length() + "}");
    }
    /**
     * test if the string consists of sequential digits
     * @param numberString string to be cheked
     * @return true if the whole string is a run of at least 6 ascending
     *         or at least 4 descending digits
     */
    public static boolean isSequentialDigits(String numberString) {
        return numberString.matches("(?:" +
                // ascending 6 digits or more
                "(?:0(?=1)|1(?=2)|2(?=3)|3(?=4)|4(?=5)|5(?=6)|6(?=7)|7(?=8)|8(?=9)){5,}" +
                "|" +
                // descending 4 digits or more
                "(?:9(?=8)|8(?=7)|7(?=6)|6(?=5)|5(?=4)|4(?=3)|3(?=2)|2(?=1)|1(?=0)){3,}" +
                ")\\d"
        );
    }}
