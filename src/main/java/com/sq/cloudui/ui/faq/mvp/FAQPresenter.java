/*
 * Connects the FAQ view to FAQModel. It creates the model, passes cache reads straight through,
 * and turns the model's callback of code and HttpResult into one success flag plus a list for the
 * view.
 */
package com.sq.cloudui.ui.faq.mvp;

import com.sq.cloudui.base.BasePresenter;
import com.sq.cloudui.http.HttpResult;
import com.sq.cloudui.ui.faq.data.bean.FAQBean;

import java.util.List;

public class FAQPresenter extends BasePresenter<FAQContract.View, FAQModel> implements FAQContract.Presenter {

    public FAQPresenter(FAQContract.View view) {
        super(view);
    }

    @Override
    protected FAQModel createMvpMode() {
        return new FAQModel();
    }

    public List<FAQBean> getFAQListFromLocal() {
        return mMvpMode.getFAQListFromLocal();
    }

    @Override
    public void requestFAQConfig(boolean enableLocalCache) {
        mMvpMode.requestFAQConfig(enableLocalCache, (code, response) -> {
            // A null mMvpView drops the result without calling the view.
            if(mMvpView == null) return;
            if (code == 200) {
                // Only code 200 together with isSuccess() gives true and the list. Every other
                // case gives false with a null list, so the view must accept null.
                if (response.isSuccess()) {
                    List<FAQBean> result = response.getData() ;
                    mMvpView.onGetFAQConfigResult(true, result);
                } else {
                    mMvpView.onGetFAQConfigResult(false, null);
                }
            } else {
                mMvpView.onGetFAQConfigResult(false, null);
            }
        });
    }



}
