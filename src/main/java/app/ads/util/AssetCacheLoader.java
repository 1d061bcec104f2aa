package app.ads.util;

import android.content.Context;
import android.text.TextUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.ads.sdk.core.util.AssetReader;

/**
 * Reads a named configuration: the cached copy in the files directory, else the asset of that name.
 */
public class AssetCacheLoader {

    /** The cached copy's text, else the asset's, or "" when there is neither. */
    public static String readContent(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return "";
        }
        File cached = new File(context.getFilesDir(), name);
        try {
            if (cached.isFile()) {
                return new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AssetReader.readAssetText(name, context);
    }

    /** Each child element of the configuration's root, as its own XML text. */
    public static List<String> loadEntries(Context context, String name) {
        List<String> entries = new ArrayList<>();
        String content = readContent(context, name);
        if (TextUtils.isEmpty(content)) {
            return entries;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            NodeList children = document.getDocumentElement().getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    StringWriter writer = new StringWriter();
                    transformer.transform(new DOMSource(child), new StreamResult(writer));
                    entries.add(writer.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entries;
    }

    /** The configuration's entries that hold the filter text (every entry for an empty filter). */
    public static List<String> loadEntriesFiltered(Context context, String filter, String name) {
        List<String> entries = new ArrayList<>();
        for (String entry : loadEntries(context, name)) {
            if (TextUtils.isEmpty(filter) || entry.contains(filter)) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /** How entries are kept: 3 is plain text; these configurations are Base64-encoded twice, as loadConfig reads them. */
    public static int getLoadMode() {
        return 0;
    }
}
