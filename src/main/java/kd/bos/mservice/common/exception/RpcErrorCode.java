/*
 * Defines the numeric RPC error codes and turns an RpcErrorInfo into a localized message. Each
 * constant carries an int code. getMsgByCode switches on the raw code from the info object, builds
 * the resource key from PREFIX_ERROR_CODE and that code, and passes the fields each message needs
 * to SdkResources.get.
 */
package kd.bos.mservice.common.exception;

import kd.bos.mservice.sdk.bundle.SdkResources;

public enum RpcErrorCode {
    //consumer集群停用
    consumerClusterDestory(1000),
    //consumer集群无服务提供者
    consumerClusterNoProvider(4),
    //consumer集群找不到
    consumerInvokerNotFound(1001),
    //consumer到provider的网络关闭
    consumerProviderNetworkClose(1002),
    //消费端通道关闭
    consumerSendChannelClose(1004),
    //consumer 服务 WEB 操作超时
    consumerWebRequestTimeout(1006),
    //consumerNetwork:网络请求失败
    consumerNetwork(1007),
    //consumer超时
    consumerTimeOut(1008),
    //实现服务调用失败
    providerExecute(2000),
    //providerTimeOut:服务提供者超时
    providerTimeOut(2004),
    //发送通道关闭
    providerSendChanelClose(2006),
    //providerNotResponse服务未响应
    providerNotResponse(2008),

    ;

    /**
     * Project name passed to SdkResources.get, together with the key, for every message lookup.
     */
    public static final String PROJECT_NAME = "bos-mservice-sdk-common";

    /**
     * Resource keys are this prefix followed by the numeric code, e.g. code 2004 gives
     * "RpcErrorCode_2004".
     */
    public static final String PREFIX_ERROR_CODE = "RpcErrorCode_";

    /**
     * Returns null when the error code matches no constant. Each case reads a different subset and
     * order of fields, so message arguments are positional and must match the resource text.
     */
    public static String getMsgByCode(RpcErrorInfo rpcErrorInfo) {
        String instanceId = rpcErrorInfo.getInstanceId();
        String timeout = rpcErrorInfo.getTimeout();
        String remoteIp = rpcErrorInfo.getRemoteIp();
        String apiName = rpcErrorInfo.getApiName();
        String appIdName = rpcErrorInfo.getAppIdName();
        String logId = rpcErrorInfo.getLogId();
        String msg = null;
        // The case labels are literal ints that repeat each constant's code, so changing a code in
        // the constant list also requires changing its case here.
        switch (rpcErrorInfo.getErrorCode()) {
            case 4: // consumerClusterNoProvider
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerClusterNoProvider.getCode(), "", new Object[]{apiName, appIdName, logId});
                break;
            case 1000:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerClusterDestory.getCode(), "", new Object[]{apiName, appIdName, logId});
                break;
            case 1001:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerInvokerNotFound.getCode(), "", new Object[]{apiName, appIdName, logId});
                break;
            case 1002:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerProviderNetworkClose.getCode(), "", new Object[]{apiName, appIdName, logId});
                break;
            case 1004:
                // Only this case and the two provider channel or timeout cases pass remoteIp; they
                // take it in the slot where the other consumer cases put appIdName.
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerSendChannelClose.getCode(), "", new Object[]{apiName, remoteIp, logId});
                break;
            case 1006:
                // Only this case adds the elapsed cost time, placed before the configured timeout.
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerWebRequestTimeout.getCode(), "", new Object[]{apiName, rpcErrorInfo.getCostTime(), timeout, logId});
                break;
            case 1007:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerNetwork.getCode(), "", new Object[]{apiName, logId});
                break;
            case 1008:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + consumerTimeOut.getCode(), "", new Object[]{apiName, timeout, logId});
                break;
            case 2000:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + providerExecute.getCode(), "", new Object[]{apiName, appIdName, instanceId, logId});
                break;
            case 2004:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + providerTimeOut.getCode(), "", new Object[]{apiName, appIdName, remoteIp, timeout, logId});
                break;
            case 2006:
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + providerSendChanelClose.getCode(), "", new Object[]{apiName, remoteIp, logId});
                break;
            case 2008:
                // The argument order differs from 2004: timeout comes second, before appIdName and
                // instanceId.
                msg = SdkResources.get(PROJECT_NAME, PREFIX_ERROR_CODE + providerNotResponse.getCode(), "", new Object[]{apiName, timeout, appIdName, instanceId, logId});
                break;
            // An unknown code leaves msg as null.
            default:
        }
        return msg;
    }

    RpcErrorCode(int code) {
        this.code = code;
    }

    /**
     * Public and final, so callers may read the code directly or through getCode().
     */
    public final int code;

    public int getCode() {
        return code;
    }

}
