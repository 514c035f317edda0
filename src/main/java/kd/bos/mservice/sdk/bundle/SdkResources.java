/*
 * Returns localized text from the bundle named after the project, falling back to a default, with
 * arguments filled in by MessageFormat.
 */
package kd.bos.mservice.sdk.bundle;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 按项目名读取资源文件中的文本
 */
public class SdkResources {

    /**
     * Looks key up in the resource bundle named projectName (defaultText when it is not there)
     * and fills the placeholders {0}, {1}... with args.
     */
    public static String get(String projectName, String key, String defaultText, Object[] args) {
        String text;
        try {
            text = ResourceBundle.getBundle(projectName).getString(key);
        } catch (MissingResourceException e) {
            text = defaultText;
        }
        // Placeholders are replaced in order: "none: {0}" with 1 gives "none: 1".
        return MessageFormat.format(text, args);
    }
}
