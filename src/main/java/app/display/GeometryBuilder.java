/*
 * Builds triangle geometry for one display cell, either a bevelled square box or a bevelled
 * 16-sided disc, and hands it out as direct float buffers. buildGeometry clears the two public
 * lists and appends three floats per vertex to each, in step, according to params.cellShape. It
 * records params.size in cellSize and then calls uploadBuffers. uploadBuffers copies both lists
 * into new native-order FloatBuffers rewound to position 0, so the buffers hold the lists as they
 * stood at the last upload. The second list carries a three-component direction per vertex, such
 * as (0,0,1) on the front face, and it is what fills normalBuffer.
 */
package app.display;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Builds direct float buffers for a square (shape 0) or round body:
 * a front face at z=0, a bevel down to z=-bevelWidth, and side walls reaching
 * back to z=-size.
 *
 * Both lists hold 3 floats per vertex and are filled in the same order,
 * so they must stay parallel.
 */
public class GeometryBuilder
{
	/**
	 * Null until the first buildGeometry or uploadBuffers call, then replaced by a fresh direct
	 * buffer on each upload. A square build fills it with 180 floats (20 triangles), a round build
	 * with 720 (16 slices of 5 triangles).
	 */
	public FloatBuffer vertexBuffer;
	/**
	 * Filled from texCoordList in the same vertex order as vertexBuffer, so entry i of both
	 * buffers describes the same vertex.
	 */
	public FloatBuffer normalBuffer;
	/**
	 * A plain triangle list: every three vertices (nine floats) form one triangle, and shared
	 * corners are repeated rather than indexed.
	 */
	public ArrayList<Float> vertexList;
	/**
	 * Per-vertex direction values, e.g. (0,-0.5,0.5) on the low-y bevel and (cos, sin, 0) on a
	 * round side wall.
	 */
	public ArrayList<Float> texCoordList;

	public float cellSize; // Unscaled size used for the last build

	public GeometryBuilder()
	{
		// Created once and reused; each build clears them instead of allocating new lists.
		vertexList = new ArrayList<>();
		texCoordList = new ArrayList<>();
		// Kept until the first buildGeometry call overwrites it with params.size.
		cellSize = 0.07f;
	}

	/**
	 * Both branches fully replace the list contents and end in uploadBuffers, so a single call
	 * leaves lists and buffers consistent. With clearance the body shrinks to 90% but keeps its
	 * corner at the origin, so the gap appears only on the high x and y sides.
	 */
	public void buildGeometry(RenderParams params)
	{
		// Any cellShape other than 0 takes the round branch.
		if(params.cellShape == 0) // Square body
		{
			// Stored before the clearance scaling, so cellSize stays the unscaled size even when
			// the body is built at 90%.
			cellSize = params.size;
			// Without clearing, each build would append to the previous 180 or 720 floats.
			vertexList.clear();
			texCoordList.clear();
			// clearance scales the whole body to 90%, so size 1 builds at 0.9.
			float bodySize = params.clearance ? cellSize*0.9f : cellSize;
			// Example: bodySize 1 with bevel 10 gives bevelWidth 0.1, inner 0.1, outer 0.9, depth
			// -0.1, back -1. The front face has positive area only when bevel is above 2; at
			// 2, inner equals outer.
			float bevelWidth = bodySize / params.bevel;
			// inner is the front face's inset from the low x and y edges. A bevel of 0 makes
			// bevelWidth infinite under float division (NaN if bodySize is also 0), so the
			// coordinates built from it are not finite.
			float inner = bevelWidth;
			// (bevel-1)*bevelWidth equals bodySize - bevelWidth, so outer is inset one bevelWidth
			// from the high edges, mirroring inner.
			float outer = (params.bevel-1) * bevelWidth;
			float origin = 0f;
			// The bevel drops by the same amount it steps inward, which gives the square body
			// 45-degree slopes.
			float depth = -bevelWidth;
			// full equals bodySize up to float rounding. The bevels end at origin/full and the side
			// walls start at 0/bodySize, so the two meet at the body's outline.
			float full = bevelWidth * params.bevel;
			// The side walls run from depth down to back, so the body is as deep as it is wide.
			float back = -bodySize;
			// Front face
			vertexList.add(inner);
			vertexList.add(inner);
			vertexList.add(0f);
			vertexList.add(inner);
			vertexList.add(outer);
			vertexList.add(0f);
			vertexList.add(outer);
			vertexList.add(inner);
			vertexList.add(0f);
			// One (0,0,1) entry per vertex just added keeps texCoordList in step with vertexList.
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			vertexList.add(outer);
			vertexList.add(outer);
			vertexList.add(0f);
			vertexList.add(outer);
			vertexList.add(inner);
			vertexList.add(0f);
			vertexList.add(inner);
			vertexList.add(outer);
			vertexList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			// Bevel, low y edge
			vertexList.add(origin);
			vertexList.add(origin);
			vertexList.add(depth);
			vertexList.add(inner);
			vertexList.add(inner);
			vertexList.add(0f);
			vertexList.add(outer);
			vertexList.add(inner);
			vertexList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(-0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(-0.5f);
			texCoordList.add(0.5f);
			vertexList.add(full);
			vertexList.add(origin);
			vertexList.add(depth);
			vertexList.add(origin);
			vertexList.add(origin);
			vertexList.add(depth);
			vertexList.add(outer);
			vertexList.add(inner);
			vertexList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(-0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(-0.5f);
			texCoordList.add(0.5f);
			// Bevel, high y edge
			vertexList.add(origin);
			vertexList.add(full);
			vertexList.add(depth);
			vertexList.add(full);
			vertexList.add(full);
			vertexList.add(depth);
			vertexList.add(inner);
			vertexList.add(outer);
			vertexList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			vertexList.add(inner);
			vertexList.add(outer);
			vertexList.add(0f);
			vertexList.add(full);
			vertexList.add(full);
			vertexList.add(depth);
			vertexList.add(outer);
			vertexList.add(outer);
			vertexList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			// Bevel, low x edge
			vertexList.add(origin);
			vertexList.add(origin);
			vertexList.add(depth);
			vertexList.add(origin);
			vertexList.add(full);
			vertexList.add(depth);
			vertexList.add(inner);
			vertexList.add(outer);
			vertexList.add(0f);
			texCoordList.add(-0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(-0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(-0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			vertexList.add(inner);
			vertexList.add(outer);
			vertexList.add(0f);
			vertexList.add(inner);
			vertexList.add(inner);
			vertexList.add(0f);
			vertexList.add(origin);
			vertexList.add(origin);
			vertexList.add(depth);
			texCoordList.add(-0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(-0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(-0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			// Bevel, high x edge
			vertexList.add(full);
			vertexList.add(origin);
			vertexList.add(depth);
			vertexList.add(outer);
			vertexList.add(inner);
			vertexList.add(0f);
			vertexList.add(outer);
			vertexList.add(outer);
			vertexList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			vertexList.add(outer);
			vertexList.add(outer);
			vertexList.add(0f);
			vertexList.add(full);
			vertexList.add(full);
			vertexList.add(depth);
			vertexList.add(full);
			vertexList.add(origin);
			vertexList.add(depth);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			texCoordList.add(0.5f);
			texCoordList.add(0f);
			texCoordList.add(0.5f);
			// Side wall at y = 0
			vertexList.add(0f);
			vertexList.add(0f);
			vertexList.add(depth);
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(depth);
			vertexList.add(0f);
			vertexList.add(0f);
			vertexList.add(back);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(depth);
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(back);
			vertexList.add(0f);
			vertexList.add(0f);
			vertexList.add(back);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			// Side wall at y = size
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(depth);
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(back);
			vertexList.add(bodySize);
			vertexList.add(bodySize);
			vertexList.add(depth);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(bodySize);
			vertexList.add(depth);
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(back);
			vertexList.add(bodySize);
			vertexList.add(bodySize);
			vertexList.add(back);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			// Side wall at x = 0
			vertexList.add(0f);
			vertexList.add(0f);
			vertexList.add(depth);
			vertexList.add(0f);
			vertexList.add(0f);
			vertexList.add(back);
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(depth);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(depth);
			vertexList.add(0f);
			vertexList.add(0f);
			vertexList.add(back);
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(back);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			// Side wall at x = size
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(depth);
			vertexList.add(bodySize);
			vertexList.add(bodySize);
			vertexList.add(depth);
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(back);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(bodySize);
			vertexList.add(depth);
			vertexList.add(bodySize);
			vertexList.add(bodySize);
			vertexList.add(back);
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(back);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			// Back face
			vertexList.add(0f);
			vertexList.add(0f);
			vertexList.add(back);
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(back);
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(back);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			vertexList.add(bodySize);
			vertexList.add(bodySize);
			vertexList.add(back);
			vertexList.add(0f);
			vertexList.add(bodySize);
			vertexList.add(back);
			vertexList.add(bodySize);
			vertexList.add(0f);
			vertexList.add(back);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
			texCoordList.add(0f);
			texCoordList.add(0f);
			texCoordList.add(-1f);
		}
		else // Round body built from 16 slices of 22.5 degrees
		{
			// Clears the lists and records cellSize just as the square branch does, so the lists
			// end up holding only the new body.
			vertexList.clear();
			texCoordList.clear();
			cellSize = params.size;
			float bodySize = params.clearance ? cellSize*0.9f : cellSize;
			float bevelWidth = bodySize / params.bevel;

			// Example: bodySize 1 with bevel 10 gives t 0.5 and r 0.4. The circles are centred
			// at (t, t), so the body spans 0..bodySize like the square one.
			float t = bodySize / 2.0f; // Center and outer radius
			// At bevel 2, r is 0 and the front face collapses to the centre point.
			float r = t - bevelWidth; // Radius of the front face

			// Each pass adds one 22.5-degree wedge of five triangles (one front, two bevel, two
			// wall), which is 45 floats per list. The 16 passes cover 360 degrees.
			for(int i = 0; i < 16; i++)
			{
				// The angles come straight from i, so a2 of slice i equals a1 of slice i+1 and
				// neighbouring wedges share identical edge points.
				double a1 = Math.toRadians(i * 22.5);
				double a2 = Math.toRadians((i + 1) * 22.5);
				float cos1 = (float)Math.cos(a1);
				float cos2 = (float)Math.cos(a2);
				float sin1 = (float)Math.sin(a1);
				float sin2 = (float)Math.sin(a2);
				// Front face slice
				vertexList.add(t);
				vertexList.add(t);
				vertexList.add(0f);
				float innerX1 = r*cos1 + t;
				float innerY1 = r*sin1 + t;
				float innerX2 = r*cos2 + t;
				float innerY2 = r*sin2 + t;
				vertexList.add(innerX2);
				vertexList.add(innerY2);
				vertexList.add(0f);
				vertexList.add(innerX1);
				vertexList.add(innerY1);
				vertexList.add(0f);
				texCoordList.add(0f);
				texCoordList.add(0f);
				texCoordList.add(1f);
				texCoordList.add(0f);
				texCoordList.add(0f);
				texCoordList.add(1f);
				texCoordList.add(0f);
				texCoordList.add(0f);
				texCoordList.add(1f);
				// Bevel from the front face down to the outer ring
				float outerX1 = t*cos1 + t;
				float outerY1 = t*sin1 + t;
				float outerX2 = t*cos2 + t;
				float outerY2 = t*sin2 + t;
				vertexList.add(innerX1);
				vertexList.add(innerY1);
				vertexList.add(0f);
				vertexList.add(outerX2);
				vertexList.add(outerY2);
				float depth = -bevelWidth;
				vertexList.add(depth);
				vertexList.add(outerX1);
				vertexList.add(outerY1);
				vertexList.add(depth);
				// The bevel direction is half the radial unit vector plus 0.5 in z. At angle 0 it
				// is (0.5,0,0.5), the same as the square's high-x bevel.
				float bevelX1 = cos1 * 0.5f;
				texCoordList.add(bevelX1);
				float bevelY1 = sin1 * 0.5f;
				texCoordList.add(bevelY1);
				texCoordList.add(0.5f);
				float bevelX2 = cos2 * 0.5f;
				texCoordList.add(bevelX2);
				float bevelY2 = sin2 * 0.5f;
				texCoordList.add(bevelY2);
				texCoordList.add(0.5f);
				texCoordList.add(bevelX1);
				texCoordList.add(bevelY1);
				texCoordList.add(0.5f);
				// The second triangle completes the quad inner1, inner2, outer2, outer1. Each
				// vertex takes the direction of the angle whose edge it lies on.
				vertexList.add(innerX1);
				vertexList.add(innerY1);
				vertexList.add(0f);
				vertexList.add(innerX2);
				vertexList.add(innerY2);
				vertexList.add(0f);
				vertexList.add(outerX2);
				vertexList.add(outerY2);
				vertexList.add(depth);
				texCoordList.add(bevelX1);
				texCoordList.add(bevelY1);
				texCoordList.add(0.5f);
				texCoordList.add(bevelX2);
				texCoordList.add(bevelY2);
				texCoordList.add(0.5f);
				texCoordList.add(bevelX2);
				texCoordList.add(bevelY2);
				texCoordList.add(0.5f);
				// Side wall down to the back
				vertexList.add(outerX1);
				vertexList.add(outerY1);
				vertexList.add(depth);
				vertexList.add(outerX2);
				vertexList.add(outerY2);
				vertexList.add(depth);
				vertexList.add(outerX2);
				vertexList.add(outerY2);
				float back = -bodySize;
				vertexList.add(back);
				texCoordList.add(cos1);
				texCoordList.add(sin1);
				texCoordList.add(0f);
				texCoordList.add(cos2);
				texCoordList.add(sin2);
				texCoordList.add(0f);
				texCoordList.add(cos2);
				texCoordList.add(sin2);
				texCoordList.add(0f);
				vertexList.add(outerX1);
				vertexList.add(outerY1);
				vertexList.add(depth);
				vertexList.add(outerX2);
				vertexList.add(outerY2);
				vertexList.add(back);
				vertexList.add(outerX1);
				vertexList.add(outerY1);
				vertexList.add(back);
				texCoordList.add(cos1);
				texCoordList.add(sin1);
				texCoordList.add(0f);
				texCoordList.add(cos2);
				texCoordList.add(sin2);
				texCoordList.add(0f);
				texCoordList.add(cos1);
				texCoordList.add(sin1);
				texCoordList.add(0f);
			}
		}
		// Runs for both shapes, so the buffers match the lists as soon as a build returns.
		uploadBuffers();
	}

	/**
	 * Can also be called on its own after the public lists have been edited directly. It allocates
	 * new buffers on every call, and an empty list yields a zero-capacity buffer.
	 */
	public void uploadBuffers()
	{
		// Four bytes per float. allocateDirect places the data outside the Java heap.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexList.size() * 4); 
		// Must run before asFloatBuffer, because the float view takes the byte order the byte
		// buffer has at that moment.
		vbb.order(ByteOrder.nativeOrder());
		vertexBuffer = vbb.asFloatBuffer();
		// Each put advances the position by one. Afterwards the position is reset to 0 so that
		// readers start at the first float.
		for(int i = 0; i < vertexList.size(); i++)
		{
		    vertexBuffer.put(vertexList.get(i));
		}
		((Buffer) vertexBuffer).position(0);

		// Same steps for the direction list; its size matches vertexList's whenever both lists
		// were filled in step.
		ByteBuffer nbb = ByteBuffer.allocateDirect(texCoordList.size() * 4); 
		nbb.order(ByteOrder.nativeOrder());
		normalBuffer = nbb.asFloatBuffer();
		for(int i = 0; i < texCoordList.size(); i++)
		{
			normalBuffer.put(texCoordList.get(i));
		}
		((Buffer) normalBuffer).position(0);
	}
}
