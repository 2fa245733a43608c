/*
 * Sends two kinds of group-member request through CreateGroupService: fetching every member of a
 * group by its id, and deleting the members described by a bean. The fetch builds a one-key JSON
 * body by hand, while the delete serializes its bean with Gson. Both wrap the text as a UTF-8 JSON
 * body, create a service from the SubServerRequest singleton on each call and return its
 * Observable unchanged.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;

import api.CreateGroupService;

import okhttp3.RequestBody;

import org.json.JSONObject;

import com.google.gson.Gson;

import okhttp3.MediaType;

public final class GroupAllMembersModel implements com.dravivan.boxcloud.contract.GroupAllMembersContract.Model {
    
    public GroupAllMembersModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean> requestGroupAllMembers(@org.jetbrains.annotations.NotNull()
    java.lang.String groupId) {
        try {
            // JSONObject.put declares the checked JSONException, which is why the try block is
            // here; for groupId "g1" the body becomes {"GroupId":"g1"}.
            JSONObject param = new JSONObject();
            param.put("GroupId", groupId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
            CreateGroupService service = SubServerRequest.Companion.getInstance().create(CreateGroupService.class);
            return service.requestGroupAllMembers(body);
        } catch (Throwable error) {
            // sneakyThrow throws the error itself, so this throw is never reached; it only lets
            // the method compile without a throws clause.
            throw sneakyThrow(error);
        }
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersResultBean> deleteMembers(@org.jetbrains.annotations.NotNull()
    com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersJson bean) {
        String params = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        CreateGroupService service = SubServerRequest.Companion.getInstance().create(CreateGroupService.class);
        return service.deleteMembers(body);
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
