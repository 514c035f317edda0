/*
 * Builds the names under which services are registered and looked up in the service registry, and
 * keeps per-request values in InnerThreadTruck. Registry names have two modes, chosen once from
 * the mservice.feign.register.withappname property. In app-name mode, names come from KdInstance
 * or an AppIdNameMapping extension. Otherwise a name is built as cluster-appId.interface plus an
 * optional group suffix supplied by the "gray" AppGroupStrategy extension. The request accessors
 * pair set, get and remove calls on fixed keys, and clearAll removes every key this class sets.
 */
package kd.bos.mservice.common.rpc;

import kd.bos.mservice.common.AppIdNameMapping;
import kd.bos.mservice.common.rpc.appgroup.AppGroupStrategy;
import kd.bos.mservice.sdk.extension.SdkExtensionFactory;
import kd.bos.mservice.sdk.instance.KdInstance;
import kd.bos.mservice.sdk.thread.InnerThreadTruck;

public class RegisterAppNameUtils {
    public static final String APP_PREFIX = "KDMSERVICE";
    public static final String REQUESTAPPID = "feign.request.appid";
    public static final String REQUESTAPPID_ORIGINAL = "feign.request.appid.original";
    public static final String REQUESTAPPID_FEIGNREQUSETPARAM = "feign.request.feignparams";

    public static final String REQUEST_HOST = "feign.request.host";

    public static final String REQUEST_CODECTYPE = "mservice.request.codectype";

    /**
     * Names the AppIdNameMapping extension to use; it can be overridden with the
     * lookupAppIdNameMappingExtend system property.
     */
    private static final String LOOKUPAPPIDNAMEMAPPINGEXTEND = System.getProperty("lookupAppIdNameMappingExtend", "tianshu");

    // 是否需要用appname方式注册，默认是false
    private static final boolean isRegisterWithAppName = Boolean.getBoolean("mservice.feign.register.withappname");

    /**
     * Group-strategy extensions. Only the one named "gray" is consulted, and without it every app
     * falls in defaultGroup.
     */
    private static final SdkExtensionFactory<AppGroupStrategy> lookupFactory = SdkExtensionFactory.getExtensionFacotry(AppGroupStrategy.class);
    private static final SdkExtensionFactory<AppIdNameMapping> lookupAppNameFactory = SdkExtensionFactory.getExtensionFacotry(AppIdNameMapping.class);

    public static boolean isRegisterWithAppName(){
        return isRegisterWithAppName;
    }

    /**
     * 获取服务提供者的注册名
     */
    public static String getRegisterAppName(String appId, String interfaceName ) {
        // Underscores are stripped from both cluster and appId, and defaultGroup adds no suffix.
        // Example: cluster "my_cluster", appId "fi_gl", interface "IService" and group "g1" give
        // "mycluster-figl.IService-g1". A null appId uses the interface name alone.
        if(isRegisterWithAppName){ // 按应用名注册
            return KdInstance.getAppName();
        }
        String groupName = "defaultGroup";
        if (lookupFactory.existsExtension("gray")) {
            // Registration asks the strategy for getRegisterAppName, while lookup asks for
            // getAppGroup. Both must yield the same group for consumers to find providers.
            groupName = lookupFactory.getExtension("gray").getRegisterAppName(appId);
        }
        groupName = "defaultGroup".equals(groupName) ? "" : "-" + groupName;
        return getRegisterInterfaceName(appId == null ? interfaceName :
                appId.replaceAll("_", "") + "." + interfaceName) + groupName;
    }

    /**
     * 获取应用的分组名，未配置扩展时为defaultGroup
     */
    public static String getGroupName(String appId){
        String groupName = "defaultGroup";
        // 获取分组名
        if (lookupFactory.existsExtension("gray")) {
            groupName = lookupFactory.getExtension("gray").getAppGroup(appId);
        }
        return groupName;
    }

    /**
     * 按当前请求的接口名获取服务消费者查找的注册名
     */
    public static String getLookupAppName(String appId){
        // Requires a FeignRequsetParam stored earlier through setRequestFeignParam, since the
        // interface name is taken from it.
        String interfaceName = getRequestFeignParam().getInterfaceName();
        return getLookupAppName(appId, interfaceName);
    }

    /**
     * 获取服务消费者查找的注册名
     */
    public static String getLookupAppName(String appId, String interfaceName){

        // Looks up the name through the configured mapping extension. If the extension is absent
        // or returns null, the raw appId is returned.
        if(isRegisterWithAppName){ // 按应用名注册时，通过扩展查找应用名，找不到时使用appId
            String appName=null;
            if(lookupAppNameFactory.existsExtension(LOOKUPAPPIDNAMEMAPPINGEXTEND)){
                 appName = lookupAppNameFactory.getExtension(LOOKUPAPPIDNAMEMAPPINGEXTEND).getAppNameById(appId);
            }
            return appName==null?appId:appName;

        }

        String groupName = getGroupName(appId);

        // appId must be non-null here because replaceAll is called on it directly. Unlike
        // registration, there is no interface-only fallback.
        String interfaceId = appId.replaceAll("_", "") + "." + interfaceName;

        groupName = "defaultGroup".equals(groupName) ? "" : "-" + groupName;
        return getRegisterInterfaceName(interfaceId) + groupName;
    }

    /**
     * 获取接口在注册中心的名称: 集群名(去掉下划线)-接口名
     */
    public static String getRegisterInterfaceName(String interfaceName) {
        // In app-name mode the interfaceName argument is ignored. The result is any name from the
        // mapping extension, or else the local app name.
        if(isRegisterWithAppName){ // 按应用名注册
            String appName =null;
            if(lookupAppNameFactory.existsExtension(LOOKUPAPPIDNAMEMAPPINGEXTEND)){
                 appName = lookupAppNameFactory.getExtension(LOOKUPAPPIDNAMEMAPPINGEXTEND).getAnyAppName();
            }
            return appName==null?KdInstance.getAppName():appName;
        }
        return KdInstance.getClusterName().replaceAll("_", "") + "-" + interfaceName;
    }

    public static String getRequestAppID() {
        return (String) InnerThreadTruck.get(REQUESTAPPID);
    }

    public static void setRequestAppID(String appid) {
        if(appid!=null){
            // The upper-cased id and the untouched id are kept under separate keys, e.g. "fi_gl"
            // is stored as "FI_GL" and "fi_gl". A null argument leaves any earlier values in
            // place.
            InnerThreadTruck.put(REQUESTAPPID, appid.toUpperCase());
            InnerThreadTruck.put(REQUESTAPPID_ORIGINAL, appid);
        }
    }

    public static String getOriginaRequestAppID() {
        return (String) InnerThreadTruck.get(REQUESTAPPID_ORIGINAL);
    }

    public static String getRequestHost() {
        return (String) InnerThreadTruck.get(REQUEST_HOST);
    }

    public static void setRequestHost(String host) {
        // A null host is ignored, so an earlier host stays stored.
        if(host!=null)InnerThreadTruck.put(REQUEST_HOST, host);
    }

    public static void removeRequestAppID() {
        InnerThreadTruck.remove(REQUESTAPPID);
        InnerThreadTruck.remove(REQUESTAPPID_ORIGINAL);
    }

    public static void removeRequestHost() {
        InnerThreadTruck.remove(REQUEST_HOST);
    }



    public static  FeignRequsetParam getRequestFeignParam(){
        return (FeignRequsetParam) InnerThreadTruck.get(REQUESTAPPID_FEIGNREQUSETPARAM);

    }
    public static  void setRequestFeignParam(FeignRequsetParam fparam){
        // Unlike the appid and host setters, this and setRequestCodecType store the value without
        // a null check.
        InnerThreadTruck.put(REQUESTAPPID_FEIGNREQUSETPARAM,fparam);
    }

    public static  void removeRequestFeignParam() {
        InnerThreadTruck.remove(REQUESTAPPID_FEIGNREQUSETPARAM);
    }

    public static String getRequestCodecType() {
        return (String) InnerThreadTruck.get(REQUEST_CODECTYPE);
    }
    public static  void setRequestCodecType(String codecType) {
        InnerThreadTruck.put(REQUEST_CODECTYPE,codecType);
    }

    public static  void removeRequestCodecType(){
        InnerThreadTruck.remove(REQUEST_CODECTYPE);
    }

    /**
     * Removes all four request keys. Call it when a request ends so its values are not read by
     * later work in the same InnerThreadTruck context.
     */
    public static void clearAll(){
        removeRequestAppID();
        removeRequestHost();
        removeRequestFeignParam();
        removeRequestCodecType();
    }

}
