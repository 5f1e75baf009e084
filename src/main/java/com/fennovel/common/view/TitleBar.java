/*
 * Inflates view_title_bar into itself and keeps its left icon, title and right text for callers.
 * BaseActivity wires the left icon to finish() and the right text to onClickRightCtv. Screens then
 * set the title and the icon through the setters, or reach the raw views through the getters to
 * change visibility or text.
 */
package com.fennovel.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennovel.hddteacher.R;

/**
 * The bar over a screen: a left icon, the title in the middle and a text on the right, hidden
 * until a screen shows it.
 */
public class TitleBar extends FrameLayout {
    public AppCompatImageView leftIv;
    public AppCompatTextView titleCtv;
    public AppCompatTextView rightCtv;

    public TitleBar(Context context) {
        super(context);
        // Attaching to this FrameLayout makes the bar layout its only child, so the lookups below
        // search that layout.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        leftIv = findViewById(R.id.iv_title_bar_left);
        titleCtv = findViewById(R.id.tv_title_bar_title);
        rightCtv = findViewById(R.id.tv_title_bar_right);
    }

    public void setTitleText(@StringRes int resId) {
        titleCtv.setText(resId);
    }

    public void setLeftIcon(@DrawableRes int resId) {
        leftIv.setImageResource(resId);
    }

    public AppCompatImageView getLeftIv() {
        return leftIv;
    }

    public AppCompatTextView getTitleCtv() {
        return titleCtv;
    }

    public AppCompatTextView getRightCtv() {
        return rightCtv;
    }
}
