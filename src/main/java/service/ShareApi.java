package service;

import com.dravivan.boxcloud.bean.OperationResultBean;

import io.reactivex.Observable;
import retrofit2.http.POST;

/** The portal's share endpoint: the signed-in member's share link (the reply's data). */
public interface ShareApi {

    @POST("share/initClient")
    Observable<OperationResultBean> initClient();
}
