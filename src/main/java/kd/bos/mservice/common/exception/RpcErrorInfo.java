/*
 * Holds the values of one RPC failure (code, API, app, instance, remote host, timeout, elapsed
 * time and log id) for RpcErrorCode to place into its text. The timeout and cost are free text
 * inserted as given, so units such as "3000ms" are up to the caller.
 */
package kd.bos.mservice.common.exception;

/**
 * 一条 RPC 错误消息所需的值，见 RpcErrorCode.getMsgByCode
 */
public class RpcErrorInfo {
    /**
     * Stays 0 until set; RpcErrorCode chooses the message by this value.
     */
    private int errorCode;
    private String apiName;
    private String appIdName;
    private String instanceId;
    private String remoteIp;
    /**
     * Inserted verbatim; the test sets "T" and finds "over the timeout T" in the text for code
     * 1006.
     */
    private String timeout;
    private String costTime;
    /**
     * Every message the tests check ends with "logId: " followed by this value.
     */
    private String logId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getAppIdName() {
        return appIdName;
    }

    public void setAppIdName(String appIdName) {
        this.appIdName = appIdName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
