/*
 * Immutable holder for one record with seven string fields, all set once by the constructor and
 * read back unchanged through getters. No field is validated, so null or empty values pass
 * straight through.
 */
package app.model2;

/*订单记录：PayManager 列出、PayChannel 传递*/
public class Record {
    private final String label;
    private final String kind;
    private final String code;
    private final String url;
    private final String size;
    private final String title;
    private final String path;

    /**
     * The arguments follow field order: label, kind, code, url, size, title, path.
     */
    public Record(String label, String kind, String code, String url, String size, String title, String path) {
        this.label = label;
        this.kind = kind;
        this.code = code;
        this.url = url;
        this.size = size;
        this.title = title;
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public String getKind() {
        return kind;
    }

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
