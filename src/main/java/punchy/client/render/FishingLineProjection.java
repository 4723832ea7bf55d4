/*
 * Helpers for FishingLineAttachment: spriteTip picks the farthest up-and-right vertex of the rod
 * quads, projectTip maps it into clip space with the hand matrices, and unprojectTip maps that
 * clip point back through the inverse of the world matrices. Clip space is the shared frame that
 * links the two projections.
 */
package punchy.client.render;

import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

// Locates the fishing rod sprite tip and moves it between hand clip space and camera-relative world space.
public final class FishingLineProjection {
    private FishingLineProjection() {}

    public static Vector3f spriteTip(List<int[]> quads) {
        float highest = Float.NEGATIVE_INFINITY;
        Vector3f sum = new Vector3f();
        int count = 0;

        for (int[] vertices : quads) {
            // Each array must hold four vertices of equal stride with at least x, y and z each;
            // other arrays are skipped. Example: length 12 gives stride 3, and length 32 gives
            // stride 8.
            if (vertices == null || vertices.length % 4 != 0 || vertices.length / 4 < 3) continue;
            int stride = vertices.length / 4;
            for (int vertex = 0; vertex < 4; vertex++) {
                int offset = vertex * stride;
                float x = Float.intBitsToFloat(vertices[offset]);
                float y = Float.intBitsToFloat(vertices[offset + 1]);
                float z = Float.intBitsToFloat(vertices[offset + 2]);
                if (!Float.isFinite(x) || !Float.isFinite(y) || !Float.isFinite(z)) continue;
                // The tip is the vertex with the largest x + y, and vertices within 1e-5 of the
                // best score are averaged. Example: (1,2,0) and (2,1,0.5) both score 3, giving
                // (1.5,1.5,0.25).
                float score = x + y;
                if (score > highest + 1.0E-5F) {
                    highest = score;
                    sum.set(x, y, z);
                    count = 1;
                } else if (Math.abs(score - highest) <= 1.0E-5F) {
                    sum.add(x, y, z);
                    count++;
                }
            }
        }
        // Returns null when no usable vertex was found.
        return count == 0 ? null : sum.div(count);
    }

    public static Vector3f projectTip(Matrix4f modelToView, Matrix4f handProjection, Vector3f tip) {
        // transformProject divides by w, so a non-finite result, such as one caused by a zero w,
        // is rejected as null.
        Vector3f clip = new Matrix4f(handProjection).mul(modelToView).transformProject(tip, new Vector3f());
        return clip.isFinite() ? clip : null;
    }

    // Inverts projection * view to map a clip-space point back to a camera-relative position.
    public static Vector3f unprojectTip(Matrix4f worldView, Matrix4f worldProjection, Vector3f clip) {
        Matrix4f viewProjection = new Matrix4f(worldProjection).mul(worldView);
        // A near-singular matrix is rejected before it is inverted.
        if (Math.abs(viewProjection.determinant()) < 1.0E-8F) return null;
        Vector3f relative = viewProjection.invert().transformProject(clip, new Vector3f());
        return relative.isFinite() ? relative : null;
    }
}
