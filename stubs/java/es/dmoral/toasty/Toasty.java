/*
 * Stand-in for the Toasty library (no registry here serves it): coloured toasts on
 * android.widget.Toast, with the calls that the app makes.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static int successColor = Color.parseColor("#388E3C");

    public static Toast success(Context context, CharSequence message, int duration) {
        return success(context, message, duration, true);
    }

    /**
     * The withIcon flag is ignored, and these toasts never show an icon, while Toasty draws a type
     * icon beside the text unless withIcon is false.
     */
    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, successColor, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, Color.parseColor("#D50000"), duration);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return warning(context, message, duration, true);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, Color.parseColor("#FFA900"), duration);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, Color.parseColor("#3F51B5"), duration);
    }

    private static Toast custom(Context context, CharSequence message, int color, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(color);
        text.setPadding(32, 16, 32, 16);
        toast.setView(text);
        return toast;
    }

    /** Settings of the toasts that follow. */
    public static class Config {

        private int newSuccessColor = successColor;

        public static Config getInstance() {
            return new Config();
        }

        public Config setSuccessColor(int color) {
            newSuccessColor = color;
            return this;
        }

        public void apply() {
            successColor = newSuccessColor;
        }
    }
}
