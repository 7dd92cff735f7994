package app.core;

import java.util.Properties;

/**
 * Reads the properties an event key carries after a '?' as name=value pairs joined by '&'
 * ("share?via=mail&n=2"); null when the key has no '?'.
 */
final class PropertyParser {
    static Properties parse(String key) {
        int start = key.indexOf('?');
        if (start < 0) {
            return null;
        }
        Properties properties = new Properties();
        for (String pair : key.substring(start + 1).split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                properties.setProperty(nameValue[0], nameValue[1]);
            }
        }
        return properties;
    }
}
