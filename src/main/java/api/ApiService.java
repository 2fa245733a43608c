package api;

import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean;
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean.RenewDevicePriceBean;
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerPackageBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceAreaBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectBean;
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceTypeSelectBean;
import com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean.SelectDiscountBean;
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean;
import retrofit2.http.GET;

/** The portal's order endpoints, and what the buy tab sells. */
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

    /** How many devices one order may hold. */
    @GET("order/buyLimit")
    Observable<OperationResultBean> requestBuyCountLimit();


    @FormUrlEncoded
    @POST("product/list")
    Observable<DeviceTypeSelectBean> requestDeviceTypeSelect(@Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("product/detail")
    Observable<DeviceSelectBean> requestDeviceSelect(@Field("productId") int productId, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @GET("device/area")
    Observable<DeviceAreaBean> requestDeviceArea();


    /** All the member's coupons and discount cards. */
    @FormUrlEncoded
    @POST("coupon/list")
    Observable<CouponBean> requestCouponData(@Field("timestamp") String timestamp, @Field("sign") String sign);


    /** An order for buyCount devices of a package, in an area when given. */
    @FormUrlEncoded
    @POST("order/create")
    Observable<CreateOrderBean> createOrder(@Field("areaId") Integer areaId, @Field("buyCount") int buyCount, @Field("skuId") int skuId, @Field("useCoupon") int useCoupon, @Field("couponCode") String couponCode, @Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("coupon/discount")
    Observable<SelectDiscountBean> requestDiscount(@Field("timestamp") String timestamp, @Field("sign") String sign);


    @FormUrlEncoded
    @POST("accessory/list")
    Observable<ExtentServerPackageBean> requestExtentServerPackage(@Field("timestamp") String timestamp, @Field("sign") String sign);
}
