// Stand-in for TUIKit's index bar (see TUIKit): a list row that sorts and groups under the first
// letter of its target's pinyin ("#" for anything else); IndexBar.setSourceDatas sets both.
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean {
    private String baseIndexPinyin = "";
    private String baseIndexTag = "#";

    /** The text the row is indexed by, e.g. a name. */
    public abstract String getTarget();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
