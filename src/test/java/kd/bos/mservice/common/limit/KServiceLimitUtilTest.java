/*
 * Tests the size limits read from system properties: the transfer limit and its fallbacks, the
 * inner limit and its on/off switch, and measuring an object by its serialized length. Each test
 * changes properties, so a copy taken beforehand is put back after every test.
 */
package kd.bos.mservice.common.limit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.NotSerializableException;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class KServiceLimitUtilTest {
    /**
     * Taken when each test's instance is created, before the test changes anything.
     */
    private final Properties saved = (Properties) System.getProperties().clone();

    @AfterEach
    void restoreProperties() {
        System.setProperties(saved);
    }

    @Test
    void transferLimitTakesSizeThenPayloadThenDefault() {
        System.clearProperty("mservice.transfer.size");
        System.clearProperty("dubbo.protocol.payload");
        // With both properties unset the limit is 52428800, so that exact length is allowed and
        // one byte more is over.
        assertFalse(KServiceLimitUtil.overLimit(52428800));
        assertTrue(KServiceLimitUtil.overLimit(52428801));
        // An empty transfer size counts as unset and falls back to the payload value 10.
        System.setProperty("mservice.transfer.size", "");
        System.setProperty("dubbo.protocol.payload", "10");
        assertEquals(10, KServiceLimitUtil.getLimitSize());
        // A set transfer size takes priority over the payload value, so 6 exceeds 5.
        System.setProperty("mservice.transfer.size", "5");
        assertTrue(KServiceLimitUtil.overLimit(6));
    }

    @Test
    void nonNumericLimitThrows() {
        System.setProperty("mservice.transfer.size", "50M");
        // A non-numeric limit is not replaced by the default; the check throws instead.
        assertThrows(NumberFormatException.class, () -> KServiceLimitUtil.overLimit(1));
    }

    @Test
    void innerLimitIsOnUnlessFalseAndFixed() {
        System.clearProperty("mservice.transfer.inner.limit.enable");
        // Unset means on; the next lines show that "false" turns it off.
        assertTrue(KServiceLimitUtil.innerLimitEnable());
        System.setProperty("mservice.transfer.inner.limit.enable", "false");
        assertFalse(KServiceLimitUtil.innerLimitEnable());
        // The inner limit stays at 104857600 even when switched off.
        assertFalse(KServiceLimitUtil.overInnerLimit(104857600));
        assertTrue(KServiceLimitUtil.overInnerLimit(104857601));
    }

    @Test
    void objectSizeIsSerializedLength() throws IOException {
        // stream header (4 bytes), string tag and length (3 bytes), then the 3 characters
        assertEquals(10, KServiceLimitUtil.getObjectSize("abc"));
        // Object is not Serializable, so measuring it fails instead of returning a size.
        assertThrows(NotSerializableException.class, () -> KServiceLimitUtil.getObjectSize(new Object()));
    }
}
