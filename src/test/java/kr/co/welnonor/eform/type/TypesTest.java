/*
 * Checks the value types for measures and colors. It covers DeciMillimeter rounding and
 * remainders, Margin sums, the float forms of Size and Location, and what ImageData clears. It
 * also checks how Color packs into an Android ARGB int, and its cloning and comparison.
 */
package kr.co.welnonor.eform.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TypesTest {

    @Test
    public void deciMillimetersRoundAndAdd() {
        DeciMillimeter precise = new DeciMillimeter(12, 12.4f, 124);
        // The remainder is the float value minus its integer part: 12.4 - 12 = 0.4.
        assertEquals(0.4f, precise.getRestValue(), 1e-5f);
        assertEquals(12, precise.getIntValue());
        // Halves round up: 12.5 gives 13, but -12.5 gives -12.
        assertEquals(13, new DeciMillimeter(12.5f).getIntValue());
        assertEquals(-12, new DeciMillimeter(-12.5f).getIntValue());

        Margin margin = new Margin(10, 100, 150, 20.5f);
        // Horizontal adds the second and third numbers (100 + 150 = 250); vertical adds the first
        // and fourth (10 + 20.5 = 30.5).
        assertEquals(250f, margin.getHorizontal().getValue(), 0f);
        assertEquals(30.5f, margin.getVertical().getValue(), 0f);
        assertEquals(0f, margin.getVertical().getRestValue(), 0f);

        // the float forms wrap each number with no remainder; ImageData's sizes are pixels
        assertEquals(297f, new Size(210, 297).getHeight().getValue(), 0f);
        assertEquals(15f, new Location(15, 25).getX().getValue(), 0f);
        ImageData image = new ImageData(new int[] {1, 2}, 640, 480);
        image.setOffsetX(3);
        assertEquals(640f, image.getSize().getWidth().getValue(), 0f);
        assertNull(image.getImageByte());
        // clearImageData drops the pixels and the size but keeps the offsets.
        image.clearImageData();
        assertNull(image.getImagePixels());
        assertNull(image.getSize());
        assertEquals(3, image.getOffsetX());
    }

    @Test
    public void colorsPackAsAndroidArgb() {
        // The arguments are alpha, red, green and blue, packed from the high byte to the low; the
        // no-argument Color is opaque black.
        assertEquals(0xFFFF0000, new Color(255, 255, 0, 0).getAndroidColorARGB());
        assertEquals(0x80123456, new Color(0x80, 0x12, 0x34, 0x56).getAndroidColorARGB());
        assertEquals(0xFF000000, new Color().getAndroidColorARGB());

        Color red = new Color(255, 255, 0, 0);
        Color copy = red.clone();
        assertTrue(Color.equals(red, copy));
        // The clone is a separate object, so changing its green leaves the original as it was, and
        // the two no longer compare equal.
        copy.setGreen(1);
        assertFalse(Color.equals(red, copy));
    }
}
