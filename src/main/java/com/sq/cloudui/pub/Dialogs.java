/*
 * Static entry points that build and show the app's popups with XPopup and the project's dialog
 * builders, plus a per-activity loading indicator. Loading popups are cached per Activity in a
 * static map, so showLoading reuses one popup per screen and dismissLoading acts on whichever
 * activity ActivityKit reports as current. init must run once with the Application so that
 * destroyed activities are removed from that map; without it, entries leave only when showLoading
 * finds the activity finishing. The other methods each configure and show one popup independently.
 */
package com.sq.cloudui.pub;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.core.util.Consumer;

import com.blankj.utilcode.util.BarUtils;
import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseLoadingViewFactory;
import com.sq.cloudui.common.util.ActivityLifeCallbackDefaultImpl;
import com.sq.cloudui.saas.SaasAssistant;
import com.sq.cloudui.saas.SaasConfig;
import com.sq.cloudui.thirdpart.xpopup.XPopupDialogHelper;
import com.sq.cloudui.ui.env.EnvConfigPopup;
import com.sq.cloudui.ui.lang.LanguageSettingView;
import com.sq.cloudui.ui.login.dialog.ForgetAccountPwDialog;
import com.sq.cloudui.ui.login.wiget.ForgetAccountPwView;
import com.sq.cloudui.wiget.AiVoiceTipWidget;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;
import com.sq.cloudui.wiget.dialog.BaseMessDialog;
import com.sq.cloudui.wiget.dialog.CustomerServiceDialog;
import com.sq.cloudui.wiget.dialog.EditDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Dialogs {

    /**
     * Keys are Activity instances, so entries must be removed on destroy to avoid keeping finished
     * screens reachable from this static field.
     */
    private static HashMap<Activity, LoadingPopupView> sLoadingDialogMap = new HashMap<>();
    /**
     * Guards init so repeated calls do not register duplicate lifecycle callbacks.
     */
    private static boolean isIni = false;

    /**
     * Only dismisses; the entry stays cached, so the next showLoading on the same activity shows
     * the same popup again.
     */
    public static void dismissLoading() {
        LoadingPopupView dialog = sLoadingDialogMap.get(ActivityKit.getInstance().getCurrentActivity());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void init(Application app) {
        if (isIni) {
            return;
        }
        // Removes each destroyed activity's cached popup, which is the only cleanup path for
        // activities that never call showLoading while finishing.
        app.registerActivityLifecycleCallbacks(new ActivityLifeCallbackDefaultImpl(){
            @Override
            public void onActivityDestroyed(Activity activity) {
                removeLoadingDialog(activity);
            }
        });
        isIni = true;
    }

    /**
     * Dismisses before removing so a popup still on screen is not left attached after the map
     * forgets it.
     */
    private static void removeLoadingDialog(Activity activity) {
        LoadingPopupView dialog = sLoadingDialogMap.get(activity);
        if (dialog != null) {
            dialog.dismiss();
            sLoadingDialogMap.remove(activity);
        }
    }

    public static void showAiVoiceAssistantDialog(Context context, AiVoiceTipWidget.OnAiVoiceResultListener listener){
        AiVoiceTipWidget widget = new AiVoiceTipWidget(context);
        widget.setOnAiVoiceListener(listener);
        XPopupDialogHelper.getInstance().showBottomPopup(context, widget);
    }

    public static void showCustomerDialog(Context context){
        // With SaaS enabled and the online customer-service type, the configured info is opened in
        // the system browser instead of showing a dialog.
        if (SaasAssistant.isEnable() && SaasAssistant.getConfig().getCustomerServiceType() == SaasConfig.Const.TYPE_CUSTOMER_SERVICE_ONLINE) {
            IntentUtils.startSystemBrowser(context, SaasAssistant.getConfig().getCustomerServiceInfo(), null);
        } else {
            CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(context);
            new XPopup
                    .Builder(context)
                    .enableDrag(true)
                    .dismissOnTouchOutside(Boolean.FALSE)
                    .isDestroyOnDismiss(true)
                    .asCustom(customerServiceDialog)
                    .show();
        }
    }

    /**
     * Opens a bottom edit dialog for renaming a device; onConfirmChangedName receives the new name
     * only when it is non-empty and differs from the current one.
     */
    public static void showEditDeviceNameDialog (Context context, String currentDeviceName, Consumer<String> onConfirmChangedName) {
        Spanned mArManageTipSpanned = HtmlCompat.fromHtml(
                String.format("<span style=\"color:#FF0000\">*</span><span>%s</span>",
                        context.getString(R.string.bp_dialog_ui_modify_device_name_message)),
                HtmlCompat.FROM_HTML_MODE_COMPACT | HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS);

        // Normalizes the current name, with "" as the fallback value, so the length counter and
        // the equality check below work on a plain string.
        final String tmpDeviceName = StringUtil.toStringIfEmpty(currentDeviceName, "");
        // Passed with the limit 10 to the edit watcher; the counter starts at the current length,
        // e.g. a 5-character name shows "5/10", and Locale.ROOT keeps its digits ASCII.
        Pattern guidPattern = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5~!@#$%^&*()_+\uff01\uffe5\u2026\uff08\uff09\u2014\\-\\[\\]\u3010\u3011\uff1a\u201c\u201d\"|\uff1b\u2018\u3001;'\\\\,./<>?\uff0c\u3002\u300a\u300b\uff1f]");
        new EditDialog
                .Builder(context)
                .addEditItemConfig(
                        tmpDeviceName,
                        context.getString(R.string.bp_ui_input_your_device_name),
                String.format(Locale.ROOT, "%d/10", tmpDeviceName.length()),
                new EditDialog.LimitCountEndFitterTextWatcher(10, guidPattern)
                )
                .setTitle(R.string.bp_dialog_ui_modify_device_name_title)
                .setMessage(mArManageTipSpanned)
                .setDialogGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setMessageGravity(Gravity.CENTER)
                .setCancelButton(R.string.bp_dialog_ui_cancel, null)
                .setOnDialogLifeListener(new BaseMessDialog.OnDialogLifeListener<EditDialog>() {

                    @Override
                    public void onCreate(EditDialog dialog) {
                        // Lifts the dialog above the navigation bar by using its height as the
                        // bottom margin, and clears the parent padding so only that margin
                        // applies.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialog.getRootLayout().getLayoutParams();
                        layoutParams.bottomMargin = BarUtils.getNavBarHeight();
                        dialog.getRootLayoutParent().setPadding(0, 0, 0, 0);
                        // The params are set again so the modified margin takes effect on the
                        // view.
                        dialog.getRootLayout().setLayoutParams(layoutParams);

                    }
                })
                .setConfirmButton(R.string.bp_dialog_ui_ok, (dialog, which) -> {
                    // Index 0 is the single edit item added by addEditItemConfig above.
                    List<String> editTextList = ((EditDialog)dialog).getEditTextList();
                    String newValue = editTextList.get(0);
                    // Empty and unchanged names each show a toast and never reach the callback.
                    if (TextUtils.isEmpty(newValue)) { //判断文本是否为空
                        ToastUtils.show(R.string.bp_toast_cant_not_empty);
                    } else if (newValue.equals(tmpDeviceName)) {
                        ToastUtils.show(context.getString(R.string.bp_ui_name_not_modify));
                    } else {
                        onConfirmChangedName.accept(newValue);
                    }

                }).show();
    }

    /**
     * Shows the environment configuration popup; it can be dragged, ignores outside taps and is
     * destroyed on dismiss.
     */
    public static void showEnvConfigDialog(Context context) {
        new XPopup
                .Builder(context)
                .enableDrag(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isDestroyOnDismiss(true)
                .asCustom(new EnvConfigPopup(context))
                .show();
    }

    /**
     * Returned so the caller can keep a handle on the dialog; view mode is on and the back key
     * does not close it.
     */
    public static ForgetAccountPwDialog showForgetAccountPwDialog(Context context, String phoneNumber, String emailAddress) {
        ForgetAccountPwDialog dialog = new ForgetAccountPwDialog(context, new ForgetAccountPwView.UiBindData(phoneNumber, emailAddress));
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .dismissOnBackPressed(Boolean.FALSE)
                .asCustom(dialog)
                .show();
        return dialog;
    }

    public static void showLanguageSettingDialog(Context context) {
        new XPopup
                .Builder(context)
                .enableDrag(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isDestroyOnDismiss(true)
                .asCustom(new LanguageSettingView(context))
                .show();
    }

    /**
     * Assumes ActivityKit reports a current activity; the popup is created lazily and then cached
     * for that activity.
     */
    public static void showLoading() {
        Activity activity = ActivityKit.getInstance().getCurrentActivity();
        LoadingPopupView dialog = sLoadingDialogMap.get(activity);


        // For a finishing or destroyed activity nothing is shown and any cached popup is dismissed
        // and dropped.
        if (activity.isFinishing() || activity.isDestroyed()) {
            removeLoadingDialog(activity);
        } else {
            if (dialog == null) {
                dialog = BaseLoadingViewFactory.create(activity);
                sLoadingDialogMap.put(activity, dialog);
            }
            dialog.show();
        }
    }

    /**
     * The confirm callback may be null; the dialog shows cancel and confirm buttons, and only
     * confirm calls it.
     */
    public static void showRebootTipDialog(Context context, Consumer<DialogInterface> onConfirmReboot) {
        new AlertTipDialog.Builder(context)
                .setTitle(R.string.bp_dialog_title_reminder)
                .setMessage(R.string.bp_dialog_reboot_tip_msg)
                .setCancelButton(R.string.bp_dialog_ui_cancel, null)
                .setConfirmButton(R.string.bp_dialog_ui_ok, (dialog, which) -> {
                    if (onConfirmReboot != null) {
                        onConfirmReboot.accept(dialog);
                    }
                }).show();

    }


}
