package com.cc.meeting;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.ContactsProvider;
import standin.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would play it under Robolectric: runs the main looper with the app's
 * timers and threads, starts the activities and services the app asks for, ends finished
 * activities, records the Intents that leave the app, and saves screens as PNGs.
 */
public class Host extends ExternalResource {
    /** Static state of the app's process, gone when Android ends the process; cleared after each test. */
    private static final String[][] PROCESS_STATE = {
            {"com.cc.meeting.db.DbOperator", "operator"},
            {"com.cc.meeting.cache.AccountManager", "instance", "prefEvent"},
            {"com.cc.meeting.cache.AppCacheManager", "instance", "preferences"},
            {"com.cc.meeting.event.MeetRoomEvent", "instance"},
            {"com.cc.meeting.event.SelectedEvent", "instance"},
            {"com.cc.meeting.event.TimeStampTableEvent", "instance"},
            {"com.cc.meeting.event.LoginResponseEvent", "instance"},
            {"com.cc.meeting.event.LogEvent", "instance"},
            {"com.cc.meeting.net.retrofit.RxRequestManager", "instance"},
            {"de.greenrobot.event.EventBus", "defaultInstance"}};
    /**
     * One server for the JVM; tests that change its data or throttle put them back.
     */
    private static Server server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    public final List<Intent> external = new ArrayList<>();
    /** For an activity started for a result: the one that asked, and its request code. */
    private final Map<Activity, Object[]> resultTo = new LinkedHashMap<>();

    /** The stand-in server, started once for the JVM. */
    public static synchronized Server server() throws Exception {
        if (server == null) {
            server = Server.start();
        }
        return server;
    }

    @Override
    protected void before() throws Exception {
        server();
        // Robolectric resets providers between tests, so the contacts provider is registered again
        // for each one.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    }

    /** Ends what the test started, as the end of the app's process would. */
    @Override
    protected void after() {
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        for (ActivityController<? extends Activity> controller : activities) {
            // Controllers come from setup(), so they are resumed and can run the full pause, stop,
            // destroy sequence.
            controller.pause().stop().destroy();
        }
        try {
            for (String[] state : PROCESS_STATE) {
                // Index 0 names the class; each later entry is one of its static fields.
                for (int i = 1; i < state.length; i++) {
                    Field field = Class.forName(state[0]).getDeclaredField(state[i]);
                    field.setAccessible(true);
                    // Set to null so the next test builds these singletons again; a renamed field
                    // fails every test here.
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        return controller.get();
    }

    /** Runs the app for the given time: its looper, timers and threads, and what it starts. */
    public void run(long millis) {
        // Steps of 20 ms with both ends included: run(100) takes 6 steps, about 120 ms.
        for (long t = 0; t <= millis; t += 20) {
            step();
        }
    }

    /** Runs the app until the condition holds, for at most ten seconds. */
    public boolean until(Callable<Boolean> condition) throws Exception {
        // 500 steps of 20 ms give ten seconds of looper time, and about as much real time from the
        // sleep in each step.
        for (int i = 0; i < 500; i++) {
            step();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).get().isFinishing()) {
                return activities.get(i).get();
            }
        }
        return null;
    }

    private void step() {
        // The looper clock moves 20 ms while the real sleep lets the app's own threads move on as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            Class<? extends Activity> cls = appClass(intent.getComponent(), Activity.class);
            // Permission requests are dropped before callerFor, so they never take a pending
            // for-result entry.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                continue;
            }
            // Read before start() below, because starting the new activity changes what top()
            // returns.
            Object[] caller = callerFor(intent);
            // Intents with no class in the app leave it, such as a browser or a dial; tests read
            // them from external.
            if (cls == null) {
                external.add(intent);
            } else if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK))
                    == (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK)) {
                // Both flags together replace the whole task: every activity finishes, and step()
                // destroys them on the next pass.
                for (ActivityController<? extends Activity> controller : activities) {
                    controller.get().finish();
                }
                start(cls, intent);
            } else {
                Activity started = start(cls, intent);
                if (caller != null) {
                    resultTo.put(started, caller);
                }
            }
        }
        for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
            // Keyed by class name: a second start reaches the running service's onStartCommand
            // instead of creating another.
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            if (controller == null) {
                controller = Robolectric.buildService(appClass(intent.getComponent(), Service.class), intent).create();
                services.put(intent.getComponent().getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        for (Intent intent; (intent = shadow.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
            if (controller != null) {
                controller.destroy();
            }
        }
        // Iterates a copy because finished activities are removed from the list inside the loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (controller.get().isFinishing()) {
                activities.remove(controller);
                controller.pause().stop().destroy();
                Object[] caller = resultTo.remove(controller.get());
                if (caller != null) {
                    // The result reaches the caller only after the finished activity has been
                    // destroyed, in the order Android uses.
                    shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[1],
                            shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                }
            }
        }
    }

    /** The activity on top, which started this intent, with its request code if it asked for a result. */
    private Object[] callerFor(Intent intent) {
        Activity top = top();
        // Peeked first, and only taken when it matches, so an unrelated start leaves a pending
        // for-result request in place.
        ShadowActivity.IntentForResult asked = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
        // filterEquals compares action, data, type, component and categories, not extras.
        if (asked != null && asked.intent.filterEquals(intent)) {
            shadowOf(top).getNextStartedActivityForResult();
            return new Object[]{top, asked.requestCode};
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> appClass(ComponentName component, Class<T> type) {
        if (component == null) {
            return null;
        }
        try {
            return (Class<? extends T>) Class.forName(component.getClassName()).asSubclass(type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Lays the activity's window out on the screen, as a frame would. */
    public static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // EXACTLY at the display size gives the views real sizes, which hit testing and drawing
        // need.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        return root;
    }

    /** Taps the row at this position of a RecyclerView. */
    public static void tapRow(Activity activity, RecyclerView list, int position) {
        layout(activity);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // twice, as frames follow one another: a view may set its look while it draws
        root.draw(new Canvas(bitmap));
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // A relative path, so the PNGs land under the working directory of the test run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
