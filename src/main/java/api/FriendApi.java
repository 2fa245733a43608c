package api;

import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.bean.SearchAddFriendBean;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The portal's user search, for adding friends. */
public interface FriendApi {

    @FormUrlEncoded
    @POST("im/searchUser")
    Observable<SearchAddFriendBean> searchUser(@Field("keyword") String keyword, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("timestamp") String timestamp, @Field("sign") String sign);
}
