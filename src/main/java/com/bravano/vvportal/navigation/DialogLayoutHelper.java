/*
 * Sizes and positions dialog windows for particular screens by setting a gravity, a width and a
 * height on each dialog's window. Every sizing method fetches the dialog's window first and does
 * nothing when it is null. Sizes come either from dimension resources or from the screen and
 * content measurements in DisplayConfig; pads often get fixed resource sizes while phones get the
 * full screen width. setupTransparentDialog prepares the dialog itself, and the apply methods then
 * set the window size.
 */
package com.bravano.vvportal.navigation;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import cn.touchv.aJdjv62.R;

import com.bravano.vvportal.VVPApplication;
import com.bravano.vvportal.config.DisplayConfig;

public class DialogLayoutHelper {

    //应用助手的弹出界面
    public static void applyHelperSize(Dialog dialog) {
        // Reads dimensions from the application instance's resources, so callers need not pass a
        // Resources object.
        Resources r = VVPApplication.instance.getResources();
        Window window = dialog.getWindow();
        if (window != null) {
            // Width and height come from the same dimension, so this dialog is always square.
            int w = r.getDimensionPixelSize(R.dimen.helper_dialog_size);
            int h = r.getDimensionPixelSize(R.dimen.helper_dialog_size);
            window.setGravity(Gravity.CENTER);
            window.setLayout(w, h);
        }
    }

    //阅读器菜单弹出界面
    public static void applyViewerMenuSize(Dialog dialog, Resources r) {
        Window window = dialog.getWindow();
        if (window != null) {
            // A pad in either orientation gets the fixed menu width, and any other device gets the
            // whole screen width. The height is the full screen height in both cases.
            int w = DisplayConfig.isPadLandscape() || DisplayConfig.isPadPortrait() ? r.getDimensionPixelSize(R.dimen.viewer_menu_dialog_width) : DisplayConfig.getScreenWidth();
            int h = DisplayConfig.getScreenHeight();

            // START pins the full-height menu to the leading edge instead of centering it.
            window.setGravity(Gravity.START);
            window.setLayout(w, h);
        }
    }

    public static void applyFormSize(Dialog dialog, Resources r, int type) {
        // Shorthand for the non-full-size, vertical case. On a pad in landscape that means a fixed
        // size chosen by type; elsewhere it means screen width by content height.
        applyFormSizeFull(dialog, r, type, false, false);
    }

    public static void applyFormSizeFull(Dialog dialog, Resources r, int type, boolean fullSize, boolean isHorizontal) {
        Window window = dialog.getWindow();
        if (window != null) {
            int h, w;
            // The checks run in this order: fullSize overrides the device check; then a pad in
            // landscape uses fixed sizes and ignores isHorizontal; otherwise isHorizontal picks
            // screen height over content height. For example, a phone with fullSize false and
            // isHorizontal true gets screen width by screen height.
            if (fullSize) {
                w = DisplayConfig.getScreenWidth();
                if (!isHorizontal)
                    h = DisplayConfig.getContentHeight();
                else
                    h = DisplayConfig.getScreenHeight();
            } else {
                if (DisplayConfig.isPadLandscape()) {
                    // type 1 selects the password-change size, and any other value, including 0,
                    // falls through to the login size.
                    switch (type) {
                        case 1:
                            h = r.getDimensionPixelSize(R.dimen.mod_password_dialog_height);
                            w = r.getDimensionPixelSize(R.dimen.mod_password_dialog_width);
                            break;
                        default:
                            h = r.getDimensionPixelSize(R.dimen.login_dialog_height);
                            w = r.getDimensionPixelSize(R.dimen.login_dialog_width);
                    }
                } else if (!isHorizontal) {
                    w = DisplayConfig.getScreenWidth();
                    h = DisplayConfig.getContentHeight();
                } else {
                    w = DisplayConfig.getScreenWidth();
                    h = DisplayConfig.getScreenHeight();
                }
            }
            window.setGravity(Gravity.CENTER);
            window.setLayout(w, h);
        }
    }

    public static void setupTransparentDialog(Dialog dialog, boolean canceledOnTouchOutside) {
        // Android requires window features to be requested before content is added, so this must
        // run before the dialog's content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape and corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void applyPayDialogSize(Dialog dialog, Resources r) {
        Window window = dialog.getWindow();
        if (window != null) {
            int w = r.getDimensionPixelSize(R.dimen.pay_dialog_width);
            int h = r.getDimensionPixelSize(R.dimen.pay_dialog_height);
            window.setGravity(Gravity.CENTER);
            window.setLayout(w, h);
        }
    }

    public static void applyShareDialogSize(Dialog dialog, Resources r) {
        Window window = dialog.getWindow();
        if (window != null) {
            int h = r.getDimensionPixelSize(R.dimen.share_dialog_width);
            window.setGravity(Gravity.BOTTOM);
            // MATCH_PARENT spans the full width and only the height is fixed. BOTTOM anchors the
            // dialog to the lower edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h);
        }
    }

    public static void applyAlertDialogSize(Dialog dialog, Resources r) {
        Window window = dialog.getWindow();
        if (window != null) {
            int w = r.getDimensionPixelSize(R.dimen.alert_dialog_width);
            window.setGravity(Gravity.CENTER);
            // The width is fixed, while WRAP_CONTENT lets the height follow the content.
            window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void applyBottomDialogSize(Dialog dialog, Resources r) {
        Window window = dialog.getWindow();
        if (window != null) {
            // Only a pad in landscape gets a fixed width; everything else spans the screen. The
            // height wraps its content, and the dialog sits at the bottom.
            int w = DisplayConfig.isPadLandscape() ?
                    r.getDimensionPixelSize(R.dimen.bottom_dialog_width) : DisplayConfig.getScreenWidth();

            window.setGravity(Gravity.BOTTOM);
            window.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void applyAudioProgressSize(Dialog dialog, Resources r) {
        Window window = dialog.getWindow();
        if (window != null) {
            int w = r.getDimensionPixelSize(R.dimen.viewer_audio_progress_view_width);
            int h = r.getDimensionPixelSize(R.dimen.viewer_audio_progress_view_height);

            window.setGravity(Gravity.CENTER);
            window.setLayout(w, h);
        }
    }
}
