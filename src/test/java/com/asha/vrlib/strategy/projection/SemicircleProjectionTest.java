/*
 * Checks how the director built by SemicircleProjection's own factory reacts to viewport changes:
 * the vertical scale stays fixed while the horizontal scale follows the aspect ratio.
 */
package com.asha.vrlib.strategy.projection;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import com.asha.vrlib.MD360Director;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SemicircleProjectionTest {

    @Test
    public void directorKeepsAFixedHeightAndWidensWithTheViewport() {
        MD360Director director = new SemicircleProjection(new RectF(0, 0, 1024, 1024), 180f, false)
                .hijackDirectorFactory().createDirector(0);
        director.setViewport(1000, 1000);
        float[] square = director.getProjectionMatrix().clone();
        director.setViewport(2000, 1000);
        float[] wide = director.getProjectionMatrix();

        // Widening the viewport from 1000x1000 to 2000x1000 halves element 0 from 2 to 1, while
        // element 5 stays at 2.
        assertEquals(2f, square[0], 1e-6f);
        assertEquals(2f, square[5], 1e-6f);
        assertEquals(1f, wide[0], 1e-6f);
        assertEquals(2f, wide[5], 1e-6f);
        // In the standard column-major frustum layout, -(f+n)/(f-n) and -2fn/(f-n) give these two
        // values for a near plane of 1 and a far plane of 500.
        assertEquals(-501f / 499f, wide[10], 1e-6f);
        assertEquals(-1000f / 499f, wide[14], 1e-6f);
    }
}
