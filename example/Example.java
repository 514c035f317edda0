/*
 * Runs the library's naming, error-text and size-limit helpers once from the command line, taking
 * an app id, an interface name, an error code and a length. It first puts the request parameter
 * and app id on the current thread, because the lookups below read them from there. It then builds
 * an RpcErrorInfo for the error text, prints each result, and finally clears the thread's request
 * state. Gray and Names are the "gray" and "tianshu" extensions that the library finds by name.
 */
import static kd.bos.mservice.common.limit.KServiceLimitUtil.*;
import static kd.bos.mservice.common.rpc.RegisterAppNameUtils.*;

import java.util.HashMap;
import java.util.Map;
import kd.bos.mservice.common.AppIdNameMapping;
import kd.bos.mservice.common.exception.RpcErrorCode;
import kd.bos.mservice.common.exception.RpcErrorInfo;
import kd.bos.mservice.common.rpc.FeignRequsetParam;
import kd.bos.mservice.common.rpc.appgroup.AppGroupStrategy;

/**
 * What a caller of the library does. Arguments: appId interfaceName errorCode length.
 * Its extensions are registered in example/META-INF/mservice.
 */
public class Example {

    /** "gray": app ids starting with "bos" stay in defaultGroup, the rest are in "gray". */
    public static class Gray implements AppGroupStrategy {
        /**
         * Delegates to getAppGroup, so providers register under the same group that consumers look
         * up.
         */
        public String getRegisterAppName(String appId) {
            return getAppGroup(appId);
        }

        public String getAppGroup(String appId) {
            // A null id also goes to "gray". For example, "bos_x" gives "defaultGroup" and
            // "hr_core" gives "gray".
            return appId != null && appId.startsWith("bos") ? "defaultGroup" : "gray";
        }
    }

    /** "tianshu": knows a few app ids, null for the rest. */
    public static class Names implements AppIdNameMapping {
        /**
         * Filled once in the constructor and only read afterwards.
         */
        private final Map<String, String> names = new HashMap<>();

        public Names() {
            names.put("hr_core", "hr-app");
            names.put("fi_ar", "fi-app");
        }

        public String getAppNameById(String appId) {
            // Unknown ids give null; RegisterWithAppNameTest expects the lookup name then to be
            // the app id itself.
            return names.get(appId);
        }

        public String getAnyAppName() {
            // Always null; in RegisterWithAppNameTest a null here leaves the register interface
            // name as the appName property.
            return null;
        }
    }

    public static void main(String[] args) {
        String appId = args[0];
        String interfaceName = args[1];
        // Fewer than four arguments throw ArrayIndexOutOfBoundsException, and a non-numeric length
        // throws NumberFormatException.
        long length = Long.parseLong(args[3]);
        FeignRequsetParam param = new FeignRequsetParam();
        param.setInterfaceName(interfaceName);
        // getLookupAppName(appId) takes the interface from this thread-held parameter and throws
        // NullPointerException without it, so it must be set before the prints.
        setRequestFeignParam(param);
        setRequestAppID(appId);
        RpcErrorInfo info = new RpcErrorInfo();
        // A code with no message text makes the printed error message "null".
        info.setErrorCode(Integer.parseInt(args[2]));
        info.setApiName(interfaceName);
        info.setAppIdName(appId);
        info.setInstanceId("instance-1");
        info.setRemoteIp("provider-host");
        info.setTimeout("3000ms");
        info.setCostTime("3500ms");
        info.setLogId("log-1");
        System.out.println("register name:  " + getRegisterAppName(appId, interfaceName));
        System.out.println("lookup name:    " + getLookupAppName(appId));
        System.out.println("group name:     " + getGroupName(appId));
        System.out.println("request app id: " + getRequestAppID() + " (original " + getOriginaRequestAppID() + ")");
        System.out.println("error message:  " + RpcErrorCode.getMsgByCode(info));
        System.out.println("over transfer limit " + getLimitSize() + ": " + overLimit(length));
        System.out.println("over inner limit " + getInnerLimitSize() + ": " + overInnerLimit(length)
                + (innerLimitEnable() ? "" : " (inner limit off)"));
        // Clears all request attributes on this thread; without this they would remain for any
        // later code run on the same thread.
        clearAll();
    }
}
