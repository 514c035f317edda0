/*
 * Tests the app-name mode, switched on by mservice.feign.register.withappname=true. In this mode
 * names come from the appName property and the "tianshu" AppIdNameMapping instead of being joined
 * from cluster, app id and interface.
 */
package kd.bos.mservice.common.rpc;

import static kd.bos.mservice.common.rpc.RegisterAppNameUtils.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;
import kd.bos.mservice.common.AppIdNameMapping;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Runs in its own JVM (surefire reuseForks=false): the mode is read once, when the class loads. */
class RegisterWithAppNameTest {

    /** Registered as "tianshu" in src/test/resources/META-INF/mservice, as a caller would. */
    public static class Names implements AppIdNameMapping {
        /**
         * Static because the factory keeps one instance, so the test changes what that instance
         * returns through this field.
         */
        static String anyAppName;

        public String getAppNameById(String appId) {
            return "known".equals(appId) ? "knownApp" : null;
        }

        public String getAnyAppName() {
            return anyAppName;
        }
    }

    private static final Properties saved = (Properties) System.getProperties().clone();

    @BeforeAll
    static void loadInAppNameMode() {
        // Set before the assertion below, which is this class's first use of RegisterAppNameUtils,
        // so the mode is read with these values.
        System.setProperty("mservice.feign.register.withappname", "true");
        System.setProperty("appName", "myApp");
        assertTrue(isRegisterWithAppName());
    }

    @AfterAll
    static void restore() {
        System.setProperties(saved);
    }

    @Test
    void namesComeFromAppNameAndMapping() {
        // The provider name is the appName property whatever the app id or interface.
        assertEquals("myApp", getRegisterAppName("a_b", "I"));
        assertEquals("knownApp", getLookupAppName("known", "I"));
        // The mapping returns null for "other", so the app id itself is used.
        assertEquals("other", getLookupAppName("other", "I"));
        // Gives the appName property while getAnyAppName returns null, and the mapping's any-name
        // once it is set.
        assertEquals("myApp", getRegisterInterfaceName("I"));
        Names.anyAppName = "anyApp";
        assertEquals("anyApp", getRegisterInterfaceName("I"));
    }
}
