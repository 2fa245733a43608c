package com.sq.cloudui.ui.redeemcode.contract;

import com.google.gson.JsonElement;
import com.sq.cloudui.base.BaseView;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.ui.redeemcode.bean.RedeemCodeInfoDTO;

public interface RedeemCodeContract {

    interface View extends BaseView {
        /** redeemCode: the code as sent (encrypted). */
        void onQueryRedeemCodeInfoResult(boolean ok, String errMsg, RedeemCodeInfoDTO info, String redeemCode);

        void onActivateRedeemCodeResult(boolean ok, HttpResult<JsonElement> result);
    }

    interface Presenter {
        void queryRedeemCodeInfo(String code);

        void requestActivateRedeemCode(String redeemCode);
    }
}
