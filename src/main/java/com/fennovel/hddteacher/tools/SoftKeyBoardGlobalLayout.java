/*
 * Detects the soft keyboard by watching the visible frame of the activity's root view on each
 * global layout, and resizes that view to fit above the keyboard. When the keyboard shows, the
 * hideable view and the spacer are set GONE and the height is cut to the visible part. When it
 * hides, they return and the height goes back to the one measured at first layout.
 * removeLayoutListener detaches the listener again.
 */
package com.fennovel.hddteacher.tools;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.appcompat.app.AppCompatActivity;

public class SoftKeyBoardGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener{

    public View contentView;//activity的content视图

    /**
     * Starts at 0, so the first layout with a nonzero bottom is always handled.
     */
    public int lastBottom;//上次可视区域的底部

    public View hideableView;//想隐藏、显示的View

    public Space spaceView;


    //首次布局时contentView的高度
    public int initialHeight;

    //软键盘是否显示
    public boolean keyboardShown;

    public boolean firstLayout = true;

    public FrameLayout.LayoutParams contentParams;

    /**
     * Registers itself on the root's view tree at once; hideableView and spaceView may be null.
     */
    public SoftKeyBoardGlobalLayout(AppCompatActivity activity, View hideableView, Space spaceView) {
        this.hideableView = hideableView;
        this.spaceView = spaceView;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // 第一个子view即activity的根布局
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * Sets the height to MATCH_PARENT only while the keyboard is shown; keyboardShown itself is
     * left as it is.
     */
    public void resetContentHeight(){
        if (keyboardShown){
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(contentParams);
        }
    }

    public void removeLayoutListener(){
        if (contentView != null && contentView.getViewTreeObserver() != null){
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (firstLayout) {
            // The height is captured once, before this listener changes any layout params.
            initialHeight = contentView.getHeight();
            firstLayout = false;
        }
        Rect rect = new Rect();
        // 获取视图的可视区域
        contentView.getWindowVisibleDisplayFrame(rect);
        int bottom = rect.bottom;
        // 通过前后bottom是否发生变化来判断可视区域是否发生变化
        if (bottom != lastBottom) {
            // 获取布局中根视图（contentView就是一个子视图）的高度（最顶层布局的高度，最大高度）
            int rootViewHeight = contentView.getRootView().getHeight();
            Log.d("SoftKeyBoardGlobal", "onGlobalLayout: rootViewHeight "+rootViewHeight);
            // 根视图高度减去可视区域底边，即可视区域下方被遮挡（软键盘）的高度
            int contentViewHeight = rootViewHeight - bottom;
            Log.d("SoftKeyBoardGlobal", "onGlobalLayout: contentViewHeight "+contentViewHeight);
            // 被遮挡的高度大于根视图高度的1/4时，认为软键盘已弹出
            if (contentViewHeight > rootViewHeight / 4) {
                keyboardShown = true;
                if (hideableView != null) {
                    hideableView.setVisibility(View.GONE);
                }
                if (spaceView != null){
                    spaceView.setVisibility(View.GONE);
                }
                contentParams.height = rootViewHeight - contentViewHeight;
            } else {
                keyboardShown = false;
                if (hideableView != null) {
                    hideableView.setVisibility(View.VISIBLE);
                }
                if (spaceView != null){
                    spaceView.setVisibility(View.VISIBLE);
                }
                contentParams.height = initialHeight;
            }
            contentView.setLayoutParams(contentParams);
            // Stored after the params are applied, so the same frame does not resize the view
            // again.
            lastBottom = bottom;
        }
    }
}
