/*
 * View helpers that turn a view half a turn either way, size an ImageView from a drawable's
 * proportions, measure text, and build color state lists.
 */
package com.fennovel.hddteacher.tools.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public class ViewUtil {
    public static void rotateToDefault(View view, int duration) {
        // A null view is ignored. The running animation is cleared so the new one starts at 180
        // degrees, turns about the view's centre and keeps its final angle through fillAfter.
        if (view == null) return;

        view.clearAnimation();
        RotateAnimation animation = new RotateAnimation(
                180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    public static void rotateToFlipped(View view, int duration) {
        if (view == null) return;

        // Mirror of rotateToDefault, turning from 0 to 180 degrees about the centre and holding
        // the flipped angle afterwards.
        view.clearAnimation();
        RotateAnimation animation = new RotateAnimation(
                0.0f, 180.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    public static void scaleImageToScreenWidth(Resources resources, ImageView iv, @DrawableRes int resId) {

        int width = ViewUtil.getScreenWidth(resources);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no bitmap is allocated. outWidth and outHeight give the
        // drawable's size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // The width becomes the screen width and the height keeps the image's ratio, rounded to
        // nearest. For example, a 540 by 300 image on a 1080-pixel screen gives scale 0.5 and
        // height 600.
        float scale = (float) imageWidth / width;
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (imageHeight / scale + 0.5);
        iv.setLayoutParams(layoutParams);
    }

    public static void scaleImageToFitParent(Resources resources, ImageView imageView, @DrawableRes int resId) {
        int screenWidth = ViewUtil.getScreenWidth(resources);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        // The cast throws ClassCastException if the view's layout params carry no margins.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // The scale uses the width inside both padding and margins, while the view's own width
        // excludes only margins. For example, a 1080 screen with margins 20 and 20 and padding 10
        // and 10 gives parentWidth 1020 and a view 1040 wide, and a 510 by 300 image then gets
        // scale 0.5 and height 600.
        int parentWidth =
                (screenWidth - imageView.getPaddingRight() - imageView.getPaddingLeft() - lp.getMarginStart() - lp.getMarginEnd());
        float scale = (float) imageWidth / parentWidth;
        lp.width = screenWidth - lp.getMarginStart() - lp.getMarginEnd();
        lp.height = (int) (imageHeight / scale + 0.5);
        imageView.setLayoutParams(lp);
    }

    public static int getScreenWidth(Resources resources) {
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    public static float measureTextWidth(TextPaint paint, String text) {
        return paint.measureText(text);
    }

    public static float getTextHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so the difference is the full span from the font's top to its
        // bottom.
        return fm.descent - fm.ascent;
    }

    public static ColorStateList createUniformColorStateList(int color) {
        return createColorStateList(color, color, color, color);
    }

    public static ColorStateList createColorStateList(int idle, int pressed, int focused, int activated) {
        // Colors line up with the states below by index, and ColorStateList picks the first entry
        // whose states all match, so order decides. A pressed enabled view gets pressed, an
        // enabled focused one gets focused, and any other enabled view gets idle before activated
        // is checked. The focused and activated entries are therefore reached only by views that
        // are not enabled, and the empty set gives idle to everything left.
        int[] color = {pressed, focused, idle, focused, activated, idle};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_activated};
        states[5] = new int[]{};
        return new ColorStateList(states, color);
    }

}
