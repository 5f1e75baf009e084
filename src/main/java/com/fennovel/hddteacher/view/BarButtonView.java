/*
 * A bar view inflated from its own layout. The label is read once from the XML text attribute, and
 * setEndText changes the end text later.
 */
package com.fennovel.hddteacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennovel.hddteacher.R;

/**
 * A tappable bar: the label that the layout gives (android:text) at the start, a text at the end.
 */
public class BarButtonView extends LinearLayout {
    public AppCompatTextView tvLabel;
    public AppCompatTextView tvEnd;

    public BarButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_bar_button, this, true);
        tvLabel = findViewById(R.id.tv_bar_button_label);
        tvEnd = findViewById(R.id.tv_bar_button_end);
        // Only android:text is requested, so index 0 is that attribute; without it the label is
        // left empty. The TypedArray is recycled right after use.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvLabel.setText(array.getText(0));
        array.recycle();
    }

    public void setEndText(CharSequence text) {
        tvEnd.setText(text);
    }
}
