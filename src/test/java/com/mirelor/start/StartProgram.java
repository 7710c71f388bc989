package com.mirelor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program in its host here, Robolectric: the application from the manifest, then the
 * launcher activity with the launcher intent. The main looper runs; each screen that opens is
 * printed (activity class, the texts it shows, an open dialog's texts). Each line read from standard
 * input is the text of a view to tap; an empty line (or the end of input) ends the run.
 * README: mvn -B -q test-compile exec:java -Dexec.mainClass=com.mirelor.start.StartProgram
 */
public class StartProgram {

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Session.class);
        for (Failure f : result.getFailures()) {
            System.out.println("run stopped: " + f.getTrace());
        }
        System.out.flush();
        // Volley's and the app's worker threads would keep the JVM alive
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run itself, inside Robolectric's sandbox (the app's manifest and resources). */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /** Opened since the screens were last printed. */
        private final List<ActivityController<? extends Activity>> fresh = new ArrayList<>();

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            settle();
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            while (top() != null) {
                System.out.print("tap> ");
                System.out.flush();
                String line = in.readLine();
                if (line == null || line.trim().isEmpty()) {
                    break;
                }
                View view = find(line.trim());
                if (view == null) {
                    System.out.println("no view shows \"" + line.trim() + "\"");
                    continue;
                }
                view.performClick();
                settle();
                show();
            }
            System.out.println(top() == null ? "the app closed" : "run ended");
        }

        /** Starts the activity an intent names and puts it on top (the one below is stopped). */
        private void open(Intent intent) throws ClassNotFoundException {
            Activity below = top();
            if (below != null) {
                current().pause().stop();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            fresh.add(c);
            System.out.println("opened: " + cls.getName());
            c.setup();
        }

        /**
         * Runs the main looper in 100 ms steps (posted work, animations, answers from the network
         * threads), opening the activities that get started and closing the ones that finish, until
         * nothing has changed for a while.
         */
        private void settle() throws Exception {
            int quiet = 0;
            while (quiet < 30) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                boolean changed = false;
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null) {
                        open(next);
                        changed = true;
                    }
                }
                for (int i = stack.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = stack.get(i);
                    if (c.get().isFinishing()) {
                        boolean wasTop = i == stack.size() - 1;
                        stack.remove(i);
                        if (wasTop) {
                            c.pause().stop();
                        }
                        c.destroy();
                        System.out.println("closed: " + c.get().getClass().getName());
                        if (wasTop && !stack.isEmpty()) {
                            current().restart().resume();
                        }
                        changed = true;
                    }
                }
                quiet = changed ? 0 : quiet + 1;
                Thread.sleep(20);
            }
        }

        private ActivityController<? extends Activity> current() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1);
        }

        private Activity top() {
            return stack.isEmpty() ? null : current().get();
        }

        /** The shown dialogs of a screen (a closed screen's dialogs went with its window). */
        private static List<Dialog> openDialogs(Activity owner) {
            List<Dialog> open = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && ownerOf(d) == owner) {
                    open.add(d);
                }
            }
            return open;
        }

        private static Activity ownerOf(Dialog d) {
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            return c instanceof Activity ? (Activity) c : null;
        }

        /** Prints the screens opened since the last call that are still open, and the top screen. */
        private void show() {
            for (ActivityController<? extends Activity> c : stack) {
                if (fresh.contains(c) || c == current()) {
                    show(c.get());
                }
            }
            fresh.clear();
        }

        private void show(Activity a) {
            System.out.println("== screen: " + a.getClass().getName());
            for (String t : texts(a.getWindow().getDecorView())) {
                System.out.println("   " + t);
            }
            for (Dialog d : openDialogs(a)) {
                System.out.println("== dialog:");
                for (String t : texts(d.getWindow().getDecorView())) {
                    System.out.println("   " + t);
                }
            }
        }

        /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
        private static List<String> texts(View root) {
            List<String> out = new ArrayList<>();
            collect(root, out);
            return out;
        }

        private static void collect(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t != null && t.toString().trim().length() > 0) {
                    out.add(t.toString().trim().replace("\n", "\n   "));
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    collect(g.getChildAt(i), out);
                }
            }
        }

        /** The view to tap: an open dialog's first, then the top screen's; the clickable view holding the text. */
        private View find(String text) {
            List<Dialog> dialogs = openDialogs(top());
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                View v = find(dialogs.get(i).getWindow().getDecorView(), text);
                if (v != null) {
                    return v;
                }
            }
            return find(top().getWindow().getDecorView(), text);
        }

        private static View find(View v, String text) {
            if (v.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (v instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) v).getText()).trim())) {
                View c = v;
                while (!c.isClickable() && c.getParent() instanceof View) {
                    c = (View) c.getParent();
                }
                return c.isClickable() ? c : v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View f = find(g.getChildAt(i), text);
                    if (f != null) {
                        return f;
                    }
                }
            }
            return null;
        }
    }
}
