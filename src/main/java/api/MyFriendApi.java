package api;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean;
import com.dravivan.boxcloud.ui.mine.feedback.model.bean.UploadImageBean;
import com.dravivan.boxcloud.ui.mine.index.model.bean.UnReadMsgCountBean;
import com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean;
import com.dravivan.boxcloud.ui.mine.my_friend.model.bean.MyFriendBean;
import com.dravivan.boxcloud.ui.mine.personal_info.model.bean.ModifyUserHeadImageBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The portal's endpoints of the signed-in member: messages, coupons, profile, image upload,
 * feedback and the log switch. A null field is left out of the request (and of its sign).
 */
public interface MyFriendApi {

    @FormUrlEncoded
    @POST("message/unRead")
    Observable<UnReadMsgCountBean> requestUnReadMsgCount(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("message/list")
    Observable<SystemMsgBean> requestSystemMsg(@Field("type") int type, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("message/read")
    Observable<OperationResultBean> requestReadMsg(@Field("id") int id, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("coupon/list")
    Observable<CouponBean> requestCouponData(@Field("typeId") int typeId, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @Multipart
    @POST("file/uploadImage")
    Observable<UploadImageBean> uploadImage(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("user/modifyHeadImage")
    Observable<ModifyUserHeadImageBean> modifyUserHeadImage(@Field("headImage") String headImage, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/modifyUserInfo")
    Observable<OperationResultBean> modifyUserInfo(@Field("address") String address, @Field("gender") Integer gender, @Field("birthday") String birthday, @Field("intro") String intro, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/modifyNickname")
    Observable<OperationResultBean> modifyUserNickname(@Field("nickName") String nickName, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("feedback/submit")
    Observable<OperationResultBean> subFeedback(@Field("phone") String phone, @Field("description") String description, @Field("type") int type, @Field("img1") String img1, @Field("img2") String img2, @Field("img3") String img3, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @POST("user/authOpenLog")
    Observable<OperationResultBean> requestAuthOpenLog();

    @FormUrlEncoded
    @POST("friend/list")
    Observable<MyFriendBean> getMyFriendList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("friend/unFollow")
    Observable<OperationResultBean> unFollow(@Field("id") int id, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("friend/follow")
    Observable<OperationResultBean> follow(@Field("id") int id, @Field("fkFriendMemberId") long fkFriendMemberId, @Field("type") int type, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
