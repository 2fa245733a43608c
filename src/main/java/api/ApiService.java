package api;

import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The portal's order endpoints. */
public interface ApiService {

    /** A page of the member's orders with this status (0 unpaid, 50 paid, -20 cancelled). */
    @FormUrlEncoded
    @POST("order/list")
    Observable<MyOrderBean> requestTobePayOrder(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("status") int status, @Field("timestamp") String timestamp, @Field("sign") String sign);

    /** A page of all the member's orders. */
    @FormUrlEncoded
    @POST("order/list")
    Observable<MyOrderBean> requestOrderRecord(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
