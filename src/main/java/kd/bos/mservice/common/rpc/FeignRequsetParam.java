/*
 * Carries the interface name of the current call, which lookups that are given only an app id read
 * from the thread.
 */
package kd.bos.mservice.common.rpc;

/**
 * 当前请求的参数，由 RegisterAppNameUtils.setRequestFeignParam 保存在线程上
 */
public class FeignRequsetParam {
    private String interfaceName;

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}
