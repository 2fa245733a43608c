/*
 * Contract for objects that carry their own changeable selected flag.
 */
package com.sq.cloudui.bean;

public interface Selection {
    boolean isSelected();

    void setSelected(boolean selected);
}
