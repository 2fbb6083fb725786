/*
 * Checks that an array holds exactly 16 floats, else throws, then passes it to
 * Matrices.setIdentity and returns that same array.
 */
package matrix;

import math.Matrices;

public final class MatrixUtils {
    private static final void checkLength(float[] values) {
        if (values.length != 16) {
            throw new RuntimeException("Need a 16 values matrix.");
        }
    }

    public static final float[] makeIdentity(float[] matrix) {
        checkLength(matrix);
        Matrices.setIdentity(matrix);

        return matrix;
    }
}
