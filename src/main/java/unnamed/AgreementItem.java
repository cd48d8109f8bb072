package unnamed;

/**
 * One entry of an agreement query's agreement_list: agreement_title and agreement_url.
 */
public class AgreementItem {
    private String title = "";
    private String url = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
