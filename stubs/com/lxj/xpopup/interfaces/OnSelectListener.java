// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: the listener a
// selection popup calls with the chosen position and its text.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
