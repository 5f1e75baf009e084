/*
 * Builds every screen the same way. onCreate registers the activity with ActivityUtils and
 * inflates the subclass layout into mContentFrame. It wraps that frame under a TitleBar unless
 * getTopBarType says None, sets the system bar flags, binds views and attaches the presenter, then
 * hands over to the subclass hooks. Subclasses change the look by overriding getTopBarType,
 * showBarStatus and isBarDarkFont, which are read before any subclass hook runs. onDestroy undoes
 * the registration and the presenter link.
 */
package com.fennovel.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.fennovel.common.enums.StatusBarMode;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.common.utils.ActivityUtils;
import com.fennovel.common.view.TitleBar;
import com.fennovel.hddteacher.tools.NonFastClickListener;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Every screen's base: lays out the screen's layout (under the title bar unless it asks for
 * none), binds its views, attaches its presenter, then runs initView, setListener and
 * processLogic in that order.
 */
public abstract class BaseActivity<P extends BasePresenter> extends RxAppCompatActivity {
    public TitleBar mTitleBar;
    public P mPresenter;
    /* 内容布局所在的容器，加载/错误布局盖在内容之上 */
    public FrameLayout mContentFrame;
    /**
     * The state layout now lying over mContentFrame, or null while the content shows.
     */
    public View mStateView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so ActivityUtils treats this screen as the newest while its own hooks
        // run.
        ActivityUtils.addActivity(this);
        mContentFrame = new FrameLayout(this);
        LayoutInflater.from(this).inflate(getRootLayoutResID(), mContentFrame, true);
        if (getTopBarType() == TopBarType.TitleBar) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            mTitleBar = new TitleBar(this);
            mTitleBar.getLeftIv().setOnClickListener(v -> finish());
            setOnClick(mTitleBar.getRightCtv(), v -> onClickRightCtv());
            root.addView(mTitleBar);
            // Height 0 with weight 1 gives the content all the height left below the title bar.
            root.addView(mContentFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        } else {
            setContentView(mContentFrame);
        }
        applyStatusBar();
        // Bound only after setContentView, so every view of the layout is already in the
        // hierarchy.
        ButterKnife.bind(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // A subclass that returns a presenter must also implement IBaseView, or this cast
            // fails. Attaching before initView lets the hooks below use the presenter.
            mPresenter.attachView((IBaseView) this);
        }
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // After this, a presenter that outlives the screen gets null from getView().
            mPresenter.detachView();
        }
        ActivityUtils.removeActivity(this);
    }

    public void applyStatusBar() {
        // Example: Screen with dark font sets LAYOUT_STABLE, LAYOUT_FULLSCREEN and
        // LIGHT_STATUS_BAR together; the defaults set LAYOUT_STABLE alone.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (showBarStatus() == StatusBarMode.Screen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (isBarDarkFont()) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public TopBarType getTopBarType() {
        return TopBarType.TitleBar;
    }

    public StatusBarMode showBarStatus() {
        return StatusBarMode.Default;
    }

    public boolean isBarDarkFont() {
        return false;
    }

    /**
     * The title bar's right text calls this.
     */
    public void onClickRightCtv() {
    }

    public void setOnClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(new NonFastClickListener() {
            @Override
            public void onNonFastClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows the layout that the given callback class names over the content.
     */
    public void showLayout(Class<? extends StateCallback> callback) {
        // Removing any earlier state view first keeps at most one over the content.
        showSuccess();
        try {
            // The callback class needs a public no-argument constructor, and a failed newInstance
            // becomes IllegalArgumentException. Inflating without attaching gives the view layout
            // params from mContentFrame.
            mStateView = LayoutInflater.from(this).inflate(callback.newInstance().getLayoutId(), mContentFrame, false);
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalArgumentException(e);
        }
        // Added last, so it draws above the content in the FrameLayout.
        mContentFrame.addView(mStateView);
    }

    /**
     * Takes the loading or error layout away, so the content shows again.
     */
    public void showSuccess() {
        if (mStateView != null) {
            mContentFrame.removeView(mStateView);
            mStateView = null;
        }
    }

    public abstract int getRootLayoutResID();

    public abstract P createPresenter();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void setListener();

    public abstract void processLogic(Bundle savedInstanceState);
}
