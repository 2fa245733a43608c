package com.sq.cloudui.ui.cloudphone.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A cloud phone of the user's, as the service lists it. Its id (cpTnUserDeviceId) is the
 * userPhoneId and userDeviceId the app and the service go by; deviceId names the machine behind
 * it, empty while none is bound.
 */
public class DeviceMachine extends MachineBean {
    private long cpTnUserDeviceId;
    private long fkCpTnUserId;
    private long fkTenantId;
    private String deviceId;
    private String deviceName;
    private String instanceId;
    private String fkExtCloudRegionId;
    private String token;
    private String protocol;
    private int bindStatus;
    /** 3: under repair. */
    private int maintStatus;
    private long validEndTimeStamp;
    private boolean beShared;
    private boolean fromZeroBuy;
    private boolean enablePassword;
    private boolean enableBlurThumbnail;
    private AuthDeviceBean authDeviceBean;
    /** The reboot in progress, as the phone reports it; not from the service. */
    private transient RebootEntity rebootEntity;

    public String getUserPhoneId() {
        return String.valueOf(cpTnUserDeviceId);
    }

    public String getUserDeviceId() {
        return getUserPhoneId();
    }

    public void setCpTnUserDeviceId(long id) {
        cpTnUserDeviceId = id;
    }

    public void setFkCpTnUserId(long userId) {
        fkCpTnUserId = userId;
    }

    public void setFkTenantId(long tenantId) {
        fkTenantId = tenantId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getFkExtCloudRegionId() {
        return fkExtCloudRegionId;
    }

    public String getToken() {
        return token;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getMaintStatus() {
        return maintStatus;
    }

    public long getValidEndTimeStamp() {
        return validEndTimeStamp;
    }

    /** Whether its time has run out. */
    public boolean isVailExpireDate() {
        return validEndTimeStamp < System.currentTimeMillis();
    }

    public boolean isBeShared() {
        return beShared;
    }

    public boolean isFromZeroBuy() {
        return fromZeroBuy;
    }

    public boolean isEnablePassword() {
        return enablePassword;
    }

    public void setEnablePassword(boolean enablePassword) {
        this.enablePassword = enablePassword;
    }

    public boolean isEnableBlurThumbnail() {
        return enableBlurThumbnail;
    }

    public void setEnableBlurThumbnail(boolean enableBlurThumbnail) {
        this.enableBlurThumbnail = enableBlurThumbnail;
    }

    public AuthDeviceBean getAuthDeviceBean() {
        return authDeviceBean;
    }

    public void setRebootEntity(RebootEntity rebootEntity) {
        this.rebootEntity = rebootEntity;
    }

    /** A reboot's progress: status 1 is done, others (and the message) tell its course. */
    public static class RebootEntity implements Serializable {
        private final int status;
        private final String msg;

        public RebootEntity(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        public static boolean isDeviceRebooting(DeviceMachine machine) {
            return machine.rebootEntity != null && machine.rebootEntity.status != 1;
        }

        public static boolean hasNewStatus(DeviceMachine machine, RebootEntity entity) {
            RebootEntity old = machine.rebootEntity;
            return old == null || old.status != entity.status || !TextUtils.equals(old.msg, entity.msg);
        }
    }
}
