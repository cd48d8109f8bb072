/*
 * Name and code pair whose fields start as empty strings, so the getters return "" until a setter
 * replaces them.
 */
package unnamed;

/**
 * 名称与编码实体类
 */
public class NameCodeItem {

    private String name="";

    private String code="";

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
