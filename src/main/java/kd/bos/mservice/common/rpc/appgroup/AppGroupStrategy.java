package kd.bos.mservice.common.rpc.appgroup;

/**
 * 应用分组策略，由调用方以扩展名 gray 注册
 */
public interface AppGroupStrategy {
    /**
     * 服务提供者注册使用的分组；defaultGroup 表示不加后缀
     */
    String getRegisterAppName(String appId);

    /**
     * 服务消费者查找使用的分组
     */
    String getAppGroup(String appId);
}
