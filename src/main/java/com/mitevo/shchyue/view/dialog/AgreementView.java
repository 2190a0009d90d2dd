/*
 * Builds an agreement prompt as a custom RelativeLayout: it inflates its own layout, routes the
 * two buttons to a ButtonListener, and fills a text view with a notice whose 《用户协议》 and 《隐私政策》
 * titles become colored clickable spans routed to a ProtocolListener. The listener fields are read
 * only when a click happens, so they can be set at any time after construction.
 */
package com.mitevo.shchyue.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevo.shchyue.R;
import com.mitevo.shchyue.util.Clickable;
import com.mitevo.shchyue.util.NoUnderlineSpan;

public class AgreementView extends RelativeLayout {

    private TextView ll_upgrade_detail;
    private TextView tv_dis_agree;
    private TextView tv_agree;
    /**
     * Both listeners may stay null. Every click handler checks for null, so taps made before a
     * listener is set are ignored.
     */
    private ProtocolListener mProtocolListener;
    private ButtonListener mButtonListener;

    public interface ProtocolListener {
        void onAgreementClick();

        void onPrivacyClick();
    }

    public interface ButtonListener {
        void onConfirmClick();

        void onCancelClick();
    }

    public void setProtocolListener(ProtocolListener listener) {
        mProtocolListener = listener;
    }

    public void setButtonListener(ButtonListener listener) {
        mButtonListener = listener;
    }

    public AgreementView(Context context) {
        super(context);
        init();
    }

    public AgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here. The layout must be inflated into this view before
     * findViewById, because the three text views exist only as children of that layout.
     */
    private void init() {
        inflate(getContext(), R.layout.view_for_agreement_layout, this);

        ll_upgrade_detail = findViewById(R.id.ll_upgrade_detail);
        tv_dis_agree = findViewById(R.id.tv_dis_agree);
        tv_agree = findViewById(R.id.tv_agree);

        tv_dis_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mButtonListener!=null){
                    mButtonListener.onCancelClick();
                }
            }
        });

        tv_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mButtonListener!=null){
                    mButtonListener.onConfirmClick();
                }
            }
        });

        ll_upgrade_detail.setText(getClickableSpan(
                "欢迎使用霜晨月！\n" +
                        "霜晨月重视与保障您的个人隐私，我们依据最新的监管要求更新了霜晨月《用户协议》和《隐私政策》，特向您说明如下：\n" +
                        "1.为了帮助您发现更多有趣的内容，会根据您的使用习惯推荐更好的瞬间；\n" +
                        "2.为了更好地体验部分功能，您可以自行选择开启所需的权限；\n" +
                        "3.您可灵活设置发布瞬间的可见范围和互动权限；\n" +
                        "4.未经您同意，我们不会从第三方获取、共享或向其提供您的信息；\n" +
                        "您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。\n" +
                        "我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击霜晨月《用户协议》和《隐私政策》进行了解。"));
        // LinkMovementMethod lets touches on the text reach the clickable spans. Without it the
        // titles would be colored but would not respond to taps.
        ll_upgrade_detail.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Marks every occurrence of each title in two passes, one per title. Each match gets a
     * Clickable span, a NoUnderlineSpan and a blue color span over the range [start, end). In this
     * notice the agreement title appears twice, so it receives two sets of spans.
     */
    private SpannableString getClickableSpan(String text) {
        View.OnClickListener agreementListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProtocolListener != null) {
                    mProtocolListener.onAgreementClick();
                }
            }
        };

        View.OnClickListener privacyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProtocolListener != null) {
                    mProtocolListener.onPrivacyClick();
                }
            }
        };

        // Span offsets come from indexOf on the same text, so they line up with the characters of
        // this SpannableString.
        SpannableString spanableInfo = new SpannableString(text);
        int index = 0;
        // The loop ends only through the break. When no match is left, indexOf returns -1 and end
        // becomes 5, so the start test is what stops it.
        while (index > -1) {
            int start = text.indexOf("《用户协议》", index);
            int end = start + "《用户协议》".length();
            if (start < 0 || end < 0) {
                break;
            }
            Clickable clickArg = new Clickable(agreementListener);
            spanableInfo.setSpan(clickArg, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new NoUnderlineSpan(), start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置颜色
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#2f8df8")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For example, a match at 40 with a length of 6 covers 40 to 46, and the next search
            // begins at 47.
            index = end + 1;
        }
        // Resets the index so the privacy search scans from the beginning, whatever position the
        // first pass reached.
        index = 0;
        while (index > -1) {
            int start = text.indexOf("《隐私政策》", index);
            int end = start + "《隐私政策》".length();
            if (start < 0 || end < 0) {
                break;
            }
            Clickable clickArg = new Clickable(privacyListener);
            spanableInfo.setSpan(clickArg, start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanableInfo.setSpan(new NoUnderlineSpan(), start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置颜色
            spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#2f8df8")),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = end + 1;
        }
        return spanableInfo;
    }
}
