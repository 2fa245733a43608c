/*
 * Shows a centered XPopup dialog with customer-service contact text, clickable links and a copy
 * button. init() makes the confirm button dismiss, then picks a mode from the saas config.
 * initBySaas builds link text from the preset service-info spans; initByGroup shows a fixed group
 * number. Link clicks and copy actions dismiss the dialog first and then call joinQQGroup or
 * jump2TelDialer, which start an external activity only when one resolves the intent.
 */
package com.sq.cloudui.wiget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.common.TextSpan;
import com.sq.cloudui.pub.CollectionUtils;
import com.sq.cloudui.pub.SystemUtils;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.saas.SaasAssistant;
import com.sq.cloudui.saas.SaasConfig;
import com.sq.cloudui.wiget.spannable.LinkSpan;
import com.sq.cloudui.wiget.spannable.LinkTextSpannableUtil;

import java.util.List;

public class CustomerServiceDialog extends CenterPopupView {
    /**
     * Used as the copy button, though its id is tv_dialog_cancel. init styles it before either
     * mode sets its text and click action.
     */
    private TextView mTvCopy;

    public CustomerServiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bp_dialog_customer_service;
    }

    /**
     * Builds the group description from the string resource through LinkTextSpannableUtil, adding
     * the group number as link text in appColorTheme. Clicking it dismisses and then calls
     * joinQQGroup with the same number.
     */
    private SpannableStringBuilder buildGroupMsgSpannableBuilder() {
        int linkColor = ResourcesCompat.getColor(getResources(), R.color.appColorTheme, getContext().getTheme());
        return LinkTextSpannableUtil.from(getContext().getString(R.string.bp_dialog_cp_customer_service_qq_group_des), "%s")
                .addLinkText("123456789",
                        new LinkSpan(buildQQGroupUrl("123456789"), linkColor) {
                            @Override
                            public void onClick(View widget) {
                                dismiss();
                                joinQQGroup(getContext(), "123456789");
                            }
                        })
                .build();


    }

    /**
     * Puts the group number into the uin query parameter. The same URL serves as the link span's
     * target and as the intent data in joinQQGroup.
     */
    private static String buildQQGroupUrl(String groupNumber) {
        return String.format("mqqapi://card/show_pslcard?src_type=app&version=1&uin=%s&card_type=group&wSourceSubID=1027&" +
                "authSig=YOUR_AUTH_SIG", groupNumber);
    }

    /**
     * Appends each span's text in list order and links start..end for spans with a non-empty tag.
     * The offsets index the whole builder, not the piece. For example, "Call " untagged then "400"
     * tagged tel needs start 5 and end 8; an end past the text appended so far makes setSpan
     * throw.
     */
    private SpannableStringBuilder buildTextSpanListSpannableBuilder(List<TextSpan> textSpanList) {
        int linkColor = ResourcesCompat.getColor(getResources(), R.color.appColorTheme, getContext().getTheme());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < textSpanList.size(); i++) {
            TextSpan textRange = textSpanList.get(i);
            int start = textRange.getStart();
            int end = textRange.getEnd();
            String text = textRange.getText();
            String tag = textRange.getTag();


            spannableStringBuilder.append(text);
            if (!TextUtils.isEmpty(tag)) {

                spannableStringBuilder.setSpan(new LinkSpan(text, linkColor) {
                    @Override
                    public void onClick(View widget) {
                        dismiss();
                        // Tag "tel" opens the dialer with a tel: URI of the text, and "qqGroup"
                        // joins using the text as the group number. Any other tag only dismisses.
                        if (TextUtils.equals(tag, "tel")) {
                            jump2TelDialer(getContext(), Uri.parse("tel:" + text));
                        } else if (TextUtils.equals(tag, "qqGroup")) {
                            joinQQGroup(getContext(), text);
                        }
                    }


                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Turns off the underline after the parent span sets up drawing, keeping
                        // the rest of its styling, such as the link color.
                        ds.setUnderlineText(false);
                    }


                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        }

        return spannableStringBuilder;
    }

    private void initByGroup() {
        TextView tvDialogDes = findViewById(R.id.tv_dialog_des);
        LinkTextSpannableUtil.apply(tvDialogDes, buildGroupMsgSpannableBuilder());

        // The copy button copies the fixed group number, confirms with a toast and closes.
        mTvCopy.setText(R.string.bp_dialog_ui_copy_group_num);
        mTvCopy.setOnClickListener(v -> {
            SystemUtils.copyClipboardSilent(v.getContext(), "", "123456789");
            ToastUtils.show(R.string.bp_toast_copy_success);
            dismiss();
        });

    }


    private void initBySaas() {
        // Only the preset service type is handled. Any other type leaves the description and copy
        // button as the layout defines them.
        if (SaasAssistant.getConfig().getCustomerServiceType() == SaasConfig.Const.TYPE_CUSTOMER_SERVICE_PRESET) {
            TextView tvDialogDes = findViewById(R.id.tv_dialog_des);
            List<TextSpan> textSpanList = SaasAssistant.processConsumerServiceInfo();

            if (null != textSpanList && !textSpanList.isEmpty()) {
                //只保留电话类型的片段
                List<TextSpan> telSpanList = CollectionUtils.filterList(textSpanList,
                        textRange -> TextUtils.equals(textRange.getTag(), "tel"));
                String telNumStr = null;

                if (null != telSpanList && !telSpanList.isEmpty()) {
                    // Joins every tel text with commas, so texts 111 and 222 become "111,222". The
                    // value stays null when no span is tagged tel.
                    telNumStr = String.join(",", CollectionUtils.map2List(telSpanList, TextSpan::getText));
                }

                if (null != telNumStr) {
                    // The copy button text and visibility are set only when a number was found.
                    mTvCopy.setText(R.string.bp_dialog_ui_copy_tel_num);
                    mTvCopy.setVisibility(View.VISIBLE);
                }

                String finalTelNumStr = telNumStr;
                mTvCopy.setOnClickListener(v -> {
                    SystemUtils.copyClipboardSilent(v.getContext(), "", finalTelNumStr);
                    ToastUtils.show(R.string.bp_toast_copy_success);
                    dismiss();
                });

                // All spans, tel or not, go into the description; the tel filter above only feeds
                // the copy button.
                LinkTextSpannableUtil.apply(tvDialogDes, buildTextSpanListSpannableBuilder(textSpanList));
            } else {
                // With no spans, the raw service info is shown as plain text. The copy button is
                // hidden but keeps its layout space.
                mTvCopy.setVisibility(View.INVISIBLE);
                tvDialogDes.setText(SaasAssistant.getConfig().getCustomerServiceInfo());
                Log.w("CustomerServiceDialog", "parseConsumerTelInfo() return " + textSpanList);
            }

        }


    }

    @Override
    protected void init() {
        super.init();

        mTvCopy = findViewById(R.id.tv_dialog_cancel);
        // setFlags replaces all paint flags, so anti-aliasing has to be set again on the next
        // line.
        mTvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvCopy.getPaint().setAntiAlias(true);

        findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> {
            dismiss();
        });

        // The saas config decides the mode: customer service enabled goes to initBySaas, otherwise
        // to initByGroup.
        if (SaasAssistant.getConfig().isEnableCustomerService()) {
            initBySaas();
        } else {
            initByGroup();
        }

    }

    private static void joinQQGroup(Context context, String groupUin) {
        // The intent is limited to one app package. FLAG_ACTIVITY_NEW_TASK allows starting from a
        // non-activity context. If nothing resolves, nothing happens and no message is shown, and
        // any exception is only logged.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(buildQQGroupUrl(groupUin)));
            intent.setPackage("com.tencent.mobileqq");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 加群
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.d("CustomerServiceDialog","joinQQGroup: fail");
        }
    }

    private static void jump2TelDialer(Context context, Uri telUri) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // Unlike joinQQGroup, a missing dialer shows a toast.
        Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 核实一下是否有打电话的组件
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // 设置意图为-跳转到别的窗口
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.bp_toast_call_err_please_try_call_by_self, Toast.LENGTH_SHORT).show();
        }
    }
}
