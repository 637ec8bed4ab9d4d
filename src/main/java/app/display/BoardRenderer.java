/*
 * Draws a 12-row board of lit cells with OpenGL ES 1.x fixed-function calls, reusing one cell mesh
 * for every lit pixel. onSurfaceCreated sets up culling and two lights and builds the mesh.
 * onSurfaceChanged picks a perspective or orthographic projection from the aspect ratio.
 * onDrawFrame places each lit pixel of board on the grid. In smooth-scroll mode, each frame slides
 * the text by a fraction of a cell, and scroll_step carries that progress from frame to frame
 * until board.shiftPixels is called.
 */
package app.display;

import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BoardRenderer implements GLSurfaceView.Renderer {

    /**
     * Cell geometry; its vertex and normal buffers are bound each frame and drawn once per lit
     * pixel.
     */
    public GeometryBuilder mesh = new GeometryBuilder();
    public RenderParams settings = new RenderParams();

    // frames drawn since the last one-pixel shift while scrolling smoothly
    public int scroll_step = 0;

    /**
     * Pixel grid that gets drawn; onDrawFrame shifts it only when smooth scrolling, otherwise the
     * activities' timers do.
     */
    public PixelTextRenderer board = new PixelTextRenderer();

    public void onDrawFrame(GL10 gl) {

        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        gl.glDisable(GL10.GL_DITHER);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // The eye position is stored in hundredths. For example, pointViewX 50 puts the camera at
        // x 0.5, at z 4, looking at the origin.
        GLU.gluLookAt(gl, settings.pointViewX / 100f, settings.pointViewY / 100f, 4f, 0f, 0f, 0f, 0f, 1f, 0f);

        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mesh.vertexBuffer);

        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, mesh.normalBuffer);

        // Diffuse colour is settings.color split into channels scaled to 0..1; for example
        // 0xFF8000 gives 1, about 0.5 and 0.
        gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE,
                new float[]{Color.red(settings.color) / 255f, Color.green(settings.color) / 255f,
                        Color.blue(settings.color) / 255f, 0f}, 0);

        // Centres the rows vertically: with verticalOffset 0 and cellSize 0.1, y_orig is -0.55, so
        // row 0 sits at -0.55 and row 11 at 0.55. Each unit of verticalOffset moves the board half
        // a cell toward negative y.
        float y_orig = -mesh.cellSize * (11 + settings.verticalOffset) / 2f;

        // number of frames needed to move the text by one cell
        int scroll_step_num = (3 - settings.scrollSpeed) * 3;

        // Example: scrollSpeed 1 gives 6 frames, so the offset steps 0, -cellSize/6 and on to
        // -5cellSize/6 before the shift. Without smooth scrolling, cells stay on whole positions.
        float scroll_offset = settings.smoothScroll
                ? -(mesh.cellSize / scroll_step_num) * scroll_step
                : 0;

        // 12 rows of cells; the pixel rows are stored with a stride of 230
        for (int line = 0; line < 12; ++line)
            for (int column = 0; column < board.xOffset; ++column) {
                // Column 30 lands at x -3, and each further column or row adds one cellSize. Push
                // and pop keep one cell's translation from adding onto the next.
                if (board.pixels[line * 230 + column]) {
                    gl.glPushMatrix();
                    gl.glTranslatef(
                            (column - 30) * mesh.cellSize - 3f + scroll_offset,
                            line * mesh.cellSize + y_orig,
                            0);
                    // Vertex count is the remaining buffer values divided by the three coordinates
                    // per vertex given to glVertexPointer.
                    gl.glDrawArrays(GL10.GL_TRIANGLES, 0, mesh.vertexBuffer.remaining() / 3);
                    gl.glPopMatrix();
                }
            }

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

        // The step advances after drawing. When the last fraction has been shown, shiftPixels
        // moves the board one cell just as the offset returns to 0.
        if (settings.smoothScroll) {
            if (scroll_step >= scroll_step_num - 1) {
                board.shiftPixels(settings);
                scroll_step = 0;
            } else
                ++scroll_step;
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {

        gl.glViewport(0, 0, width, height);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Landscape keeps the height at ±1 (±1.5 orthographic) and widens x by the aspect ratio,
        // so 1920x1080 gives x ±1.78. Bottom and top are passed as 1 and -1, which flips y so row
        // 0 shows at the top.
        if (width > height) {
            float ratio = (float) width / height;
            if (settings.perspective)
                gl.glFrustumf(-ratio, ratio, 1, -1, 3, 10);
            else
                gl.glOrthof(-ratio * 1.5f, ratio * 1.5f, 1.5f, -1.5f, 3, 10);
        } else {
            // Portrait fixes the width and stretches the height by height/width. Near 3 and far 10
            // bracket the board at z 0, which lies 4 units from the eye.
            float ratio = (float) height / width;
            if (settings.perspective)
                gl.glFrustumf(-1.75f, 1.75f, ratio * 1.75f, 1.75f * -ratio, 3, 10);
            else
                gl.glOrthof(-2.25f, 2.25f, ratio * 2.25f, 2.25f * -ratio, 3, 10);
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);

        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glCullFace(GL10.GL_BACK);

        gl.glEnable(GL10.GL_LIGHTING);
        gl.glEnable(GL10.GL_LIGHT0);
        gl.glEnable(GL10.GL_LIGHT1);

        float lightPosition[] = new float[]{ -1.5f, -1.5f, 4.0f, 1.0f };
        float lightDiffuse[] = new float[]{ 1.0f, 1.0f, 1.0f, 1.0f };

        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0);

        float lightPosition_2[] = new float[]{ 1.5f, 1.5f, 4.0f, 1.0f };
        float lightDiffuse_2[] = new float[]{ 0.5f, 0.5f, 0.5f, 0.5f };

        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, lightPosition_2, 0);
        gl.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, lightDiffuse_2, 0);

        // Rebuilt here, so a recreated surface draws with the mesh for the current settings.
        mesh.buildGeometry(settings);
    }
}
