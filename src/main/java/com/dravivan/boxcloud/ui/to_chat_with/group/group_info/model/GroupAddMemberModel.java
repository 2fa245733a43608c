/*
 * Serializes an add-members request bean to JSON with Gson, wraps it as a UTF-8 JSON body and
 * passes it to CreateGroupService, returning that call's Observable as is.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;

import api.CreateGroupService;

import okhttp3.RequestBody;

import com.google.gson.Gson;

import okhttp3.MediaType;

public final class GroupAddMemberModel implements com.dravivan.boxcloud.contract.GroupAddMemberContract.Model {
    
    public GroupAddMemberModel() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    @java.lang.Override()
    public io.reactivex.Observable<com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersResultBean> addMembers(@org.jetbrains.annotations.NotNull()
    com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersJson bean) {
        String params = new Gson().toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params);
        // A new service proxy is built from the SubServerRequest singleton on every call, and the
        // class holds no state between calls.
        CreateGroupService service = SubServerRequest.Companion.getInstance().create(CreateGroupService.class);
        return service.addMembers(body);
    }
}
