// Stand-in for XPopup (com.lxj.xpopup): how a popup's content comes in and goes out.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateFromBottom,
    TranslateAlphaFromLeft,
    ScrollAlphaFromTop
}
