package com.quadanor.market;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource ids that the decompiled code passed as numbers keep those values: each must still name its resource in the R that aapt makes. */
@RunWith(RobolectricTestRunner.class)
public class PinnedIdsTest {
    @Test
    public void everyPinnedLiteralNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // Each public.xml entry gives its type, its name and its id in hex.
        Matcher m = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x(\\w+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8"));
        int count = 0;
        while (m.find()) {
            // The hex is parsed as a long and then cast, because Integer.parseInt rejects values
            // above 0x7fffffff.
            int id = (int) Long.parseLong(m.group(3), 16);
            assertEquals(m.group(1) + "/" + m.group(2), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
            count++;
        }
        // A fixed count keeps the loop from passing with nothing checked if the pattern stops
        // matching the file.
        assertEquals(127, count);
    }
}
