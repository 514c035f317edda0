/*
 * Maps an application id to an application name, or supplies any known name.
 */
package kd.bos.mservice.common;

/**
 * 应用标识到应用名称的映射接口
 */
public interface AppIdNameMapping {
    String getAppNameById(String appId);
    String getAnyAppName();

}
