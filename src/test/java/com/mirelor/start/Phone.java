package com.mirelor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the phone does for the app: one task of activities (started in start order, with the
 * intent flags and manifest launch modes applied, results handed back to the caller), implicit
 * intents resolved through the manifest, services started, toasts shown. A request for a result
 * that nothing in the app answers (gallery, camera, crop) waits for the user's answer.
 */
final class Phone {

    /** A screen on the task, with the one that started it for a result (if any). */
    private static final class Screen {
        final ActivityController<? extends Activity> c;
        final Activity caller;
        final Intent request;
        boolean stopped;

        Screen(ActivityController<? extends Activity> c, Activity caller, Intent request) {
            this.c = c;
            this.caller = caller;
            this.request = request;
        }
    }

    /** A result on its way to a caller: given to it between its restart and its resume. */
    private static final class Result {
        final Activity caller;
        final Intent request;
        final int code;
        final Intent data;

        Result(Activity caller, Intent request, int code, Intent data) {
            this.caller = caller;
            this.request = request;
            this.code = code;
            this.data = data;
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final List<Result> results = new ArrayList<>();
    private final Map<String, Service> services = new HashMap<>();
    /** Opened since the screens were last printed. */
    final Set<Activity> fresh = new HashSet<>();
    /** A request for a result that the phone's own apps answer: its caller, and the intent. */
    Activity outsideCaller;
    Intent outside;
    private int toastsShown;
    private int startId;

    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    List<Activity> screens() {
        List<Activity> out = new ArrayList<>();
        for (Screen s : stack) {
            out.add(s.c.get());
        }
        return out;
    }

    /** Starts the launcher activity with the launcher intent. */
    void launch() throws Exception {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        settle();
    }

    /**
     * Runs the main looper in 100 ms steps of real time (posted work, animations, answers from the network
     * threads), starting what the app starts and closing what finishes, until neither the task
     * nor the top screen's texts have changed for three seconds.
     */
    void settle() throws Exception {
        List<String> seen = null;
        for (int quiet = 0; quiet < 30; quiet++) {
            long step = System.currentTimeMillis() + 100;
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (RuntimeException e) {
                failed(e);
                quiet = 0;
            }
            List<String> now = top() == null ? null : Views.texts(top().getWindow().getDecorView());
            if (startActivities() | startServices() | closeFinished() | !String.valueOf(now).equals(String.valueOf(seen))) {
                quiet = 0;
            }
            seen = now;
            printToasts();
            // the phone's clock keeps pace with the network threads' real time
            Thread.sleep(Math.max(0, step - System.currentTimeMillis()));
        }
    }

    /** The activities started since the last step, in the order they were started. */
    private boolean startActivities() throws Exception {
        List<IntentForResult> started = new ArrayList<>();
        IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        shadowOf(app).clearNextStartedActivities();
        for (IntentForResult s : started) {
            start(s.intent, top(), s.requestCode);
        }
        return !started.isEmpty();
    }

    private void start(Intent intent, Activity caller, int requestCode) throws Exception {
        ResolveInfo r = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (r != null && app.getPackageName().equals(r.activityInfo.packageName)) {
            open(intent, r.activityInfo, requestCode >= 0 ? caller : null);
        } else if (requestCode >= 0 && caller != null) {
            outsideCaller = caller;
            outside = intent;
            stop(stack.get(stack.size() - 1));
            System.out.println("waiting: the phone's app for " + intent + " (answer: pick <file>, or back)");
        } else {
            System.out.println("nothing in the app answers " + intent);
        }
    }

    /** Puts the activity an intent names on the task as Android would (flags, launch mode). */
    private void open(Intent intent, ActivityInfo target, Activity caller) throws Exception {
        int flags = intent.getFlags();
        int mode = target.launchMode;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.size() - 1);
            }
        }
        int at = stack.size() - 1;
        while (at >= 0 && !stack.get(at).c.get().getClass().getName().equals(target.name)) {
            at--;
        }
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        if (at >= 0 && (clearTop || at == stack.size() - 1 && singleTop)) {
            while (stack.size() - 1 > at) {
                close(stack.size() - 1);
            }
            if (singleTop) {
                System.out.println("new intent: " + target.name);
                if (!stack.get(at).stopped) {
                    stack.get(at).c.pause();
                }
                resumeTop(intent);
                return;
            }
            close(at);
        }
        if (!stack.isEmpty()) {
            stop(stack.get(stack.size() - 1));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target.name);
        Screen s = new Screen(Robolectric.buildActivity(cls, intent), caller, caller == null ? null : intent);
        stack.add(s);
        fresh.add(s.c.get());
        System.out.println("opened: " + cls.getName());
        s.c.setup();
    }

    private static void stop(Screen s) {
        if (!s.stopped) {
            s.c.pause().stop();
            s.stopped = true;
        }
    }

    /** Closes a screen; a result it was asked for goes to its caller. */
    private void close(int i) {
        Screen s = stack.remove(i);
        stop(s);
        s.c.destroy();
        System.out.println("closed: " + s.c.get().getClass().getName());
        if (s.caller != null) {
            results.add(new Result(s.caller, s.request,
                    shadowOf(s.c.get()).getResultCode(), shadowOf(s.c.get()).getResultIntent()));
        }
    }

    /** Closes the finishing screens; the one then on top starts again, and gets its results. */
    private boolean closeFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).c.get().isFinishing()) {
                close(i);
                changed = true;
            }
        }
        if (!stack.isEmpty() && stack.get(stack.size() - 1).stopped && outside == null) {
            resumeTop(null);
        }
        return changed;
    }

    /** Hands the phone's answer to a waiting request to its caller. */
    void answer(int code, Intent data) {
        results.add(new Result(outsideCaller, outside, code, data));
        outside = null;
        outsideCaller = null;
        resumeTop(null);
    }

    /** The top screen starts again (if stopped), gets its results and a new intent, and resumes. */
    private void resumeTop(Intent newIntent) {
        Screen s = stack.get(stack.size() - 1);
        if (s.stopped) {
            s.c.restart();
            s.stopped = false;
        }
        for (Result r : new ArrayList<>(results)) {
            if (r.caller == s.c.get()) {
                results.remove(r);
                shadowOf(r.caller).receiveResult(r.request, r.code, r.data);
            }
        }
        if (newIntent != null) {
            s.c.newIntent(newIntent);
        }
        s.c.resume();
    }

    /** Started services: created once, each start is an onStartCommand. */
    private boolean startServices() {
        boolean changed = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo r = intent.getComponent() != null ? null : app.getPackageManager().resolveService(intent, 0);
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : r != null ? r.serviceInfo.name : null;
            if (name == null) {
                System.out.println("no service for " + intent);
                continue;
            }
            try {
                Service s = services.get(name);
                if (s == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    s = Robolectric.buildService(cls, intent).create().get();
                    services.put(name, s);
                    System.out.println("service created: " + name);
                }
                s.onStartCommand(intent, 0, ++startId);
            } catch (ClassNotFoundException e) {
                System.out.println("no service class " + name);
            }
            changed = true;
        }
        return changed;
    }

    /** Prints an exception the app let through, down to where the phone called the app. */
    static void failed(Throwable e) {
        System.out.println("the app failed (a phone would stop it): " + e);
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t != e) {
                System.out.println("caused by: " + t);
            }
            for (StackTraceElement f : t.getStackTrace()) {
                if (f.getClassName().startsWith("org.robolectric") || f.getClassName().startsWith("com.mirelor.start")) {
                    break;
                }
                System.out.println("\tat " + f);
            }
        }
    }

    private void printToasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (; toastsShown < shown.size(); toastsShown++) {
            Toast t = shown.get(toastsShown);
            Object text = ReflectionHelpers.getField(Shadow.extract(t), "text");
            System.out.println("toast: " + (text != null ? text : t.getView() == null ? "" : Views.texts(t.getView())));
        }
    }
}
