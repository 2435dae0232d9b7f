/*
 * Static helpers that let any activity show the rule consent dialog and open a rule page. The
 * dialog links only the first bracketed title in the consent text, and agreeing selects the
 * checkbox view the caller passes in, which the caller then reads.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;

public class LoginUtil {
    /**
     * Agree only sets the given view as selected; nothing is saved, so the caller must persist
     * consent itself.
     */
    public static void showArticlesDialog(Activity activity, View vIconArticles) {
        MyDialog dialog = new MyDialog();
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_login_show_rule, null);
        TextView tvRuleContent = view.findViewById(R.id.tv_rule_content);
        View tvRuleExit = view.findViewById(R.id.tv_rule_exit);
        View tvRuleAgree = view.findViewById(R.id.tv_rule_agree);

        String content = Utils.getString(R.string.login_rule_content);
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                jumpToRulePage(activity,"https://static.example/mobile/rules/userAgreement.html");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // Brackets are included, e.g. in "读《A》" the span runs from index 1 to index 4 and covers
        // "《A》".
        int firstNumber = content.indexOf("《");
        int lastNumber = content.indexOf("》") + 1;
        spanText.setSpan(clickableSpan, firstNumber, lastNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvRuleContent.setText(spanText);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e75567")), firstNumber, lastNumber, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvRuleContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again after the color span is added, so the displayed text carries both spans.
        tvRuleContent.setText(spanText);
        tvRuleContent.setHighlightColor(Color.TRANSPARENT);

        tvRuleExit.setOnClickListener((v) -> dialog.dismiss());
        tvRuleAgree.setOnClickListener((v) -> {
            dialog.dismiss();
            vIconArticles.setSelected(true);
        });
        // Outside touches do not cancel, so the user has to pick exit or agree.
        dialog.setCanceledOnTouchOutside(false);
        dialog.showCustomDialog(activity, view, 1, Gravity.CENTER, DensityUtil.dip2px(275), DensityUtil.dip2px(152), 0, R.style.dialog);
    }

    //跳转协议界面
    public static void jumpToRulePage(Activity activity, String url) {
        Intent intent = new Intent(activity, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
