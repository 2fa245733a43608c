// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: the side of the
// atView where an attach or part-shadow popup opens.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top,
    Bottom
}
