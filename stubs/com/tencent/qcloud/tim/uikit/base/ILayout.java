// Stand-in for TUIKit (see TUIKit): a screen part with a title bar.
package com.tencent.qcloud.tim.uikit.base;

import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;

public interface ILayout {
    TitleBarLayout getTitleBar();

    void setParentLayout(Object parent);
}
