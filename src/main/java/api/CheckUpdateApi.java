package api;

import com.dravivan.boxcloud.ui.nav_main.model.bean.CheckUpdateBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.ConfigBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBindCheckBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.OpenDeviceSteamBean;
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.ScreenshotRefreshTimeBean;
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean.UploadRecordBean;
import java.util.List;
import retrofit2.http.GET;

/** The host's app-release endpoint (through SubHttpRequest, at the host root). */
public interface CheckUpdateApi {

    @FormUrlEncoded
    @POST("app/checkUpdate")
    Observable<CheckUpdateBean> checkAppUpdate(@Field("packageName") String packageName, @Field("currentVersion") String currentVersion, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("app/config")
    Observable<ConfigBean> requestConfig(@Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("device/list")
    Observable<DeviceListBean> requestDeviceList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("device/bindCheck")
    Observable<DeviceBindCheckBean> requestDeviceBindCheck(@Field("memberDeviceId") int memberDeviceId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("device/openStream")
    Observable<OpenDeviceSteamBean> requestOpenDeviceSteam(@Field("deviceId") String deviceId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("device/screenshot")
    Observable<OperationResultBean> requestNotifyScreenshot(@Field("deviceId") String deviceId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("device/restart")
    Observable<OperationResultBean> requestRestartDevice(@Field("deviceId") String deviceId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("device/rename")
    Observable<OperationResultBean> requestChangeCloudName(@Field("deviceId") String deviceId, @Field("memberDeviceId") int memberDeviceId, @Field("deviceName") String deviceName, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("device/reset")
    Observable<OperationResultBean> requestRestDevice(@Field("deviceId") String deviceId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @GET("device/screenshotRefreshTime")
    Observable<ScreenshotRefreshTimeBean> requestNotifyScreenshotRefreshTime();


    @FormUrlEncoded
    @POST("upload/record")
    Observable<UploadRecordBean> requestUploadRecord(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("upload/install")
    Observable<OperationResultBean> installToCloudPhone(@Field("deviceIds") List<String> deviceIds, @Field("downloadUrl") String downloadUrl, @Field("pkg") String pkg, @Field("appName") String appName, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
