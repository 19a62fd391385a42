/*
 * Builds a custom dialog from the eva_dialog4 layout with the R.style.Dialog theme. A caller makes
 * a Builder with a context, sets texts and listeners through chained setters, and then calls
 * create(). create() inflates the layout and attaches each stored value to its view: the left and
 * right buttons, a close view and a message text. Each click handler forwards to the stored
 * DialogInterface listener, passing the dialog and a BUTTON_POSITIVE, BUTTON_NEGATIVE or
 * BUTTON_NEUTRAL code. The dialog comes back unshown.
 */
package com.eltalia.Ui.Lawyer.Info;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;

public class EvaluateDialog4 extends Dialog {
    public EvaluateDialog4(Context context) {
        super(context);
    }

    public EvaluateDialog4(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Callback type for the builder's public evalistener field; an implementation receives a type
     * string together with the dialog.
     */
    public interface Evalistener {
        void typeclick(String type, EvaluateDialog4 builder);
    }

    /**
     * Setters store values and return this, so calls can be chained. Nothing touches views until
     * create() runs, so a setter called after create() does not change a dialog that is already
     * built.
     */
    public static class Builder {

        public Evalistener evalistener;
        private Context context;
        private String name;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        String type = "";
        /**
         * Each of these listeners is invoked from a view click handler made in create(), with the
         * built dialog as its first argument.
         */
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener closeClickListener;


        private ImageView dialog4_close;
        private Button eva_btn1;
        private Button eva_btn2;
        private Button eva_btn3;
        private Button eva_btn4;


        /**
         * Only the context matters here. create() uses it for the layout inflater and the dialog,
         * and the int setters use it to resolve string resources.
         */
        public Builder(Context context) {
            this.evalistener = evalistener;
            this.context = context;
            this.name = name;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * getText returns a CharSequence, so the String cast succeeds only when the resource
         * resolves to a plain String.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Resolves the resource the same way as the int overload of setPositiveButton.
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * When the close view is tapped, the listener gets BUTTON_NEUTRAL as its which argument.
         */
        public Builder setclose(DialogInterface.OnClickListener listener) {
            closeClickListener = listener;
            return this;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        /**
         * Each call inflates a fresh layout and creates a new dialog. Repeated calls therefore
         * give independent dialogs that share the same listener objects.
         */
        public EvaluateDialog4 create() {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final EvaluateDialog4 dialog = new EvaluateDialog4(context,
                    R.style.Dialog);
            // Inflating with a null root drops the layout's own root parameters; the params passed
            // to addContentView supply the width and height instead.
            View layout = inflater.inflate(R.layout.eva_dialog4, null);
            // The view is added full width with wrapped height. setContentView further down
            // installs this same view again as the dialog's content.
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));



            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.dialog4_left))
                        .setText(positiveButtonText);
                // With text but no listener, the left button shows the text and gets no click
                // handler here. With a listener, tapping it does not dismiss the dialog unless the
                // listener does so itself.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.dialog4_left))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.conform).setVisibility(
                        View.GONE);
            }

            // A null negative text hides nothing. The right button keeps whatever text and
            // visibility the layout gives it.
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.dialog4_right)).setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.dialog4_right))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener
                                            .onClick(
                                                    dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }


            // Without a close listener the close view gets no handler, so tapping it does nothing
            // from this code.
            if (closeClickListener != null) {

                (layout.findViewById(R.id.dialog4_close)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                });
            }


            // A null message leaves the layout's own text in dialog4_tv1.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog4_tv1)).setText(message);
            }

            dialog.setContentView(layout);


            // The caller must call show() on the returned dialog.
            return dialog;
        }

    }

}
