/*
 * Stand-in for the pepperonas MaterialDialog library (no registry here serves it): the builder
 * and listener types that the app uses, shown as an android.app.AlertDialog. A single-choice list
 * is shown under the message; the buttons call the ButtonCallback.
 */
package com.pepperonas.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MaterialDialog {

    private final Builder builder;
    private AlertDialog alertDialog;

    public MaterialDialog(Builder builder) {
        this.builder = builder;
    }

    public MaterialDialog show() {
        final Context context = builder.context;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        if (builder.title != null) alert.setTitle(builder.title);
        if (builder.message != null) alert.setMessage(builder.message);
        alert.setCancelable(builder.cancelable);
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (builder.buttonCallback == null) return;
                if (which == AlertDialog.BUTTON_POSITIVE) builder.buttonCallback.onPositive(MaterialDialog.this);
                else if (which == AlertDialog.BUTTON_NEGATIVE) builder.buttonCallback.onNegative(MaterialDialog.this);
                else builder.buttonCallback.onNeutral(MaterialDialog.this);
            }
        };
        if (builder.positiveText != null) alert.setPositiveButton(builder.positiveText, buttons);
        if (builder.negativeText != null) alert.setNegativeButton(builder.negativeText, buttons);
        if (builder.neutralText != null) alert.setNeutralButton(builder.neutralText, buttons);
        if (builder.items != null) {
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, builder.items));
            if (builder.selection >= 0) list.setItemChecked(builder.selection, true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (builder.itemClickListener != null) builder.itemClickListener.onClick(view, position, id);
                }
            });
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (builder.itemLongClickListener != null) builder.itemLongClickListener.onLongClick(view, position, id);
                    return true;
                }
            });
            alert.setView(list);
        }
        alertDialog = alert.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                colour(AlertDialog.BUTTON_POSITIVE, builder.positiveColor);
                colour(AlertDialog.BUTTON_NEGATIVE, builder.negativeColor);
                colour(AlertDialog.BUTTON_NEUTRAL, builder.neutralColor);
                if (builder.showListener != null) builder.showListener.onShow(alertDialog);
            }
        });
        alertDialog.show();
        return this;
    }

    private void colour(int button, int colorRes) {
        if (colorRes != 0 && alertDialog.getButton(button) != null) {
            alertDialog.getButton(button).setTextColor(builder.context.getResources().getColor(colorRes));
        }
    }

    public static class Builder {

        private final Context context;
        private String title, message, positiveText, negativeText, neutralText;
        private int positiveColor, negativeColor, neutralColor;
        private boolean cancelable = true;
        private String[] items;
        private int selection = -1;
        private ButtonCallback buttonCallback;
        private ItemClickListener itemClickListener;
        private ItemLongClickListener itemLongClickListener;
        private ShowListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positiveText(String text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(String text) {
            negativeText = text;
            return this;
        }

        public Builder neutralText(String text) {
            neutralText = text;
            return this;
        }

        public Builder positiveColor(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public Builder negativeColor(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        public Builder neutralColor(int colorRes) {
            neutralColor = colorRes;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The dismissOnSelection flag is ignored, so picking an item never closes the dialog here;
         * the library closes it on a pick when the flag is true.
         */
        public Builder listItemsSingleSelection(boolean dismissOnSelection, String... items) {
            this.items = items;
            return this;
        }

        public Builder selection(int position) {
            selection = position;
            return this;
        }

        public Builder buttonCallback(ButtonCallback callback) {
            buttonCallback = callback;
            return this;
        }

        public Builder itemClickListener(ItemClickListener listener) {
            itemClickListener = listener;
            return this;
        }

        public Builder itemLongClickListener(ItemLongClickListener listener) {
            itemLongClickListener = listener;
            return this;
        }

        public Builder showListener(ShowListener listener) {
            showListener = listener;
            return this;
        }

        public MaterialDialog show() {
            return new MaterialDialog(this).show();
        }
    }

    public static abstract class ButtonCallback {

        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public static abstract class ItemClickListener {

        public void onClick(View view, int position, long id) {
        }
    }

    public static abstract class ItemLongClickListener {

        public void onLongClick(View view, int position, long id) {
        }
    }

    public static abstract class ShowListener {

        public void onShow(AlertDialog dialog) {
        }
    }
}
