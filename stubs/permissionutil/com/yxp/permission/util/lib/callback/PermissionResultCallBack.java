// Stand-in for PermissionUtil (com.yxp.permission.util.lib): the answer to one request.
package com.yxp.permission.util.lib.callback;

public interface PermissionResultCallBack {

    /** Every requested permission is held. */
    void onPermissionGranted();

    /** The permissions held after the request (called whenever there are any). */
    void onPermissionGranted(String... permissions);

    /** Refused permissions the system will not ask for again ("don't ask again"). */
    void onPermissionDenied(String... permissions);

    /** Refused permissions whose reason the app should explain before asking again. */
    void onRationalShow(String... permissions);
}
