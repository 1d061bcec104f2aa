package app.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class IniConfig {
    public static HashMap<String, Properties> sections;
    public static Properties currentSection;

    public static void load(File file) throws IOException {
        sections = new HashMap<>();
        FileInputStream inputStream = new FileInputStream(file);
        InputStreamReader streamReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        String line;
        while ((line = bufferedReader.readLine()) != null) parseLine(line);
        inputStream.close();
    }


    public static void parseLine(String line) {
        line = line.trim();
        if (line.matches(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
            String sectionName = line.replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 221), Base64DecryptUtils.decrypt(new byte[]{}, 65));
            currentSection = new Properties();
            sections.put(sectionName, currentSection);
        } else if (line.matches(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
            if (currentSection != null) {
                int i = line.indexOf('=');
                String name = line.substring(0, i).trim();
                String value = line.substring(i + 1).trim();
                currentSection.put(name, value);
            }
        }
    }


    public static String getValue(String key, String section) {
        if (!sections.containsKey(section)) return null;
        if (!sections.get(section).containsKey(key)) return null;
        return String.valueOf(sections.get(section).get(key));
    }

}
