// Stand-in for XPopup (com.lxj.xpopup): on which side of its anchor view an attached popup shows.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
