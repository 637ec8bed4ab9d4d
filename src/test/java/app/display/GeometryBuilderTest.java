/*
 * Builds meshes through GeometryBuilder.buildGeometry with a cell size of 1. It checks the buffer
 * lengths for each shape and how the bevel and clearance settings set the mesh's width and depth.
 */
package app.display;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.TreeSet;

import org.junit.Test;

public class GeometryBuilderTest {

    static GeometryBuilder build(int shape, int bevel, boolean clearance) {
        RenderParams params = new RenderParams();
        params.cellShape = shape;
        params.bevel = bevel;
        params.clearance = clearance;
        // With size 1 the measured extents equal the scale factors themselves.
        params.size = 1f;
        GeometryBuilder mesh = new GeometryBuilder();
        mesh.buildGeometry(params);
        return mesh;
    }

    /** Largest x, then the distinct depths from the front face back: {0, bevel, back}. */
    static float[] extent(GeometryBuilder mesh) {
        float maxX = 0;
        TreeSet<Float> depths = new TreeSet<>();
        // vertexList holds x, y, z triples, so a stride of 3 visits each vertex once; depth is the
        // negated z, so the front face reads 0.
        for (int i = 0; i < mesh.vertexList.size(); i += 3) {
            maxX = Math.max(maxX, mesh.vertexList.get(i));
            depths.add(-mesh.vertexList.get(i + 2));
        }
        // The TreeSet sorts and merges repeated depths, so the array length follows the number of
        // distinct layers.
        float[] out = new float[1 + depths.size()];
        out[0] = maxX;
        int i = 1;
        for (float depth : depths)
            out[i++] = depth;
        return out;
    }

    @Test
    public void squareAndRoundMeshesHaveTheirTrianglesInParallelBuffers() {
        GeometryBuilder square = build(0, 10, false);
        // The square shape gives 180 floats and the round one 720; the normal buffer must match
        // the vertex buffer in length.
        assertEquals(180, square.vertexBuffer.remaining());
        assertEquals(180, square.normalBuffer.remaining());
        GeometryBuilder round = build(1, 10, false);
        assertEquals(720, round.vertexBuffer.remaining());
        assertEquals(720, round.normalBuffer.remaining());
    }

    @Test
    public void clearanceShrinksTheBodyAndTheBevelSetsItsDepth() {
        for (int shape = 0; shape < 2; shape++) {
            // The bevel layer is expected at size/bevel: 1/10 = 0.1 here and 1/4 = 0.25 below.
            // Clearance scales every extent by 0.9, giving 0.9 and 0.09.
            assertArrayEquals(new float[]{1f, 0f, 0.1f, 1f}, extent(build(shape, 10, false)), 1e-5f);
            assertArrayEquals(new float[]{0.9f, 0f, 0.09f, 0.9f}, extent(build(shape, 10, true)), 1e-5f);
            assertArrayEquals(new float[]{1f, 0f, 0.25f, 1f}, extent(build(shape, 4, false)), 1e-5f);
        }
    }
}
