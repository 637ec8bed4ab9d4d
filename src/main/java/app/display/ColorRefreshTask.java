/*
 * Timer tick for the SetColor preview: shifts the board here only in step mode, because smooth
 * mode shifts inside BoardRenderer, and then requests a redraw.
 */
package app.display;

import java.util.TimerTask;

import style_7.ledboard_7.SetColor;

public class ColorRefreshTask extends TimerTask {

    public final SetColor colorActivity;

    public void run() {
        BoardRenderer renderer = colorActivity.renderer;
        RenderParams settings = renderer.settings;
        if (!settings.smoothScroll)
            renderer.board.shiftPixels(settings);
        colorActivity.surfaceView.requestRender();
    }

    public ColorRefreshTask(SetColor colorActivity) {
        this.colorActivity = colorActivity;
    }
}
