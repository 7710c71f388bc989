package com.mirelor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.mirelor.common.ui.views.WheelAdapter;
import com.mirelor.common.ui.views.WheelView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Starts the program in its host here, Robolectric standing in for the phone: the application
 * from the manifest, then the launcher activity. Each screen that opens is printed (its texts,
 * its fields, an open dialog's or popup's texts); each line of standard input is what the user
 * does next (see the README, "Start the program"). An empty line or the end of input ends the run.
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
    @Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class}, qualifiers = "w360dp-h2000dp")
    public static class Session {

        private Phone phone;
        /** The field typed into last: where the keyboard's action key goes. */
        private EditText field;

        @Test
        public void run() throws Exception {
            phone = new Phone();
            System.out.println("application: " + phone.app.getClass().getName());
            phone.launch();
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while (phone.top() != null) {
                System.out.print("> ");
                System.out.flush();
                if ((line = in.readLine()) == null || line.trim().isEmpty()) {
                    break;
                }
                if (System.console() == null) {
                    System.out.println(line);
                }
                try {
                    perform(line.trim());
                    phone.settle();
                } catch (NoSuchElementException e) {
                    System.out.println(e.getMessage());
                } catch (RuntimeException e) {
                    Phone.failed(e);
                }
                show();
            }
            System.out.println(phone.top() == null ? "the app closed" : "run ended");
        }

        /** One line of input: a command word, else the text (or id name, or hint) of a view to tap. */
        private void perform(String line) throws Exception {
            String[] w = line.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            int eq = arg.indexOf('=');
            switch (w[0]) {
                case "tap": tap(view(arg), false); break;
                case "long": tap(view(arg), true); break;
                case "touch": touch(view(arg)); break;
                case "back": back(); break;
                case "enter": enter(); break;
                case "pick": pick(new File(arg).getAbsoluteFile()); break;
                case "wait": Thread.sleep((long) (Double.parseDouble(arg.isEmpty() ? "1" : arg) * 1000)); break;
                case "show": phone.fresh.addAll(phone.screens()); break;
                case "type":
                case "set":
                    if (eq > 0) {
                        View v = view(arg.substring(0, eq).trim());
                        if (w[0].equals("type")) {
                            type(v, arg.substring(eq + 1));
                        } else {
                            set(v, arg.substring(eq + 1).trim());
                        }
                        break;
                    }
                    // fall through: a text that starts with the word
                default: tap(view(line), false);
            }
        }

        /** The windows of the top screen, topmost first: an open popup, its dialogs, the screen. */
        private List<View> windows() {
            List<View> out = new ArrayList<>();
            PopupWindow p = shadowOf(phone.app).getLatestPopupWindow();
            if (p != null && p.isShowing()) {
                out.add(p.getContentView());
            }
            List<Dialog> dialogs = dialogs(phone.top());
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                out.add(dialogs.get(i).getWindow().getDecorView());
            }
            out.add(phone.top().getWindow().getDecorView());
            return out;
        }

        /** The shown dialogs of a screen (a closed screen's dialogs went with its window). */
        static List<Dialog> dialogs(Activity owner) {
            List<Dialog> open = new ArrayList<>();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                Context c = d.getContext();
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (d.isShowing() && c == owner) {
                    open.add(d);
                }
            }
            return open;
        }

        private View view(String key) {
            for (View root : windows()) {
                View v = Views.find(root, key);
                if (v != null) {
                    return v;
                }
            }
            throw new NoSuchElementException("no view shows \"" + key + "\"");
        }

        /**
         * A tap (or long press) as the phone delivers it: in a list row it is the row's item click
         * (unless the row takes clicks itself); else the click of the nearest clickable view.
         */
        private void tap(View v, boolean longPress) {
            for (View a = v; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null) {
                ViewParent p = a.getParent();
                if (p instanceof AdapterView && !(a.isClickable() && a.hasOnClickListeners())) {
                    AdapterView<?> list = (AdapterView<?>) p;
                    int at = list.getPositionForView(a);
                    if (!longPress) {
                        list.performItemClick(a, at, list.getItemIdAtPosition(at));
                    } else if (list.getOnItemLongClickListener() != null) {
                        list.getOnItemLongClickListener().onItemLongClick(list, a, at, list.getItemIdAtPosition(at));
                    }
                    return;
                }
                if (longPress ? a.isLongClickable() : a.isClickable()) {
                    if (longPress) {
                        a.performLongClick();
                    } else {
                        a.performClick();
                    }
                    return;
                }
            }
            System.out.println("nothing answers a " + (longPress ? "long press" : "tap") + " there");
        }

        /** A finger down and up at the view's centre, for views that act on touch. */
        private static void touch(View v) {
            long t = SystemClock.uptimeMillis();
            float x = v.getWidth() / 2f;
            float y = v.getHeight() / 2f;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        }

        /**
         * Types into the EditText named by the line (itself, or the one inside the named view) as the
         * keyboard does: the field is emptied, then each character is committed at the cursor, so the
         * field's watchers see each keystroke.
         */
        private void type(View v, String text) {
            field = Views.first(v, EditText.class);
            if (field == null) {
                throw new NoSuchElementException("no field there");
            }
            field.requestFocus();
            field.getText().clear();
            InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
            if (keyboard == null) {
                throw new NoSuchElementException("the field takes no typing");
            }
            text.codePoints().forEach(c -> keyboard.commitText(new String(Character.toChars(c)), 1));
        }

        /** The keyboard's action key (search, done, next) in the focused field. */
        private void enter() {
            View focus = field != null && field.isAttachedToWindow() ? field : phone.top().getCurrentFocus();
            if (!(focus instanceof EditText)) {
                throw new NoSuchElementException("no field has the keyboard");
            }
            EditText e = (EditText) focus;
            int action = e.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action == EditorInfo.IME_ACTION_UNSPECIFIED) {
                action = e.focusSearch(View.FOCUS_FORWARD) != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
            }
            e.onEditorAction(action);
        }

        /** Sets a wheel or picker to a value as scrolling it would (its listeners hear the change). */
        private static void set(View target, String value) {
            View p = Views.picker(target);
            if (p instanceof WheelView) {
                WheelView wheel = (WheelView) p;
                WheelAdapter a = wheel.getAdapter();
                int at = -1;
                for (int i = 0; a != null && i < a.getItemsCount(); i++) {
                    String item = String.valueOf(a.getItem(i)).trim();
                    if (item.equalsIgnoreCase(value) || at < 0 && item.contains(value)) {
                        at = i;
                    }
                }
                if (at < 0) {
                    throw new NoSuchElementException("the wheel has no " + value);
                }
                ReflectionHelpers.callInstanceMethod(wheel, "startScrolling");
                wheel.setCurrentItem(at, false);
                ReflectionHelpers.callInstanceMethod(wheel, "finishScrolling");
            } else if (p instanceof NumberPicker) {
                NumberPicker n = (NumberPicker) p;
                String[] shown = n.getDisplayedValues();
                int i = shown == null ? -1 : Arrays.asList(shown).indexOf(value);
                int v = i >= 0 ? n.getMinValue() + i : Integer.parseInt(value);
                ReflectionHelpers.callInstanceMethod(n, "setValueInternal",
                        ClassParameter.from(int.class, v), ClassParameter.from(boolean.class, true));
            } else if (p instanceof TimePicker) {
                String[] hm = value.split(":");
                ((TimePicker) p).setHour(Integer.parseInt(hm[0]));
                ((TimePicker) p).setMinute(Integer.parseInt(hm[1]));
            } else if (p instanceof DatePicker) {
                String[] ymd = value.split("-");
                ((DatePicker) p).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
            } else {
                throw new NoSuchElementException("no wheel or picker there");
            }
        }

        /** The back key: the phone's app closes, else the top popup, else the top dialog, else the screen. */
        private void back() {
            if (phone.outside != null) {
                phone.answer(Activity.RESULT_CANCELED, null);
                return;
            }
            PopupWindow p = shadowOf(phone.app).getLatestPopupWindow();
            List<Dialog> dialogs = dialogs(phone.top());
            if (p != null && p.isShowing()) {
                p.dismiss();
            } else if (!dialogs.isEmpty()) {
                Dialog d = dialogs.get(dialogs.size() - 1);
                d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                phone.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                phone.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }

        /**
         * Answers the waiting gallery/camera/crop request with a file, as the phone's app would: the
         * file's uri, a copy at the request's EXTRA_OUTPUT, the bitmap where the request wants it.
         */
        private void pick(File file) throws Exception {
            if (phone.outside == null || !file.isFile()) {
                throw new NoSuchElementException(phone.outside == null ? "nothing waits for a file" : "no file " + file);
            }
            Intent ask = phone.outside;
            Uri out = ask.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (out != null && "content".equals(out.getScheme())) { // a FileProvider's address: written through it
                try (OutputStream copy = phone.outsideCaller.getContentResolver().openOutputStream(out)) {
                    Files.copy(file.toPath(), copy);
                }
            } else if (out != null) {
                new File(out.getPath()).getParentFile().mkdirs();
                Files.copy(file.toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(ask.getAction());
            Intent data = camera && out != null ? null : new Intent().setData(out != null ? out : Uri.fromFile(file));
            if (data != null && (camera || ask.getBooleanExtra("return-data", false))) {
                data.putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            }
            phone.answer(Activity.RESULT_OK, data);
        }

        /** Prints the screens opened since the last call that are still open, then the top screen. */
        private void show() {
            for (Activity a : phone.screens()) {
                if (phone.fresh.contains(a) || a == phone.top()) {
                    print("== screen: " + a.getClass().getName(), a.getWindow().getDecorView());
                    for (Dialog d : dialogs(a)) {
                        print("== dialog:", d.getWindow().getDecorView());
                    }
                }
            }
            phone.fresh.clear();
            PopupWindow p = phone.top() == null ? null : shadowOf(phone.app).getLatestPopupWindow();
            if (p != null && p.isShowing()) {
                print("== popup:", p.getContentView());
            }
            if (phone.outside != null) {
                System.out.println("== the phone's app waits: " + phone.outside);
            }
        }

        private static void print(String title, View root) {
            System.out.println(title);
            for (String t : Views.texts(root)) {
                System.out.println("   " + t);
            }
        }
    }
}
