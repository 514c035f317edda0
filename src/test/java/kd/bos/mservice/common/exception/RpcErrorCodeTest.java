/*
 * Checks RpcErrorCode.getMsgByCode with short marker values in every field, so each value's place
 * in the text is visible.
 */
package kd.bos.mservice.common.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.bos.mservice.sdk.bundle.SdkResources;
import org.junit.jupiter.api.Test;

class RpcErrorCodeTest {

    private static RpcErrorInfo info(int code) {
        RpcErrorInfo info = new RpcErrorInfo();
        info.setErrorCode(code);
        info.setApiName("api");
        info.setAppIdName("app");
        info.setInstanceId("inst");
        info.setRemoteIp("ip");
        info.setTimeout("T");
        info.setCostTime("C");
        info.setLogId("log");
        return info;
    }

    @Test
    void everyCodeGivesItsTextWithTheValuesInPlace() {
        // Every defined code must give a text framed by "Service api: " and "logId: log"; the
        // failing code and text go into the assertion message.
        for (RpcErrorCode code : RpcErrorCode.values()) {
            String msg = RpcErrorCode.getMsgByCode(info(code.getCode()));
            assertTrue(msg.startsWith("Service api: ") && msg.endsWith("logId: log"), code + ": " + msg);
        }
        // Code 1006 places the cost time before the timeout.
        assertEquals("Service api: the web request took C, over the timeout T, logId: log",
                RpcErrorCode.getMsgByCode(info(1006)));
        assertEquals("Service api: no response within T from app app on instance inst, logId: log",
                RpcErrorCode.getMsgByCode(info(2008)));
    }

    @Test
    void codeWithoutCaseGivesNullAndKeyWithoutTextGivesDefault() {
        // Code 3 has no message, so the result is null rather than a default text.
        assertNull(RpcErrorCode.getMsgByCode(info(3)));
        // The key is not in the bundle, so the given default is formatted instead.
        assertEquals("none: 1", SdkResources.get(RpcErrorCode.PROJECT_NAME, "RpcErrorCode_3", "none: {0}", new Object[]{1}));
    }
}
