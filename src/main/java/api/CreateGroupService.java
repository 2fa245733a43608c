package api;

import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersResultBean;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersResultBean;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DisbandGroupResultBean;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean;
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The portal's group endpoints, which manage the IM's groups; each takes a JSON body. */
public interface CreateGroupService {

    @POST("group/addMembers")
    Observable<AddMembersResultBean> addMembers(@Body RequestBody body);

    @POST("group/members")
    Observable<GroupAllMembersBean> requestGroupAllMembers(@Body RequestBody body);

    @POST("group/deleteMembers")
    Observable<DeleteMembersResultBean> deleteMembers(@Body RequestBody body);

    @POST("group/info")
    Observable<GroupInfoBean> requestGroupInfo(@Body RequestBody body);

    @POST("group/disband")
    Observable<DisbandGroupResultBean> disbandGroup(@Body RequestBody body);
}
