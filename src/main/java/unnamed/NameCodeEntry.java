/*
 * Plain name and code pair whose fields start null until the setters assign them.
 */
package unnamed;

public class NameCodeEntry {
    private String name;

    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
