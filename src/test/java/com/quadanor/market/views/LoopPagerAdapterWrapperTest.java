package com.quadanor.market.views;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoopPagerAdapterWrapperTest {
    @Test
    public void edgePagesShowTheOtherEnd() {
        LoopPagerAdapterWrapper loop = new LoopPagerAdapterWrapper(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Three real pages plus a copy of each end page on the other side.
        assertEquals(5, loop.getCount());
        // Position 0 shows the last real page and 4 the first.
        assertEquals(2, loop.toRealPosition(0));
        assertEquals(0, loop.toRealPosition(1));
        assertEquals(2, loop.toRealPosition(3));
        assertEquals(0, loop.toRealPosition(4));
        // Adds 1 to skip the leading copy.
        assertEquals(1, LoopPagerAdapterWrapper.toInnerPosition(0));
        assertEquals(3, LoopPagerAdapterWrapper.toInnerPosition(2));
    }
}
