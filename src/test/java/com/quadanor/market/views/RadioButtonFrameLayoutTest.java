package com.quadanor.market.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadioButtonFrameLayoutTest {
    @Test
    public void checkLeavesExactlyOneChildVisible() {
        RadioButtonFrameLayout frame = new RadioButtonFrameLayout(RuntimeEnvironment.getApplication(), null);
        for (int id = 1; id <= 3; id++) {
            View child = new View(frame.getContext());
            child.setId(id);
            frame.addView(child);
        }
        // Checking 3 after 2 hides 2 again; child 1, never checked, is hidden too.
        frame.check(2);
        frame.check(3);
        assertEquals(View.GONE, frame.getChildAt(0).getVisibility());
        assertEquals(View.GONE, frame.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(2).getVisibility());
    }
}
