/*
 * Extends EditText so that one listener is told of every selection change, and so that the view
 * remembers the text watcher added most recently. Callers can then read back the selection
 * listener, that watcher and the current focus listener. Selection changes go to the superclass
 * first and then to the registered listener.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 内容编辑框
 */
public class NoteContentEditText extends EditText{
    public interface SelectionChangeListener {
        public void onChanged(int selStart, int selEnd);
    }

    private SelectionChangeListener selectionChangeListener;
    private TextWatcher textWatcher;
    public NoteContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View.OnFocusChangeListener getFocuseChangeListener() {
        return getOnFocusChangeListener();
    }

    public SelectionChangeListener getSelectionChangeListener() {
        return selectionChangeListener;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        // Only the last watcher added is remembered. Watchers added earlier stay attached to the
        // view, but getTextWatcher no longer returns them.
        textWatcher = watcher;
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        super.removeTextChangedListener(watcher);
        // The stored reference is cleared only when the removed watcher is the remembered one, so
        // removing an older watcher keeps the latest one readable.
        if (textWatcher == watcher) {
            textWatcher = null;
        }
    }

    public void setOnSelectionChanged(SelectionChangeListener listener) {
        selectionChangeListener = listener;
    }
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // The listener is optional. When none is set, a selection change is handled by the
        // superclass alone.
        if(selectionChangeListener != null) {
            selectionChangeListener.onChanged(selStart, selEnd);
        }
    }
    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
    }
}
