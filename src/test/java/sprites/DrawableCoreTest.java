/*
 * Frames are numbered across a row, then down: a 128 px sheet of 32 px frames holds four per row,
 * so frame 5 is at (32, 32).
 */
package sprites;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class DrawableCoreTest
{
    @Test
    void framesAreCountedRowByRow()
    {
        DrawableCore core = new DrawableCore();
        core.setProps(128, 64, 32, 32);

        assertArrayEquals(new int[]{96, 0}, core.getCoords(3));
        assertArrayEquals(new int[]{32, 32}, core.getCoords(5));
    }
}
