package com.dravivan.boxcloud.contract;

import com.dravivan.boxcloud.bean.OperationResultBean;
import com.dravivan.boxcloud.ui.mine.feedback.model.bean.UploadImageBean;
import com.dravivan.boxcloud.ui.mine.personal_info.model.bean.ModifyUserHeadImageBean;

import java.io.File;

import io.reactivex.Observable;

/** The member's profile: avatar, nickname, intro, sex, birthday and address. */
public interface PersonalInfoContract {

    interface View {
        String getNickname();

        String getPersonalIntroduction();

        void modifyHeadImgSuccess(String url);

        void modifyIntroSuccess(String intro);

        void modifyBirthdaySuccess(String birthday);

        void modifyUserAddressSuccess(String address);

        void modifyUserGenderSuccess(String sex);

        void modifyUserNicknameSuccess(String nickname);
    }

    interface Model {
        Observable<UploadImageBean> uploadImage(File file);

        Observable<ModifyUserHeadImageBean> modifyUserHeadImage(String headImage);

        Observable<OperationResultBean> modifyUserAddress(String address);

        Observable<OperationResultBean> modifyUserGender(int gender);

        Observable<OperationResultBean> modifyBirthday(String birthday);

        Observable<OperationResultBean> modifyIntro(String intro);

        Observable<OperationResultBean> modifyUserNickname(String nickname);
    }
}
