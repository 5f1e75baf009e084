/*
 * Checks that createColorStateList gives its fourth argument for the activated state and its first
 * for a window-focused-only state, with plain ints standing as colors.
 */
package com.fennovel.hddteacher.tools.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {
    @Test
    public void activatedViewsTakeTheActivatedColor() {
        ColorStateList colors = ViewUtil.createColorStateList(1, 2, 3, 4);
        assertEquals(4, colors.getColorForState(new int[]{android.R.attr.state_activated}, 0));
        assertEquals(1, colors.getColorForState(new int[]{android.R.attr.state_window_focused}, 0));
    }
}
