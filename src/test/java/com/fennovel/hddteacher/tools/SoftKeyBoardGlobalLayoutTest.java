/*
 * Checks SoftKeyBoardGlobalLayout against the window's visible frame. The content view overrides
 * getWindowVisibleDisplayFrame so the test sets the visible bottom itself, then dispatches global
 * layouts by hand. A drop to half the root height must size the content to that height and hide
 * both views. A return to full height must restore the first height and show the space again.
 */
package com.fennovel.hddteacher.tools;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import com.fennovel.hddteacher.AppTestCase;
import com.fennovel.hddteacher.pages.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SoftKeyBoardGlobalLayoutTest extends AppTestCase {
    @Test
    public void keyboardShrinksContentAndHidesViewsThenRestores() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] visibleBottom = {0};
        FrameLayout content = new FrameLayout(main) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                // The frame always spans the root's width; only its bottom moves, which is all the
                // keyboard checks need.
                outRect.set(0, 0, getRootView().getWidth(), visibleBottom[0]);
            }
        };
        View hideable = new View(main);
        Space space = new Space(main);
        content.addView(hideable);
        content.addView(space);
        main.setContentView(content);
        // Lets layout run so the root and content heights are real before they are read.
        idleFor(100);
        int rootHeight = content.getRootView().getHeight();
        int firstHeight = content.getHeight();
        // Starts with the whole root visible, before the helper is created and sees its first
        // layout.
        visibleBottom[0] = rootHeight;
        SoftKeyBoardGlobalLayout layout = new SoftKeyBoardGlobalLayout(main, hideable, space);

        content.getViewTreeObserver().dispatchOnGlobalLayout();
        visibleBottom[0] = rootHeight * 8 / 10; // a fifth of the root hidden is not enough
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, hideable.getVisibility());
        // Half the root hidden must count as the keyboard showing.
        visibleBottom[0] = rootHeight / 2;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(rootHeight / 2, content.getLayoutParams().height);
        assertEquals(View.GONE, hideable.getVisibility());
        assertEquals(View.GONE, space.getVisibility());
        visibleBottom[0] = rootHeight;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(firstHeight, content.getLayoutParams().height);
        assertEquals(View.VISIBLE, space.getVisibility());
        assertEquals(false, layout.keyboardShown);
    }
}
