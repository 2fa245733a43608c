/*
 * Looks up and activates redeem codes for the view. queryRedeemCodeInfo RSA-encrypts the typed
 * code and sends it through RedeemCodeModel, then reports either a parsed RedeemCodeInfoDTO or an
 * error text to the view. requestActivateRedeemCode wraps a code in a SubmitOrderEntity order,
 * shows loading around the request and reports success when the response code is 200. Both methods
 * return early while mMvpView is null, and so do their callbacks, so nothing reaches a missing
 * view.
 */
package com.sq.cloudui.ui.redeemcode.presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.sq.cloudui.AppConst;
import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BasePresenter;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.pub.JsonUtil;
import com.sq.cloudui.pub.ResUtil;
import com.sq.cloudui.pub.crypto.RSACryptoUtil;
import com.sq.cloudui.ui.cloudphone.bean.SubmitOrderEntity;
import com.sq.cloudui.ui.redeemcode.bean.RedeemCodeInfoDTO;
import com.sq.cloudui.ui.redeemcode.contract.RedeemCodeContract;
import com.sq.cloudui.ui.redeemcode.model.RedeemCodeModel;

public class RedeemCodePresenter extends BasePresenter<RedeemCodeContract.View, RedeemCodeModel>
    implements RedeemCodeContract.Presenter {

    public RedeemCodePresenter(RedeemCodeContract.View mMvpView) {
        super(mMvpView);
    }

    @Override
    protected RedeemCodeModel createMvpMode() {
        return new RedeemCodeModel();
    }

    @Override
    public void queryRedeemCodeInfo(String code) {
        if (mMvpView == null) {
            return;
        }

        // Without an encoder the code is never sent; the view gets the generic failure text and
        // the plain code it passed in.
        RSACryptoUtil.RSAEncoder rsaEncoder = RSACryptoUtil.getRsaEncoder(AppConst.RSA_REDEEM_CODE_PUBLIC_KEY);
        if (rsaEncoder == null) {
            mMvpView.onQueryRedeemCodeInfoResult(false,
                ResUtil.getString(R.string.bp_toast_query_redeem_code_info_fail), null, code);
            return;
        }

        // Only this encrypted Base64 form goes to the server, and it is what every callback below
        // hands back to the view.
        String redeemCode = rsaEncoder.encryptBase64(code);

        mMvpMode.queryRedeemCodeInfo(redeemCode, (resultCode, respDto) -> {
            if (mMvpView == null) {
                return;
            }

            String failTips = ResUtil.getString(R.string.bp_toast_query_redeem_code_info_fail);
            if (resultCode == 200) {
                RedeemCodeInfoDTO bean = JsonUtil.toBean((JsonElement)respDto.getData(), RedeemCodeInfoDTO.class);
                if (bean == null) {
                    mMvpView.onQueryRedeemCodeInfoResult(false, failTips, null, redeemCode);
                    return;
                }
                // The response carries the plain code back; a mismatch with the input is only
                // logged, and the result still counts as a success.
                if (!code.equals(bean.getRedeemCode())) {
                    Log.w(TAG, "resp decode redeemCode != input!!! , " + code + " " + bean);
                }
                // Puts the encrypted string into the bean in place of the plain code, so the bean
                // and the last argument carry the same value.
                bean.setRedeemCode(redeemCode);
                mMvpView.onQueryRedeemCodeInfoResult(true, "ok", bean, redeemCode);
            } else {
                // 失败
                String message = respDto.getMessage();
                // A null or empty server message falls back to the generic failure text.
                mMvpView.onQueryRedeemCodeInfoResult(false, TextUtils.isEmpty(message) ? failTips : message,
                    null, redeemCode);
            }
        });
    }

    @Override
    public void requestActivateRedeemCode(String redeemCode) {
        if (mMvpView == null) {
            return;
        }

        mMvpView.showLoadingView();

        SubmitOrderEntity submitOrderEntity = new SubmitOrderEntity();
        // The current time in milliseconds, as a decimal string, goes into the repeat data, so two
        // submissions of the same code carry different values.
        submitOrderEntity.setRepeatData(String.valueOf(System.currentTimeMillis()));
        SubmitOrderEntity.OrderItemSubmitDto orderItemSubmitDto = new SubmitOrderEntity.OrderItemSubmitDto();
        orderItemSubmitDto.setRedeemCode(redeemCode);
        submitOrderEntity.setOrderItemSubmitDto(orderItemSubmitDto);

        mMvpMode.requestActivateRedeemCode(submitOrderEntity, (code, respDto) -> {
            if (mMvpView == null) {
                return;
            }

            // Loading is hidden before the result is reported, for success and failure alike;
            // respDto goes to the view as received.
            mMvpView.hideLoadingView();
            // 200-成功，其他的是失败
            mMvpView.onActivateRedeemCodeResult(code == 200, respDto);
        });
    }

}
