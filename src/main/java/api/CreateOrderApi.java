package api;

import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The portal's order for an extension service (for one of the member's devices, when it names one). */
public interface CreateOrderApi {

    @FormUrlEncoded
    @POST("order/createAccessoryOrder")
    Observable<CreateOrderBean> createOrder(@Field("buyCount") int buyCount, @Field("memberDeviceId") Integer memberDeviceId, @Field("packageListId") int packageListId, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
