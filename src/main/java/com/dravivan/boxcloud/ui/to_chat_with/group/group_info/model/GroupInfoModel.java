/*
 * Requests group details and disbands groups through CreateGroupService. Group details are sent as
 * a request bean serialized with Gson, while disbanding sends a hand-built JSON object that holds
 * only the group id. Each body is UTF-8 JSON, each call creates a fresh service from the
 * SubServerRequest singleton, and the service's Observable is returned unchanged.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;

import api.CreateGroupService;

import okhttp3.RequestBody;

import org.json.JSONObject;

import com.google.gson.Gson;

import okhttp3.MediaType;

public final class GroupInfoModel implements com.dravivan.boxcloud.contract.GroupInfoContract.Model {
    
    public GroupInfoModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoBean> requestGroupInfo(@org.jetbrains.annotations.NotNull()
    com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoJson bean) {
        // Gson writes whatever fields GroupInfoJson holds and declares no checked exception, so
        // unlike the JSONObject path below this needs no try block.
        String params = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        CreateGroupService service = SubServerRequest.Companion.getInstance().create(CreateGroupService.class);
        return service.requestGroupInfo(body);
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DisbandGroupResultBean> disbandGroup(@org.jetbrains.annotations.NotNull()
    java.lang.String groupId) {
        try {
            JSONObject param = new JSONObject();
            param.put("GroupId", groupId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString());
            CreateGroupService service = SubServerRequest.Companion.getInstance().create(CreateGroupService.class);
            return service.disbandGroup(body);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it never fails at runtime and the original Throwable leaves
        // this method unchanged.
        throw (T) thrown;
    }
}
