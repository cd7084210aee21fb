package mate.downloader.mate.database.model;

/**
 * A sample site from the assets or a user's bookmark. Its fields are the SiteEntry columns
 * (BaseDao maps them) and the keys of site_sample.json.
 */
public class SiteModel {
    private int id;
    private String type;
    private String icon;
    private String name;
    private String url;
    private String text_color;
    private String bg_color;

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }
}
