/*
 * Mutable name and value pair. Its toString joins both fields between fixed prefix strings: the
 * name is closed by a single quote, and the value by a quote and a closing brace.
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class NameValue {
    public String name;
    public String value;

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{

        }, 19) + name + "'" + Base64DecryptUtils.decrypt(new byte[]{

        }, 57)  + value + '\'' +"}";
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }
}
