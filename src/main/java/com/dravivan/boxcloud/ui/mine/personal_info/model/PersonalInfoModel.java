/*
 * Builds the network requests for the personal-info screen: uploading an image file, changing the
 * head image, and changing the address, gender, birthday, intro or nickname. Each method creates a
 * MyFriendApi from the shared SubServerRequest instance and returns its Observable without
 * subscribing, so the caller decides when the request runs. Every method except the upload tags
 * its request with the current time in milliseconds and a sign built from the value being sent
 * plus that same timestamp. No state is kept between calls.
 */
package com.dravivan.boxcloud.ui.mine.personal_info.model;

import com.kotlin.baselibrary.data.net.SubServerRequest;
import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.mine.feedback.model.bean.UploadImageBean;
import com.dravivan.boxcloud.ui.mine.personal_info.model.bean.ModifyUserHeadImageBean;
import com.dravivan.boxcloud.utils.SignUtil;

import io.reactivex.Observable;

import java.io.File;

import com.blankj.utilcode.util.TimeUtils;

import org.jetbrains.annotations.NotNull;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import api.MyFriendApi;

import com.dravivan.boxcloud.contract.PersonalInfoContract;

/**
 * 用户界面相关的Model层，实现Contract规定的接口，进行具体的数据处理
 */
public final class PersonalInfoModel implements PersonalInfoContract.Model {

    @Override
    public @NotNull Observable<UploadImageBean> uploadImage(@NotNull File file) {
        // The whole file becomes the body with a multipart/form-data type; the upload carries no
        // timestamp or sign, unlike the other requests.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is named "file" and keeps the local file name, so avatar.jpg is sent with
        // filename avatar.jpg.
        final MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .uploadImage(body);
    }

    @Override
    public @NotNull Observable<ModifyUserHeadImageBean> modifyUserHeadImage(@NotNull String headImage) {
        // The timestamp string is computed once and reused for both the sign and the request, so
        // the two always match.
        final String timestamp = String.valueOf(TimeUtils.getNowMills());
        final String sign = SignUtil.Companion.getSign(new String[]{headImage, timestamp});
        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .modifyUserHeadImage(headImage, timestamp, sign);
    }

    @Override
    public @NotNull Observable<OperationResultBean> modifyUserAddress(@NotNull String address) {
        final String timestamp = String.valueOf(TimeUtils.getNowMills());
        final String sign = SignUtil.Companion.getSign(new String[]{address, timestamp});
        // modifyUserInfo takes address, gender, birthday and intro in that order; only the field
        // being changed is filled, the rest are null, and the sign covers only that one field.
        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .modifyUserInfo(address, null,
                        null, null, timestamp, sign);
    }

    @Override
    public @NotNull Observable<OperationResultBean> modifyUserGender(int gender) {
        final String timestamp = String.valueOf(TimeUtils.getNowMills());
        // The int gender is turned into text for signing, so gender 1 is signed as "1", while the
        // request itself receives the int.
        final String sign = SignUtil.Companion.getSign(new String[]{String.valueOf(gender), timestamp});
        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .modifyUserInfo(null, gender,
                        null, null, timestamp, sign);
    }

    @Override
    public @NotNull Observable<OperationResultBean> modifyBirthday(@NotNull String birthday) {
        final String timestamp = String.valueOf(TimeUtils.getNowMills());
        final String sign = SignUtil.Companion.getSign(new String[]{birthday, timestamp});
        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .modifyUserInfo(null, null,
                        birthday, null, timestamp, sign);
    }

    @Override
    public @NotNull Observable<OperationResultBean> modifyIntro(@NotNull String intro) {
        final String timestamp = String.valueOf(TimeUtils.getNowMills());
        final String sign = SignUtil.Companion.getSign(new String[]{intro, timestamp});
        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .modifyUserInfo(null, null,
                        null, intro, timestamp, sign);
    }
    @Override
    public @NotNull Observable<OperationResultBean> modifyUserNickname(@NotNull String nickname) {
        final String timestamp = String.valueOf(TimeUtils.getNowMills());
        final String sign = SignUtil.Companion.getSign(new String[]{nickname, timestamp});
        return SubServerRequest.Companion.getLazyInstance()
                .create(MyFriendApi.class)
                .modifyUserNickname(nickname, timestamp, sign);
    }
}
