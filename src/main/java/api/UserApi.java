package api;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.PhoneLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.QQLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginBean;
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginParamBean;
import com.dravivan.boxcloud.ui.login_register.register.model.bean.RegisterAndLoginBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The portal's account endpoints: SMS codes, sign-in, register, bind phone, password reset and IM sign-in. */
public interface UserApi {

    @FormUrlEncoded
    @POST("user/verifyCode")
    Observable<VerifyCodeBean> verifyCode(@Field("mobile") String mobile, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/checkVerifyCode")
    Observable<OperationResultBean> checkVerifyCode(@Field("mobile") String mobile, @Field("smsCode") String smsCode, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/phoneLogin")
    Observable<PhoneLoginBean> phoneLogin(@Field("mobile") String mobile, @Field("smsCode") String smsCode, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/pwdLogin")
    Observable<PhoneLoginBean> pwdLogin(@Field("mobile") String mobile, @Field("password") String password, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/registerAndLogin")
    Observable<RegisterAndLoginBean> registerAndLogin(@Field("mobile") String mobile, @Field("password") String password, @Field("smsCode") String smsCode, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/resetPwd")
    Observable<OperationResultBean> resetPwd(@Field("mobile") String mobile, @Field("newPassword") String newPassword, @Field("smsCode") String smsCode, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/qqLogin")
    Observable<QQLoginBean> qqLogin(@Field("openId") String openId, @Field("headImgUrl") String headImgUrl, @Field("nickName") String nickName, @Field("gender") String gender, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wechatLogin")
    Observable<WeChatLoginBean> wechatLogin(@Field("openId") String openId, @Field("unionId") String unionId, @Field("headImgUrl") String headImgUrl, @Field("sex") String sex, @Field("nickName") String nickName, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wechatScanLoginInfo")
    Observable<WeChatScanLoginParamBean> wechatScanLoginInfo(@Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wechatScanLogin")
    Observable<WeChatScanLoginBean> wechatScanLogin(@Field("authCode") String authCode, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/qqBindPhone")
    Observable<QQLoginBean> qqBindPhone(@Field("openId") String openId, @Field("headImgUrl") String headImgUrl, @Field("nickName") String nickName, @Field("gender") String gender, @Field("smsCode") String smsCode, @Field("mobile") String mobile, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wechatBindPhone")
    Observable<WeChatLoginBean> wechatBindPhone(@Field("openId") String openId, @Field("unionId") String unionId, @Field("headImgUrl") String headImgUrl, @Field("sex") String sex, @Field("nickName") String nickName, @Field("smsCode") String smsCode, @Field("mobile") String mobile, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/wechatScanBindPhone")
    Observable<WeChatScanLoginBean> wechatScanBindPhone(@Field("authCode") String authCode, @Field("smsCode") String smsCode, @Field("mobile") String mobile, @Field("timestamp") String timestamp, @Field("sign") String sign);

    @FormUrlEncoded
    @POST("user/imLogin")
    Observable<ImLoginBean> imLogin(@Field("userId") String userId, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
