package api;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean.RenewDevicePriceBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The portal's endpoints of orders: renewing a device, paying and cancelling an order. */
public interface ApiService {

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
}
