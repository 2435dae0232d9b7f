/*
 * Clickable span for chat text on the audio show screen, drawn without an underline. A span built
 * with an action forwards that action to the activity's main view. A span built with a url
 * either opens a user profile, when the url is a user link with a positive numeric id, or resolves
 * the url into an Intent through CustomUrlUtil and starts it.
 */
package com.alsania.utils;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsania.ui.show.AudioShowActivity;

public class Clickable extends ClickableSpan implements android.view.View.OnClickListener {
    /**
     * Action codes handed to onSpanClicked; the url constructor leaves action at 0, which selects
     * the url branch in onClick.
     */
    public static final int CLICKABLE_ACTION_PROFILE_DIALOG = 0;
    public static final int CLICKABLE_ACTION_WEBVIEW = 1;
    public static final int CLICKABLE_ACTION_FOLLOW = 100;
    private int action;
    private String url;
    private AudioShowActivity mActivity;

    public Clickable(AudioShowActivity activity, String url) {
        mActivity = activity;
        this.url = url;
    }

    /**
     * 构造一个带有点击动作的ClickableSpan类
     *
     * @param activity 上下文
     * @param action   点击后的动作(0：弹个人详情框，1：打开一个网页)
     */
    public Clickable(AudioShowActivity activity, int action) {
        mActivity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Any positive action, such as CLICKABLE_ACTION_WEBVIEW or CLICKABLE_ACTION_FOLLOW, and an
        // action given without a url are passed with a null argument; action 0 of a url span
        // falls through to url handling.
        if (action > 0 || url == null) {
            mActivity.mShowMainView.onSpanClicked(action, null);
        } else {
            if (url.startsWith("showself://user/")) {
                int uid = getUid(url);
                if (uid > 0) {
                    // Here action is 0, CLICKABLE_ACTION_PROFILE_DIALOG, so the profile dialog is
                    // requested for the parsed uid.
                    mActivity.mShowMainView.onSpanClicked(action, uid);
                }
            } else {
                try {
                    Intent intent = CustomUrlUtil.parseUrl(url, mActivity);
                    if (intent != null) {
                        // An Intent aimed at AudioShowActivity itself is dropped while the
                        // activity's pushOrPull flag is set, so no second show screen is started
                        // over the current one.
                        if (intent != null && intent.getComponent() != null&& AudioShowActivity.class.getName().equals(intent.getComponent().getClassName()) && mActivity.pushOrPull) {
                            return;
                        }
                        CustomUrlUtil.startActivity(mActivity, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private int getUid(String url) {
        try {
            if (TextUtils.isEmpty(url) || !url.startsWith("showself")) {
                return 0;
            } else {
                // Drops the first 11 characters, the scheme and "://"; for an 8-letter scheme such
                // as the one tested above, "user/12345" remains and splits into ["user", "12345"],
                // giving uid 12345.
                String endUrl = url.substring(11);
                String[] parts = endUrl.split("/");
                if (parts == null || parts.length <= 1) {
                    return 0;
                } else {
                    String attrName = parts[0];
                    int uid = 0;
                    if ("user".endsWith(attrName)) {
                        uid = Integer.parseInt(parts[1]);
                    }
                    return uid;
                }
            }
        } catch (Exception e) {
            // A non-numeric id makes parseInt throw; the exception is caught and 0 is returned,
            // which onClick treats as no user.
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the underline is turned off; colour and other paint settings are left as they are.
        ds.setUnderlineText(false);
    }
}
