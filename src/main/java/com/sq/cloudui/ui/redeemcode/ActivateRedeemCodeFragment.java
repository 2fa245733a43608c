/*
 * Lets the user type a redeem code, look it up and then activate it. Input is capped at
 * REDEEM_CODE_VALID_LEN characters, and every text change runs checkRefreshInputUiState, which
 * marks the submit button selected only at exactly that length. A selected submit asks the
 * presenter for the code's info. In onQueryRedeemCodeInfoResult, a used code is rejected and the
 * input cleared; otherwise a confirmation dialog asks the presenter to activate it. A successful
 * activation sets a flag, and from then on onStop posts a refresh event for the cloud phone list.
 */
package com.sq.cloudui.ui.redeemcode;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.pub.ClickUtil;
import com.sq.cloudui.pub.StringUtil;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.pub.TransferArguments;
import com.sq.cloudui.ui.cloudphone.eventbus.OnRefreshCloudPhoneListEvent;
import com.sq.cloudui.ui.redeemcode.bean.RedeemCodeInfoDTO;
import com.sq.cloudui.ui.redeemcode.contract.RedeemCodeContract;
import com.sq.cloudui.ui.redeemcode.presenter.RedeemCodePresenter;
import com.sq.cloudui.wiget.SimpleTitleBar;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;

import org.greenrobot.eventbus.EventBus;

public class ActivateRedeemCodeFragment extends BaseFragment<RedeemCodePresenter> implements RedeemCodeContract.View {

    //兑换码有效长度
    private static final int REDEEM_CODE_VALID_LEN = 12;

    private EditText mEtRedeemCodeInput;
    private TextView mTvDes;
    private View mIvRedeemCodeInputClear;
    private View mBtnSubmitRedeemCode;

    /**
     * Set only after a successful activation and never cleared, so every later onStop posts the
     * refresh event.
     */
    private boolean mNeedRefreshMainPage;

    /**
     * The submit button's selected state works as its enabled flag. For example, an empty field
     * hides the clear icon and deselects submit; "ABC" shows the icon but keeps submit deselected;
     * 12 characters show the icon and select submit.
     */
    private void checkRefreshInputUiState() {
        String inputRedeemCode = StringUtil.toStringIfEmpty(mEtRedeemCodeInput.getText(), "");
        if (TextUtils.isEmpty(inputRedeemCode)) {
            mIvRedeemCodeInputClear.setVisibility(View.GONE);
            mBtnSubmitRedeemCode.setSelected(false);
        } else {
            if (inputRedeemCode.length() == REDEEM_CODE_VALID_LEN) {
                mIvRedeemCodeInputClear.setVisibility(View.VISIBLE);
                mBtnSubmitRedeemCode.setSelected(true);
            } else {
                mIvRedeemCodeInputClear.setVisibility(View.VISIBLE);
                mBtnSubmitRedeemCode.setSelected(false);
            }
        }
    }


    public static Fragment newInstance(TransferArguments arguments) {
        Fragment fragment = new ActivateRedeemCodeFragment();
        // The arguments are turned into a Bundle by TransferArguments before they are attached to
        // the fragment.
        fragment.setArguments(TransferArguments.genFragmentArguments(arguments));
        return fragment;
    }

    @Override
    protected String getDataAnalysisPageName() {
        return "page_activate_redeem_code";
    }

    @Override
    protected int getLayout() {
        return R.layout.bp_fragment_activate_redeem_code;
    }

    @Override
    protected void initListener() {
        // Refreshing in afterTextChanged covers typing, pasting and the setText("") calls from the
        // clear icon and from refresh().
        mEtRedeemCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkRefreshInputUiState();
            }
        });

        mIvRedeemCodeInputClear.setOnClickListener(view -> {
            mEtRedeemCodeInput.setText("");
        });

        // The click goes through ClickUtil rather than a plain setOnClickListener on the view.
        ClickUtil.with(mBtnSubmitRedeemCode)
                .setOnClickListener(view -> {
                    //确认激活
                    if (!mBtnSubmitRedeemCode.isSelected()) return;

                    String inputRedeemCode = StringUtil.toStringIfEmpty(mEtRedeemCodeInput.getText(), "");
                    // Repeats the empty-input check with its own toast, and resyncs the button
                    // state before returning.
                    if (TextUtils.isEmpty(inputRedeemCode)) {
                        ToastUtils.show(R.string.bp_toast_cant_not_empty);
                        checkRefreshInputUiState();
                        return;
                    }

                    //请求redeem code 信息
                    mPresenter.queryRedeemCodeInfo(inputRedeemCode);
                });
    }

    @Override
    protected void initView() {
        SimpleTitleBar titleBar = findViewById(R.id.bp_redeem_code_title_bar);
        titleBar.setBackIconClickListener(view -> finishActivity());

        mEtRedeemCodeInput = findViewById(R.id.bp_et_redeem_code_input);
        mTvDes = findViewById(R.id.bp_redeem_tv_use_des);
        mIvRedeemCodeInputClear = findViewById(R.id.bp_iv_redeem_code_input_clear);
        mBtnSubmitRedeemCode = findViewById(R.id.bp_btn_submit_redeem_code);

        // The length filter stops input longer than 12 characters, so the exact-length check
        // decides only whether the code is too short.
        mEtRedeemCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(REDEEM_CODE_VALID_LEN)});
        // The description string is formatted with the same length constant that the filter and
        // the submit check use.
        mTvDes.setText(getString(R.string.bp_ui_use_redeem_code_des_content_format, REDEEM_CODE_VALID_LEN));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivateRedeemCodeResult(boolean ok, HttpResult<JsonElement> httpResult) {
        if (ok) {
            ToastUtils.show(R.string.bp_toast_activate_success);
            //刷新下主界面
            mNeedRefreshMainPage = true;
            refresh();
        } else {
            ToastUtils.show(R.string.bp_toast_activate_err_tip);
        }
    }

    @Override
    public void onQueryRedeemCodeInfoResult(boolean ok, String errMsg, RedeemCodeInfoDTO redeemCodeInfo, String nowRequestRedeemCode) {
        if (ok) {
            // A success result with an empty echoed code is dropped with no feedback.
            if (TextUtils.isEmpty(nowRequestRedeemCode)) return;

            // A usedFlag of 1 gets the already-used toast and clears the input instead of offering
            // activation.
            if (redeemCodeInfo.getUsedFlag() == 1) {
                ToastUtils.show(R.string.bp_toast_redeem_code_already_used);
                //刷新下
                refresh();
            } else {
                new AlertTipDialog.Builder(getContext())
                        .setTitle(R.string.bp_dialog_title_reminder)
                        .setMessage(String.format(getString(R.string.bp_ui_activate_redeem_code_info_msg_tip_format), StringUtil.toStringNull2Empty(redeemCodeInfo.getSkuName())))
                        .setCancelButton(R.string.bp_dialog_ui_cancel, null)
                        .setConfirmButton(R.string.bp_dialog_ui_ok, (dialog, which) -> {
                            //确定激活
                            if (null != mPresenter) {
                                // The code activated is the one echoed back with the query result,
                                // not the current field text, which the user may have edited since
                                // the query.
                                mPresenter.requestActivateRedeemCode(nowRequestRedeemCode);
                            }
                        })
                        .show();
            }
        } else {
            // A failed query shows the error message that came with the result.
            ToastUtils.show(errMsg);
        }
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        //页面关闭的时候发送事件通知刷新下首页
        if (mNeedRefreshMainPage) {
            // Posting from onStop means the refresh request goes out whenever the page stops after
            // a success, not only when it is destroyed.
            EventBus.getDefault().post(new OnRefreshCloudPhoneListEvent(false, false));
        }
    }

    @Override
    public void refresh() {
        //重置下输入框
        mEtRedeemCodeInput.setText("");
        //重置下状态
        checkRefreshInputUiState();
    }

    @Override
    protected RedeemCodePresenter createPresenter() {
        return new RedeemCodePresenter(this);
    }
}
