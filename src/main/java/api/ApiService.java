package api;

import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean.RenewDevicePriceBean;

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


    @FormUrlEncoded
    @POST("order/renewLimitDay")
    Observable<OperationResultBean> requestRenewLimitDay(@Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("order/renewPrice")
    Observable<RenewDevicePriceBean> requestRenewDevicePrice(@Field("productId") int productId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("order/createRenewOrder")
    Observable<CreateOrderBean> createRenewOrder(@Field("buyCount") int buyCount, @Field("skuId") int skuId, @Field("useCoupon") int useCoupon, @Field("couponCode") String couponCode, @Field("memberDeviceId") int memberDeviceId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("order/pay")
    Observable<OperationResultBean> payOrder(@Field("orderId") int orderId, @Field("payMethod") int payMethod, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("order/cancel")
    Observable<OperationResultBean> cancelOrder(@Field("orderId") int orderId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    /** A link that lets another user watch the device's screen (the player's share). */
    @FormUrlEncoded
    @POST("device/screenToken")
    Observable<OperationResultBean> getScreenToken(@Field("deviceId") String deviceId, @Field("packageName") String packageName, @Field("sign") String sign);

    /** The stream of the device that a shared link's token opens. */
    @FormUrlEncoded
    @POST("device/openStreaming")
    Observable<OperationResultBean> openStreaming(@Field("token") String token);

    @POST("member/judgeLogin")
    Observable<OperationResultBean> judgeLogin();
}
