package unnamed;

/**
 * A card number being formatted and its cursor: CardFormatter rewrites text with group spaces and
 * moves cursor to the same digit.
 */
public class FormattedText {
    public String text;
    public int cursor;

    public FormattedText(String text, int cursor) {
        this.text = text;
        this.cursor = cursor;
    }
}
