/*
 * Entry screen that either shows a swipeable intro or goes straight to MarketActivity. onCreate
 * creates the database singleton, starts WebService, wipes the "auto_update" preferences and,
 * through checkFirstLaunch, loads the bundled app list from a raw resource into apps. On API
 * levels below 11, or when the "FIRST" flag in the "settings" preferences is false, it starts
 * MarketActivity and finishes itself. Otherwise it fills the ViewPager with LaunchPagerAdapter,
 * ties the gradient background and three arrow images to it, and stays on this screen.
 */
package com.quadanor.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.download.services.WebService;
import com.quadanor.market.database.DatabaseManager2;
import com.quadanor.market.member.AppInfo;
import com.quadanor.market.views.GradientColorBg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends Activity {
    ViewPager viewPager;
    Context context;
    GradientColorBg gradientBg;
    SharedPreferences settings;
    String recodePath;

    /**
     * Bundled AppInfo entries; checkFirstLaunch appends to this list, so each call adds the whole
     * resource again.
     */
    ArrayList apps = new ArrayList();

    View.OnClickListener enterClickListener = new EnterMarketListener(this);

    /**
     * Reads R.raw.first line by line and joins the lines with no separator, so line breaks vanish,
     * which does not matter for JSON; returns null if reading throws.
     */
    private String readRawResource() {
        String str = "";
        InputStream in = getResources().openRawResource(R.raw.first);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            while (true) {
                String readLine = reader.readLine();
                if (readLine == null) {
                    break;
                }
                str = str + readLine;
            }
        } catch (IOException e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    /**
     * Expects a JSON array of objects that each carry string fields "id", "type" and
     * "packagename"; for example [{"id":"7","type":"1","packagename":"a.b"}] yields one AppInfo.
     * On a JSON error it returns the entries parsed so far, or null when the text is not an array
     * at all.
     */
    private static ArrayList parseAppList(String str) {
        ArrayList arrayList = null;
        try {
            JSONArray jSONArray = new JSONArray(str);
            arrayList = new ArrayList();
            int i = 0;
            while (i < jSONArray.length()) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                String string = jSONObject.getString("id");
                AppInfo appInfo = new AppInfo();
                appInfo.id = string;
                appInfo.type = jSONObject.getString("type");
                appInfo.packageName = jSONObject.getString("packagename");
                arrayList.add(appInfo);
                i++;
            }
            return arrayList;
        } catch (JSONException e) {
            e.printStackTrace();
            return arrayList;
        }
    }

    /**
     * Loads the bundled list; if it is non-empty and "_isLunch" is set in "lunch_task", compares
     * the stored "_package" with the first entry's package. The method returns false on every
     * path, and both callers ignore the result, so in practice its effect is filling apps.
     */
    private boolean checkFirstLaunch() {
        this.apps.addAll(parseAppList(readRawResource()));
        if (!this.apps.isEmpty()) {
            boolean z = getSharedPreferences("lunch_task", 0).getBoolean("_isLunch", false);
            if (z) {
                AppInfo first = (AppInfo) this.apps.get(0);
                z = getSharedPreferences("packageName", 0).getString("_package", "").equals(first.packageName);
            }
        }
        return false;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Starts true and is cleared below API 11, where the intro pager is never shown.
        boolean extendedLaunchTheme = true;
        super.onCreate(savedInstanceState);
        this.context = this;
        if (Build.VERSION.SDK_INT < 11) {
            extendedLaunchTheme = false;
        }
        // Called only so the database singleton exists before anything else touches it.
        DatabaseManager2.getInstance(this);
        // Builds <external storage>/Android/databases//<package>/db/recode.ini; the extra
        // separator after "databases/" produces the double slash.
        this.recodePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/databases/" + File.separator + getPackageName() + "/db/recode.ini";
        context.startService(new Intent(this.context, WebService.class));

        // Clear stored auto update info
        SharedPreferences.Editor editor1 = context.getSharedPreferences("auto_update", 0).edit();
        // commit writes synchronously, so the cleared update state is on disk before any later
        // screen reads it.
        editor1.clear();
        editor1.commit();

        // Old platforms skip the layout entirely; finish() removes this screen so Back does not
        // return to it.
        if (!extendedLaunchTheme) {
            checkFirstLaunch();
            this.context.startActivity(new Intent(this.context, MarketActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.launch_main);
        this.settings = this.context.getSharedPreferences("settings", 0);
        checkFirstLaunch();
        // Defaults to true, so a fresh install sees the intro; nothing in this class writes the
        // flag back.
        if (this.settings.getBoolean("FIRST", true)) {
            this.viewPager = (ViewPager) findViewById(R.id.viewpager);
            // Keeps three pages on each side alive so swiping back and forth does not rebuild
            // them.
            this.viewPager.setOffscreenPageLimit(3);
            this.viewPager.setAdapter(new LaunchPagerAdapter(this));
            this.gradientBg = (GradientColorBg) findViewById(R.id.gradient_color);
            // The gradient background follows pager scrolling together with the three arrow
            // images.
            this.gradientBg.attachPager(this.viewPager, (ImageView) findViewById(R.id.launch_arrow1), (ImageView) findViewById(R.id.launch_arrow2), (ImageView) findViewById(R.id.launch_arrow3));
            return;
        }
        // Later launches go straight to the market, and finish() keeps this screen off the back
        // stack.
        this.context.startActivity(new Intent(this.context, MarketActivity.class));
        finish();
    }
}
