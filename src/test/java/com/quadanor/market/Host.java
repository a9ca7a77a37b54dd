package com.quadanor.market;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric, for the start harness and the tests: it starts the
 * stand-in market server, starts every activity and service the app asks for the way Android would, runs the
 * main looper while the app's background work finishes, and reads or taps what the front screen shows.
 */
public final class Host {
    public static final List<Activity> activities = new ArrayList<Activity>();
    public static final Map<Class<?>, ServiceController<?>> services = new HashMap<Class<?>, ServiceController<?>>();
    /** Intents for activities of other apps (the package installer, ...), which the harness does not start. */
    public static final List<Intent> outside = new ArrayList<Intent>();
    /** Each activity the harness started, with the activity in front when it was asked for. */
    private static final Map<Activity, Activity> callers = new HashMap<Activity, Activity>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package on the device: its APK file of the given size, its label, version and package stats. */
    public static void install(String pkg, String label, int versionCode, int size) throws java.io.IOException {
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = pkg;
        p.versionCode = versionCode;
        // The version name follows the code: code 3 gives "1.3".
        p.versionName = "1." + versionCode;
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        p.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_INSTALLED;
        java.io.File apk = new java.io.File(app().getCacheDir(), pkg + ".apk");
        // Only the length is set, so the file has the given size without any content being
        // written.
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(apk, "rw")) {
            f.setLength(size);
        }
        p.applicationInfo.sourceDir = p.applicationInfo.publicSourceDir = apk.getPath();
        android.content.pm.PackageStats stats = new android.content.pm.PackageStats(pkg);
        // The package stats report the same size as the APK file.
        stats.codeSize = size;
        shadowOf(app().getPackageManager()).addPackage(p, stats);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new android.graphics.drawable.ColorDrawable());
    }

    /** Starts the stand-in server; the app's database is this test's own, not the last test's. */
    public static void startServer() {
        // Dropping the database singleton makes its next use open it anew.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.quadanor.market.database.DatabaseManager2.class, "instance", null);
        market.MarketServer.start();
    }

    public static void stopServer() {
        market.MarketServer.stop();
        for (ServiceController<?> c : services.values()) {
            c.destroy(); // the app's services end with the test (the web service frees its port)
        }
        services.clear();
        outside.clear();
        for (com.quadanor.market.database.DownloadInfo d : MyApplication.getInstance().getDownloads().values()) {
            new java.io.File(com.quadanor.market.ctrl.MarketHelper.APP_DIR_PATH + d.name + ".apk").delete(); // left to no later test
        }
        // Dropped again, so the next test does not inherit this one's database.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.quadanor.market.database.DatabaseManager2.class, "instance", null);
    }

    /** Starts the activity as the launcher would, then everything it starts in turn. */
    public static Activity launch(Class<? extends Activity> cls, Intent intent) {
        open(cls, intent);
        return settle();
    }

    /** Starts the activity as the launcher would; what it scheduled waits for the looper. */
    public static Activity open(Class<? extends Activity> cls, Intent intent) {
        // 1 GB free on external storage, as a device has (Robolectric's reports none)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's SD card
        // setup() runs create, start, post-create, resume and visible, as a launch does.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        activities.add(a);
        return a;
    }

    /**
     * Runs the main looper, its clock going on in steps, while the app's background threads work, and starts what
     * the app asked for; stops once a second has passed with nothing new. Answers the front activity.
     */
    public static Activity settle() {
        long quietSince = System.currentTimeMillis();
        // Gives up after 20 s in all, even if the app stays busy.
        long end = quietSince + 20000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1000) {
            // Read before idling, so work already queued counts as activity too.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // Moves the looper clock 50 ms on and runs whatever falls due, so delayed posts run
            // without a real wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The single | runs deliverResults even when something was started.
            if (startPending() | deliverResults() || busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                // Real time for the app's background threads to progress between steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return front();
    }

    public static Activity front() {
        // The newest activity that is neither finishing nor destroyed. Null when none is left.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean startPending() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class cls = resolve(intent, false);
            // Services that do not resolve to a class of this app are dropped silently.
            if (cls == null) {
                continue;
            }
            ServiceController c = services.get(cls);
            // One controller per service class. A repeated start reuses it, so onCreate runs only
            // once.
            if (c == null) {
                c = Robolectric.buildService(cls, intent).create();
                services.put(cls, c);
            } else {
                c.withIntent(intent);
            }
            c.startCommand(0, services.size());
            started = true;
        }
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            Class cls = resolve(intent, true);
            // Anything that is not an activity of this app is recorded in outside and not started.
            if (cls == null || !Activity.class.isAssignableFrom(cls)) {
                System.out.println("(not started here: " + intent + ")");
                outside.add(intent);
                continue;
            }
            // The caller is taken before the new activity joins the list.
            Activity caller = front();
            Activity a = (Activity) Robolectric.buildActivity(cls, intent).setup().get();
            activities.add(a);
            callers.put(a, caller);
            started = true;
        }
        return started;
    }

    /** Hands the result a finished activity set back to the activity that asked for it, as Android would. */
    private static boolean deliverResults() {
        boolean delivered = false;
        // Iterates over a copy, since entries are removed along the way.
        for (Activity a : new ArrayList<Activity>(callers.keySet())) {
            // An entry is removed once its activity finishes, whether or not a result goes back.
            Activity caller = a.isFinishing() ? callers.remove(a) : null;
            // RESULT_CANCELED is not delivered.
            if (caller != null && shadowOf(a).getResultCode() != Activity.RESULT_CANCELED) {
                shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                delivered = true;
            }
        }
        return delivered;
    }

    private static Class<?> resolve(Intent intent, boolean activity) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            // Implicit intents are resolved through the package manager, then looked up as a class
            // of this app's package.
            ResolveInfo ri = activity ? app().getPackageManager().resolveActivity(intent, 0)
                    : app().getPackageManager().resolveService(intent, 0);
            if (ri == null) {
                return null;
            }
            String name = activity ? ri.activityInfo.name : ri.serviceInfo.name;
            cn = new ComponentName(app().getPackageName(), name);
        }
        // Components of other packages, such as the package installer, are never loaded here.
        if (!cn.getPackageName().equals(app().getPackageName())) {
            return null;
        }
        try {
            return Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Every visible text of the activity, one line each with its view id's name. */
    public static String screen(Activity a) {
        StringBuilder sb = new StringBuilder("== " + a.getClass().getName() + "\n");
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // A hidden or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(idName(v)).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }

    private static String idName(View v) {
        try {
            // Ids with no resource name, such as generated ones, show as # followed by their hex
            // value.
            return v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }

    /** The first visible view whose id name or text is the given word. */
    public static View find(View v, String word) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs the full text or id name, not a part of it. The search is depth first, so the
        // first match in child order wins.
        if (word.equals(idName(v)) || (v instanceof TextView && word.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a view as a finger would: a list row through its list, anything else by its click listener. */
    public static Activity tap(String word) {
        Activity a = front();
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // A showing popup is searched first, since it lies over the activity.
        View v = popup != null && popup.isShowing() ? find(popup.getContentView(), word) : null;
        v = v != null ? v : find(a.getWindow().getDecorView(), word);
        if (v == null) {
            throw new IllegalArgumentException("nothing shows '" + word + "' on " + a.getClass().getSimpleName());
        }
        // Walks up until something has a click listener. A list row met first, with no listener on
        // it or on the view, is clicked through its list, so the item listener runs.
        for (View row = v; row.getParent() instanceof View && !row.hasOnClickListeners(); row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView && !row.hasOnClickListeners() && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return settle();
            }
        }
        // With no listener anywhere up the tree, the view itself gets the click.
        View target = v;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : v).performClick();
        return settle();
    }

    private static EditText edit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // Depth first into groups, answering the first EditText found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    public static Activity type(String word, String text) {
        View v = find(front().getWindow().getDecorView(), word);
        // Finds the view by word, then the first EditText inside it. setText fires the app's text
        // watchers.
        edit(v).setText(text);
        return settle();
    }
}
