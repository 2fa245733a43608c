/*
 * Wraps one FAQBean with a view-side expanded flag. The flag starts false and changes only through
 * setExpand, and swapping the bean leaves the flag as it was.
 */
package com.sq.cloudui.ui.faq.data.vo;

import com.sq.cloudui.ui.faq.data.bean.FAQBean;

public class FAQBeanVo {

    private FAQBean faqBean;
    private boolean isExpand;

    public FAQBeanVo(FAQBean faqBean) {
        this.faqBean = faqBean;
    }

    public FAQBean getFaqBean() {
        return faqBean;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setFaqBean(FAQBean faqBean) {
        this.faqBean = faqBean;
    }
}
