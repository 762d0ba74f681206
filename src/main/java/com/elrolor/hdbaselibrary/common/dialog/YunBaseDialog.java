/*
 * Builds two-button alert dialogs. The caller sets options on a Builder, and create() copies them
 * onto a new dialog, which is then shown, for instance with showCanceledOnTouchOutside. The
 * Builder only stores values until create() reads them. A custom title view is built only when
 * haveTitle is true. The blue right button is applied from a show listener, because the button
 * views are only available once the dialog is shown.
 */
package com.elrolor.hdbaselibrary.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Two-button dialog: the right button is BUTTON_POSITIVE, the left one BUTTON_NEGATIVE.
 */
public class YunBaseDialog extends AlertDialog {

    YunBaseDialog(Context context) {
        super(context);
    }

    /**
     * Applies the outside-touch setting before showing, so one call both configures and shows the
     * dialog.
     */
    public void showCanceledOnTouchOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        show();
    }

    public static class Builder {
        /**
         * The only style: the right (positive) button's text turns blue.
         */
        public enum DialogType {TYPE_RIGHT_BLUE}

        private final Context context;
        /**
         * Defaults to true, so the back key can cancel the dialog unless setCancleable(false) is
         * called.
         */
        private boolean cancelable = true;
        /**
         * False by default; while it is false, create() ignores title, titleColor and
         * titleBgColor.
         */
        private boolean haveTitle;
        private View messageView;
        private String title;
        private int titleColor = Color.BLACK;
        private int titleBgColor = Color.WHITE;
        private String rightButtonText;
        private String leftButtonText;
        /**
         * Null by default, which leaves both buttons in the theme's colour.
         */
        private DialogType buttonType;
        /**
         * One listener serves both buttons and tells them apart by its which argument:
         * BUTTON_POSITIVE for the right button and BUTTON_NEGATIVE for the left.
         */
        private DialogInterface.OnClickListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancleable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder haveTitle(boolean haveTitle) {
            this.haveTitle = haveTitle;
            return this;
        }

        public Builder setMessageView(View messageView) {
            this.messageView = messageView;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setRightButtonText(String text) {
            this.rightButtonText = text;
            return this;
        }

        public Builder setLeftButtonText(String text) {
            this.leftButtonText = text;
            return this;
        }

        public Builder setButtonType(DialogType buttonType) {
            this.buttonType = buttonType;
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public YunBaseDialog create() {
            final YunBaseDialog dialog = new YunBaseDialog(context);
            dialog.setCancelable(cancelable);
            if (haveTitle) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(titleColor);
                titleView.setBackgroundColor(titleBgColor);
                titleView.setTextSize(18);
                // Padding is in pixels, not dp, so the title's spacing changes with screen
                // density.
                titleView.setPadding(48, 32, 48, 0);
                dialog.setCustomTitle(titleView);
            }
            dialog.setView(messageView);
            dialog.setButton(BUTTON_POSITIVE, rightButtonText, listener);
            dialog.setButton(BUTTON_NEGATIVE, leftButtonText, listener);
            if (buttonType == DialogType.TYPE_RIGHT_BLUE) {
                // getButton has no view to return before the dialog is shown, so the colour is set
                // in the show listener instead of here.
                dialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface d) {
                        dialog.getButton(BUTTON_POSITIVE).setTextColor(Color.BLUE);
                    }
                });
            }
            return dialog;
        }
    }
}
