package app.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import style_7.ledboard_7.R;

/**
 * The board's look and text, read from the stored preferences. Each preview screen changes one
 * field in memory and writes only that key on OK.
 */
public class RenderParams {

    public boolean smoothScroll;
    public int scrollSpeed; // 0..2
    public int cellShape; // 0 square, 1 round
    public int bevel; // 2 and up
    public boolean clearance;
    public int textSizeOffset; // 0..2
    public float size; // 0.05..0.25
    public int pointViewX;
    public int pointViewY;
    public int color;
    public boolean perspective;
    public String text;
    public int verticalOffset;

    public void load(SharedPreferences prefs, Context context) {
        smoothScroll = prefs.getBoolean("move_smooth", true);
        scrollSpeed = prefs.getInt("scroll_speed", 1);
        cellShape = prefs.getInt("cell_shape", 1);
        bevel = prefs.getInt("bevel", 4);
        clearance = prefs.getBoolean("clearance", true);
        textSizeOffset = prefs.getInt("font", 0);
        size = prefs.getFloat("cell_size", 0.1f);
        pointViewX = prefs.getInt("point_view_x", 0);
        pointViewY = prefs.getInt("point_view_y", 0);
        color = prefs.getInt("color_font", Color.RED);
        perspective = prefs.getBoolean("perspective", true);
        text = prefs.getString("text", context.getString(R.string.default_text));
    }

    /** Preview override on top of the stored values: a sample text long enough to fill the board. */
    public void refresh(Context context) {
        text = context.getString(R.string.preview_text);
    }
}
