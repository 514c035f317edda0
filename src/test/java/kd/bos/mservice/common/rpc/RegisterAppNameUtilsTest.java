/*
 * Tests the default naming mode and the per-thread request attributes. In this mode names join
 * cluster, app id, interface and the "gray" group with "-" and ".". Each test sets clusterName to
 * "c_1", then restores the properties and clears the thread's attributes so nothing carries into
 * the next test.
 */
package kd.bos.mservice.common.rpc;

import static kd.bos.mservice.common.rpc.RegisterAppNameUtils.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import kd.bos.mservice.common.rpc.appgroup.AppGroupStrategy;
import kd.bos.mservice.sdk.extension.SdkExtensionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RegisterAppNameUtilsTest {

    /** Registered as "gray" in src/test/resources/META-INF/mservice, as a caller would. */
    public static class Gray implements AppGroupStrategy {
        public String getRegisterAppName(String appId) {
            // "dflt" maps to the group that adds no suffix; every other id maps to "g".
            return "dflt".equals(appId) ? "defaultGroup" : "g";
        }

        public String getAppGroup(String appId) {
            return "dflt".equals(appId) ? "defaultGroup" : "lg";
        }
    }

    private final Properties saved = (Properties) System.getProperties().clone();

    @BeforeEach
    void setCluster() {
        System.setProperty("clusterName", "c_1");
    }

    @AfterEach
    void restore() {
        System.setProperties(saved);
        // JUnit may run the next test on this same thread, so leftover attributes would leak into
        // it.
        clearAll();
    }

    @Test
    void providerNameJoinsClusterAppIdInterfaceAndGroup() {
        // Underscores are dropped from cluster and app id: "c_1" and "a_b" with "I" and group "g"
        // give "c1-ab.I-g".
        assertEquals("c1-ab.I-g", getRegisterAppName("a_b", "I"));
        assertEquals("c1-dflt.I", getRegisterAppName("dflt", "I"));
        // A null app id leaves out the app part and its dot.
        assertEquals("c1-I-g", getRegisterAppName(null, "I"));
        SdkExtensionFactory<AppGroupStrategy> factory = SdkExtensionFactory.getExtensionFacotry(AppGroupStrategy.class);
        // The same cached instance is returned both times.
        assertSame(factory.getExtension("gray"), factory.getExtension("gray"));
    }

    @Test
    void consumerNameUsesLookupGroupAndRequestInterface() {
        // The consumer group comes from getAppGroup, "lg", not from the register group.
        assertEquals("lg", getGroupName("a_b"));
        assertEquals("c1-ab.I-lg", getLookupAppName("a_b", "I"));
        assertEquals("c1-dflt.I", getLookupAppName("dflt", "I"));
        // Given no interface, the lookup reads it from the thread's request parameter and fails
        // when none is set.
        assertThrows(NullPointerException.class, () -> getLookupAppName("a_b"));
        FeignRequsetParam param = new FeignRequsetParam();
        param.setInterfaceName("J");
        setRequestFeignParam(param);
        assertEquals("c1-ab.J-lg", getLookupAppName("a_b"));
    }

    private static List<Object> attributes() {
        return Arrays.asList(getRequestAppID(), getOriginaRequestAppID(), getRequestHost(),
                getRequestFeignParam(), getRequestCodecType());
    }

    @Test
    void requestAttributesStayOnTheirThreadUntilCleared() throws InterruptedException {
        FeignRequsetParam param = new FeignRequsetParam();
        // The second call passes null and the values stay, so null is ignored. The request id is
        // expected in upper case, while the original keeps "a_b".
        setRequestAppID("a_b");
        setRequestAppID(null);
        setRequestHost("h");
        setRequestFeignParam(param);
        setRequestCodecType("json");
        assertEquals(Arrays.asList("A_B", "a_b", "h", param, "json"), attributes());
        List<Object> none = Arrays.asList(null, null, null, null, null);
        Object[] seen = new Object[1];
        // A fresh thread sees none of this thread's attributes.
        Thread other = new Thread(() -> seen[0] = attributes());
        other.start();
        other.join();
        assertEquals(none, seen[0]);
        // After clearAll this thread sees only nulls as well.
        clearAll();
        assertEquals(none, attributes());
    }
}
