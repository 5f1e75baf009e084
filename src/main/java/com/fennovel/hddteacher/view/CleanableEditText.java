/*
 * Shows a clear mark in the end slot of the compound drawables only while the field has focus and
 * holds text, and empties the field when a touch lifts over that mark. The focus listener and the
 * text watcher both call updateClearMark, so the mark follows every change, and the constructor
 * calls it once for the starting state.
 */
package com.fennovel.hddteacher.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.fennovel.hddteacher.R;

/**
 * An edit text that shows a clear mark at its end while it holds text and has focus; a tap on the
 * mark empties it.
 */
public class CleanableEditText extends AppCompatEditText {
    public Drawable clearDrawable;

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.icon_edit_clear);
        // The bounds must be set before the drawable goes into setCompoundDrawablesRelative, and
        // onTouchEvent measures its hit band from this width.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setOnFocusChangeListener((v, hasFocus) -> updateClearMark());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearMark();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearMark();
    }

    public void updateClearMark() {
        boolean show = clearDrawable != null && hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Slots 0 to 3 are start, top, end and bottom; only the end slot is replaced, so drawables
        // set on the other sides are kept.
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, only while the mark shows, and only in a band as wide as the mark
        // inside the end padding: for example, width 600, end padding 20 and a mark 40 wide give x
        // >= 540.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null
                && event.getX() >= getWidth() - getPaddingEnd() - clearDrawable.getBounds().width()) {
            // Emptying the text fires the watcher, which hides the mark again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
