package api;

import com.dravivan.boxcloud.ui.mine.index.model.bean.UnReadMsgCountBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The portal's endpoints of the member's friends and messages. */
public interface MyFriendApi {

    @FormUrlEncoded
    @POST("message/unReadCount")
    Observable<UnReadMsgCountBean> requestUnReadMsgCount(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
