// Stand-in for JCore (cn.jiguang.api): the switch that allows the push SDK to collect device
// data. The stand-in collects nothing; the switch is only kept.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences(JCollectionAuth.class.getName(), Context.MODE_PRIVATE)
                .edit().putBoolean("auth", auth).apply();
    }
}
