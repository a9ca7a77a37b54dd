package com.quadanor.market.util;

import static org.junit.Assert.assertEquals;

import com.quadanor.market.member.InstalledApp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinyinNameComparatorTest {
    @Test
    public void ordersChineseAndLatinNamesByFirstLetter() {
        List<InstalledApp> apps = new ArrayList<InstalledApp>();
        for (String name : new String[] {"Zoo", "微信", "apple", "百度"}) {
            InstalledApp app = new InstalledApp();
            app.name = name;
            apps.add(app);
        }
        Collections.sort(apps, new PinyinNameComparator());
        String order = "";
        for (InstalledApp app : apps) {
            order += app.name + " ";
        }
        // Case does not matter (apple before Zoo), and Chinese names sort by pinyin initial: 百度 as
        // b, 微信 as w.
        assertEquals("apple 百度 微信 Zoo ", order);
    }
}
