/*
 * Reads the app and cluster names from system properties on every call, so System.setProperty
 * changes show at once; unset gives null.
 */
package kd.bos.mservice.sdk.instance;

/**
 * 当前进程的实例信息，每次调用时从系统属性读取
 */
public class KdInstance {

    public static String getAppName() {
        return System.getProperty("appName");
    }

    public static String getClusterName() {
        return System.getProperty("clusterName");
    }
}
