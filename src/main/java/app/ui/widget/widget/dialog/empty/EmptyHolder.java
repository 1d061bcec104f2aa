/*
 * Holds the display settings for an empty-state dialog, filled in from a string map. Text fields
 * and the image URL fall back to an empty string when their key is missing. Width, height and
 * duration are parsed as integers, falling back to decoded default strings. All map keys are
 * decoded at construction by the decrypt helpers.
 */
package app.ui.widget.widget.dialog.empty;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class EmptyHolder {
    public String buttonText, title, message, hint, imageUrl;
    public int height, width, duration;
    /**
     * The map never sets these flags. They stay false until the setters change them.
     */
    public boolean enabled, visible;

    /**
     * With a null map, every field keeps its Java default: null strings, zero ints.
     */
    public EmptyHolder(HashMap<String, String> map) {
        if (map != null) {
            title = getValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 69), "");
            message = getValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 115), "");
            buttonText = getValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 144), "");
            hint = getValue(map, HexDecryptUtils.decrypt(new byte[]{}, 130), "");
            imageUrl = getValue(map, HexDecryptUtils.decrypt(new byte[]{}, 207), "");
            // Integer.parseInt throws NumberFormatException when the mapped value is not a decimal
            // integer, so construction fails.
            width = Integer.parseInt(getValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 46)));
            height = Integer.parseInt(getValue(map, HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 194)));
            duration = Integer.parseInt(getValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 1)));
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getDuration() {
        return duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTimeout(long timeout) {

    }

    public String getHint() {
        return hint;
    }

    public int getHeight() {
        return height;
    }

    public String getTitle() {
        return title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A key that is present with a null value returns null, not defaultValue, because containsKey
     * decides.
     */
    public final String getValue(HashMap<String, String> map, String key, String defaultValue) {
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getMessage() {
        return message;
    }

    public int getWidth() {
        return width;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
