/*
 * Declares the three roles of the FAQ screen. The presenter asks for the list, the model fetches
 * it and reports through a BaseModel listener, and the view receives a success flag with the list.
 */
package com.sq.cloudui.ui.faq.mvp;

import com.sq.cloudui.base.BaseModel;
import com.sq.cloudui.base.BaseView;
import com.sq.cloudui.ui.faq.data.bean.FAQBean;

import java.util.List;

public interface FAQContract {

    interface View extends BaseView {
        void onGetFAQConfigResult(boolean success, List<FAQBean> faqList);
    }

    interface Presenter {
        void requestFAQConfig(boolean enableLocalCache);
    }

    interface Model {
        void requestFAQConfig(boolean enableLocalCache, BaseModel.IModelListener<List<FAQBean>> iModelListener);
    }

}
