/*
 * Keeps the login access token in a static in-memory copy backed by the "sj_net_login_info"
 * preferences file, and stores one MD5 string separately under "md5_info". getLoginInfo reads the
 * file only while nothing is cached, and saveLoginInfo replaces the copy and writes the token
 * through.
 */
package com.taltatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltatec.TaltaTecEngine;
import com.taltatec.TaltaTecLoginResultInfo;

public class SJSharedPreferencesUtil
{
    private static TaltaTecLoginResultInfo loginInfo;

    public static TaltaTecLoginResultInfo getLoginInfo(){
        // Once set, the cached object is returned even if reading the file failed, so that failure
        // is never retried.
        if (null != loginInfo) return loginInfo;
        loginInfo = new TaltaTecLoginResultInfo();
        try {
            SharedPreferences sp = TaltaTecEngine.getInstance().getContext().getSharedPreferences("sj_net_login_info", Context.MODE_PRIVATE);
            loginInfo.setAccessToken(sp.getString("accessToken", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    public static void saveLoginInfo(TaltaTecLoginResultInfo resultInfo){
        loginInfo = resultInfo;
        try {
            SharedPreferences.Editor editor = TaltaTecEngine.getInstance().getContext().getSharedPreferences("sj_net_login_info", Context.MODE_PRIVATE).edit();
            editor.putString("accessToken", loginInfo.getAccessToken());
            // commit writes synchronously. A null resultInfo throws above; the exception is
            // printed and the cache is left null, so the next getLoginInfo reads the file again.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveLocalMd5(Context context, String md5){
        SharedPreferences.Editor editor = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE).edit();
        editor.putString("md5", md5);
        editor.commit();
    }
    public static String getLocalMd5(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
        // Returns "" when no MD5 has been saved.
        return sharedPreferences.getString("md5", "");
    }
}
