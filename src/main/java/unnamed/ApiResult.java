/*
 * Read-only holder for four strings, title, content, code and message, added on top of whatever
 * AppUser holds; the class declares getters only.
 */
package unnamed;

public class ApiResult extends AppUser {
    private String title;

    private String content;

    private String code;

    private String message;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
