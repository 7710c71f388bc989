package com.mirelor.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * How a window sits on the phone's screen: the controls and texts that a user can't see or reach
 * (0 px, off the screen or cut off, under another view, text in its background's colour, a button
 * that shows nothing), a touch at a view's centre delivered through the window as the finger's,
 * and the window's views with their places, and its picture, for a look at a screen.
 */
final class Fit {

    private Fit() {
    }

    /** The faults of the shown controls and texts under root (a window's decor view). */
    static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        collect(root, root, out);
        return out;
    }

    private static void collect(View root, View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String fault = fault(root, v);
        if (fault != null) {
            out.add(describe(v) + ": " + fault);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(root, g.getChildAt(i), out);
            }
        }
    }

    /** A control (it takes taps or typing) or a text that the user is meant to see. */
    static boolean checked(View v) {
        return v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton
                || v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0;
    }

    private static String fault(View root, View v) {
        if (!checked(v)) {
            return null;
        }
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return "0 px (" + v.getWidth() + " x " + v.getHeight() + ")";
        }
        Rect shown = new Rect();
        if (!shownPart(root, v, shown)) {
            return scrolledAway(root, v) ? null : "off the screen at " + onScreen(v);
        }
        if ((shown.width() * 2 < v.getWidth() || shown.height() * 2 < v.getHeight()) && !scrolledAway(root, v)) {
            return "cut off: " + shown.toShortString() + " of " + onScreen(v).toShortString();
        }
        int x = shown.centerX();
        int y = shown.centerY();
        if ((v.hasOnClickListeners() || v instanceof EditText || v instanceof CompoundButton) && v.isClickable() && v.isEnabled()) {
            View taker = taker(root, x, y);
            if (taker == null || !Views.within(taker, v) && !(Views.within(v, taker) && taker instanceof AdapterView)) {
                return "a touch at its centre goes to " + (taker == null ? "nothing" : describe(taker));
            }
        }
        View top = painter(root, v, x, y);
        if (top != null) {
            return "under " + describe(top);
        }
        if (v instanceof TextView && !(v instanceof EditText)) {
            Integer bg = background(v);
            int fg = ((TextView) v).getCurrentTextColor();
            if (bg != null && close(fg, bg)) {
                return String.format("text #%08x on #%08x", fg, bg);
            }
        }
        // a wide clear area that takes taps (outside a sheet, to close it) is meant to show nothing
        if (v.hasOnClickListeners() && !showsSomething(v) && v.getWidth() * v.getHeight() * 4 < root.getWidth() * root.getHeight()) {
            return "takes taps and shows no word or picture";
        }
        return null;
    }

    /** The view's place on the screen. */
    static Rect onScreen(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /** The part of v inside every view around it up to root (the window): false when none is. */
    private static boolean shownPart(View root, View v, Rect out) {
        out.set(onScreen(v));
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (!out.intersect(onScreen((View) p))) {
                return false;
            }
            if (p == root) {
                break;
            }
        }
        return out.intersect(onScreen(root));
    }

    /**
     * Inside a view that scrolls (a list, a scroll view, a pager), where a user reaches it by scrolling: past its
     * ends in the way it scrolls, not across.
     */
    private static boolean scrolledAway(View root, View v) {
        Rect r = onScreen(v);
        for (Object p = v.getParent(); p instanceof View && p != root; p = ((View) p).getParent()) {
            String name = p.getClass().getName();
            boolean across = p instanceof HorizontalScrollView || name.contains("Pager");
            if (across || p instanceof ScrollView || p instanceof AbsListView || name.contains("Scroll")
                    || name.contains("Recycler")) {
                Rect box = onScreen((View) p);
                if (across ? r.top >= box.top && r.bottom <= box.bottom : r.left >= box.left && r.right <= box.right) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view that a touch at (x, y) of the window goes to, as Android hands it down: the topmost that takes it. */
    static View taker(View root, int x, int y) {
        return find(root, x, y, true, null);
    }

    /** The topmost view that paints over (x, y) and is drawn after v, neither v's nor inside it; null when v shows. */
    private static View painter(View root, View v, int x, int y) {
        View top = find(root, x, y, false, v);
        // a small mark laid on a corner (a badge) leaves the view readable
        boolean mark = top != null && top.getWidth() * top.getHeight() * 4 < v.getWidth() * v.getHeight();
        return top == null || mark || Views.within(top, v) ? null : top;
    }

    private static View find(View v, int x, int y, boolean takes, View stop) {
        if (v.getVisibility() != View.VISIBLE || !onScreen(v).contains(x, y)) {
            return null;
        }
        if (v == stop) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), x, y, takes, stop);
                if (f != null) {
                    return f;
                }
            }
        }
        if (takes) {
            return v.isClickable() || v.isLongClickable() || v instanceof AdapterView || v instanceof ScrollView ? v : null;
        }
        return stop != null && !Views.within(stop, v) && paints(v) ? v : null;
    }

    /** Draws something of its own: a background that isn't clear, a picture, a text. */
    private static boolean paints(View v) {
        Drawable b = v.getBackground();
        if (b != null && !(b instanceof ColorDrawable && Color.alpha(((ColorDrawable) b).getColor()) == 0)) {
            return true;
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            return true;
        }
        return v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null);
    }

    private static boolean showsSomething(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (paints(v) || v instanceof TextView && hasDrawables((TextView) v)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (showsSomething(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasDrawables(TextView t) {
        for (Drawable d : t.getCompoundDrawables()) {
            if (d != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The colour behind a view: its own background's, else what lies under it, a view drawn before it or one around
     * it that has a plain colour; null when that is a picture or a view that draws itself.
     */
    private static Integer background(View v) {
        int x = onScreen(v).centerX();
        int y = onScreen(v).centerY();
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Drawable b = p.getBackground();
            if (b instanceof ColorDrawable && Color.alpha(((ColorDrawable) b).getColor()) > 0) {
                return ((ColorDrawable) b).getColor();
            }
            if (b instanceof GradientDrawable && ((GradientDrawable) b).getColor() != null) {
                return ((GradientDrawable) b).getColor().getDefaultColor();
            }
            if (b != null || p != v && !platform(p)) {
                return null;
            }
            ViewGroup g = p.getParent() instanceof ViewGroup ? (ViewGroup) p.getParent() : null;
            for (int i = g == null ? -1 : g.indexOfChild(p) - 1; i >= 0; i--) {
                View under = g.getChildAt(i);
                if (under.getVisibility() == View.VISIBLE && onScreen(under).contains(x, y) && (paints(under) || !platform(under))) {
                    return under.getBackground() instanceof ColorDrawable ? (Integer) ((ColorDrawable) under.getBackground()).getColor() : null;
                }
            }
        }
        return null;
    }

    /** A view of Android's own, which draws nothing but its background. */
    private static boolean platform(View v) {
        String name = v.getClass().getName();
        return name.startsWith("android.") || name.startsWith("com.android.");
    }

    private static boolean close(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 48;
    }

    /** A finger down and up at the centre of v's shown part, handed to the window as the screen does; the view that takes it. */
    static View touch(View root, View v) {
        Rect shown = new Rect();
        shownPart(root, v, shown);
        View taker = taker(root, shown.centerX(), shown.centerY());
        long t = SystemClock.uptimeMillis();
        float x = shown.centerX();
        float y = shown.centerY();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        return taker;
    }

    /** Each shown view under root with its place on the screen, and its text, one a line. */
    static void dump(View root, StringBuilder out) {
        dump(root, root, "", out);
    }

    private static void dump(View root, View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String fault = fault(root, v);
        out.append(indent).append(describe(v)).append(' ').append(onScreen(v).toShortString())
                .append(fault == null ? "" : "  <-- " + fault).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(root, g.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** The window's picture, as a PNG file. */
    static void shot(View root, File png) throws IOException {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (OutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** The view's class, id name and the start of its text. */
    static String describe(View v) {
        String id = Views.idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ').trim() : "";
        return v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                + (text.isEmpty() ? "" : " \"" + (text.length() > 30 ? text.substring(0, 30) + "…" : text) + "\"");
    }
}
