package api;

import com.dravivan.boxcloud.ui.nav_main.model.bean.CheckUpdateBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The host's app-release endpoint (through SubHttpRequest, at the host root). */
public interface CheckUpdateApi {

    @FormUrlEncoded
    @POST("app/checkUpdate")
    Observable<CheckUpdateBean> checkAppUpdate(@Field("packageName") String packageName, @Field("currentVersion") String currentVersion, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
