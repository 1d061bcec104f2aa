/*
 * Immutable holder for one detail entry: five values set once by the constructor and read back
 * through getters. There are no checks, so nulls pass through unchanged.
 */
package app.model2;

/*订单详情：PayManager 查询、PayChannel 核对*/
public class Detail {
    private final String text;
    private final String title;
    private final boolean enabled;
    private final String url;
    private final String level;

    /**
     * The arguments follow field order: text, title, enabled, url, level.
     */
    public Detail(String text, String title, boolean enabled, String url, String level) {
        this.text = text;
        this.title = title;
        this.enabled = enabled;
        this.url = url;
        this.level = level;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUrl() {
        return url;
    }

    public String getLevel() {
        return level;
    }
}
