/*
 * Timer tick for the SetPointView preview: in step mode it shifts the board one column per tick,
 * then asks the surface to draw a frame.
 */
package app.display;

import java.util.TimerTask;

import style_7.ledboard_7.SetPointView;

public class PointViewRefreshTask extends TimerTask {

    public final SetPointView pointView;

    public void run() {
        BoardRenderer renderer = pointView.renderer;
        RenderParams settings = renderer.settings;
        if (!settings.smoothScroll)
            renderer.board.shiftPixels(settings);
        pointView.surfaceView.requestRender();
    }

    public PointViewRefreshTask(SetPointView pointView) {
        this.pointView = pointView;
    }
}
