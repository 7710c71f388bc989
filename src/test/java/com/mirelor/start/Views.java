package com.mirelor.start;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mirelor.common.ui.views.WheelView;

import java.util.ArrayList;
import java.util.List;

/** What the user sees of a window, and the views a line of input names. */
final class Views {

    private Views() {
    }

    /**
     * The texts of the shown TextViews under a view in layout order; an EditText as [hint: text]
     * (without a hint, the id name of the field or of the nearest view around it that has one); a
     * view that takes clicks and shows no text as (its id name); a checkable one marked [x] or [ ].
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        int before = out.size();
        if (v instanceof EditText) {
            String label = String.valueOf(((EditText) v).getHint());
            for (Object a = v; label.isEmpty() || label.equals("null"); a = ((View) a).getParent()) {
                label = a instanceof View ? idName((View) a) : "field";
            }
            out.add("[" + label + ": " + ((EditText) v).getText() + "]");
        } else {
            String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : "";
            String mark = v instanceof Checkable ? ((Checkable) v).isChecked() ? "[x] " : "[ ] " : "";
            if (t.length() + mark.length() > 0) {
                out.add((mark + t.replace("\n", "\n   ")).trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
        if (out.size() == before && v.hasOnClickListeners() && !idName(v).isEmpty()) {
            out.add("(" + idName(v) + ")");
        }
    }

    /** The id's name ("user_login_button"), or "" for a view without a named id. */
    static String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * The first shown view under root that the key names: its text, else its id's name, else an
     * EditText's hint, else a text that holds the key (all ignoring case).
     */
    static View find(View root, String key) {
        for (int how = 0; how < 4; how++) {
            View v = find(root, key.toLowerCase(), how);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String key, int how) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim().toLowerCase() : null;
        boolean hit = how == 0 ? key.equals(text)
                : how == 1 ? key.equalsIgnoreCase(idName(v))
                : how == 2 ? v instanceof EditText && key.equalsIgnoreCase(String.valueOf(((EditText) v).getHint()))
                : text != null && text.contains(key);
        if (hit) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key, how);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first view of a type at or under v (the EditText inside an EditWithIcon, the wheel of a dialog). */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T f = first(g.getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The picker at or under v: a WheelView, NumberPicker, TimePicker or DatePicker. */
    static View picker(View v) {
        for (Class<? extends View> c : new Class[] {WheelView.class, NumberPicker.class, TimePicker.class, DatePicker.class}) {
            View p = first(v, c);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    static boolean within(View v, View ancestor) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }
}
