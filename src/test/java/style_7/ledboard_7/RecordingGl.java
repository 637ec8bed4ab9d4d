package style_7.ledboard_7;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the GPU's part for BoardRenderer: a GL10 that keeps, for each glDrawArrays, the
 * translation pushed before it, the calls made, the last look-at matrix and diffuse material.
 */
public class RecordingGl {

    public final List<float[]> draws = new ArrayList<>();
    public final List<String> calls = new ArrayList<>();
    public float[] diffuse;
    public float[] lookAt;
    public int vertexCount;
    private float[] translation = new float[3];

    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class}, (proxy, method, args) -> {
                calls.add(method.getName());
                switch (method.getName()) {
                    case "glTranslatef":
                        translation = new float[]{(Float) args[0], (Float) args[1], (Float) args[2]};
                        break;
                    case "glDrawArrays":
                        vertexCount = (Integer) args[2];
                        draws.add(translation);
                        break;
                    case "glMultMatrixf":
                        lookAt = ((float[]) args[0]).clone();
                        break;
                    case "glMaterialfv":
                        diffuse = ((float[]) args[2]).clone();
                        break;
                }
                return method.getReturnType() == int.class ? 0 : null;
            });

    /** The drawn cells of the last frames as text, a '#' for each, row 0 on top. */
    public static String picture(List<float[]> draws, float cell, int columns) {
        char[][] rows = new char[12][columns];
        for (char[] row : rows)
            java.util.Arrays.fill(row, ' ');
        for (float[] t : draws) {
            int column = Math.round((t[0] + 3f) / cell);
            int row = Math.round(t[1] / cell + 5.5f);
            if (column >= 0 && column < columns && row >= 0 && row < 12)
                rows[row][column] = '#';
        }
        StringBuilder out = new StringBuilder();
        for (char[] row : rows)
            out.append(new String(row).replaceAll(" +$", "")).append('\n');
        return out.toString();
    }
}
