/*
 * Builds an AlertDialog.Builder holding three seek bars, one per RGB channel, each started at that
 * channel of the given colour. The caller adds buttons to the builder, shows it, and reads the
 * choice back through getColor.
 */
package app.display;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A plain colour picker: red, green and blue bars from 0 to 255. The caller adds the buttons and
 * shows the dialog.
 */
public class ColorDialog {

    public AlertDialog.Builder dialog;
    /**
     * Kept so that getColor can read whatever positions the user left them at.
     */
    private final SeekBar red, green, blue;

    public ColorDialog(Context context, int color, String title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        red = addBar(context, layout, Color.red(color), Color.RED);
        green = addBar(context, layout, Color.green(color), Color.GREEN);
        blue = addBar(context, layout, Color.blue(color), Color.BLUE);
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout);
    }

    private static SeekBar addBar(Context context, LinearLayout layout, int value, int tint) {
        SeekBar bar = new SeekBar(context);
        // 255 matches the channel range of Color.rgb, so a bar's progress is the channel value
        // itself.
        bar.setMax(255);
        bar.setProgress(value);
        // Tints only the bar's track, so each bar shows which channel it sets.
        bar.getProgressDrawable().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        layout.addView(bar);
        return bar;
    }

    public int getColor() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }
}
