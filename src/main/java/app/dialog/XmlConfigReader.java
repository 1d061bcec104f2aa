/*
 * Loads a fee catalogue XML from the app's assets and turns it into an in-memory list of
 * ConfigItem entries for lookup by id, or by id and type. loadXml must run before parse, because
 * parse works only on the text loadXml stored. The find methods then search whatever the last
 * parse produced, in document order. A missing asset or a malformed file leaves the list empty
 * rather than throwing.
 */
package app.dialog;

import android.content.Context;
import android.util.Xml;

import com.xiaomi.onetrack.util.IoUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import app.ads.util.LogUtils;

/** A channel's fee catalogue: an asset XML whose elements with an id attribute are the fee items. */
public class XmlConfigReader {
    private String xmlContent;
    private final List<ConfigItem> items = new ArrayList<>();

    public void loadXml(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            // The whole asset is read into memory and decoded as UTF-8 before any parsing happens.
            xmlContent = new String(IoUtils.readFully(in), "UTF-8");
        } catch (IOException e) {
            LogUtils.warn("XmlConfigReader", "no fee file " + fileName);
            // Null marks that nothing was loaded, which makes a later parse return with an empty
            // list.
            xmlContent = null;
        }
    }

    /** Reads the items: id, type, name and value attributes. */
    public void parse() {
        // Cleared first so that calling parse again replaces the items instead of appending
        // duplicates.
        items.clear();
        if (xmlContent == null) {
            return;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xmlContent));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Only start tags that carry an id attribute become items; every other element or
                // event is skipped.
                String id = event == XmlPullParser.START_TAG ? parser.getAttributeValue(null, "id") : null;
                if (id != null) {
                    String type = parser.getAttributeValue(null, "type");
                    // A missing type becomes 0. A non-numeric id or type, such as type="x", throws
                    // NumberFormatException, and the catch below then empties the whole list.
                    items.add(new ConfigItem(Integer.parseInt(id), type == null ? 0 : Integer.parseInt(type),
                            parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value")));
                }
            }
        } catch (Exception e) {
            LogUtils.warn("XmlConfigReader", "bad fee file: " + e);
            items.clear();
        }
    }

    public String getXmlContent() {
        return xmlContent;
    }

    /** Every item with this id, or null when there is none. */
    public List<ConfigItem> findAllById(int id) {
        List<ConfigItem> found = new ArrayList<>();
        for (ConfigItem item : items) {
            if (item.id == id) {
                found.add(item);
            }
        }
        return found.isEmpty() ? null : found;
    }

    /**
     * Returns the first matching item in document order.
     */
    public ConfigItem findById(int id) {
        List<ConfigItem> found = findAllById(id);
        return found == null ? null : found.get(0);
    }

    public ConfigItem findByIdAndType(int id, int type) {
        for (ConfigItem item : items) {
            if (item.id == id && item.type == type) {
                return item;
            }
        }
        return null;
    }

    public static class ConfigItem {
        final int id;
        final int type;
        final String name;
        final String value;

        ConfigItem(int id, int type, String name, String value) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
