/*
 * Shows the main screen with no title bar and no presenter, so BaseActivity skips attaching one.
 * Four buttons open their screens through setOnClick. The homework and notice buttons both open
 * AssignActivity and differ only in the Constant.isHomeworkKey extra, true for homework and false
 * for notice.
 */
package com.fennovel.hddteacher.pages.main;

import android.content.Intent;
import android.os.Bundle;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.common.base.BasePresenter;
import com.fennovel.common.enums.TopBarType;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.pages.main.home.homework.assign.AssignActivity;
import com.fennovel.hddteacher.pages.main.mine.setting.feedback.FeedbackActivity;
import com.fennovel.hddteacher.pages.main.mine.setting.modify.ModifyPasswordActivity;
import com.fennovel.hddteacher.tools.Constant;

/**
 * 主界面：one entry for each screen that a signed-in teacher opens.
 */
public class MainActivity extends BaseActivity {
    @Override
    public TopBarType getTopBarType() {
        return TopBarType.None;
    }

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public BasePresenter createPresenter() {
        // Null makes BaseActivity skip attachView and detachView.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void setListener() {
        setOnClick(findViewById(R.id.btn_main_homework),
                v -> startActivity(new Intent(this, AssignActivity.class).putExtra(Constant.isHomeworkKey, true)));
        setOnClick(findViewById(R.id.btn_main_notice),
                v -> startActivity(new Intent(this, AssignActivity.class).putExtra(Constant.isHomeworkKey, false)));
        setOnClick(findViewById(R.id.btn_main_feedback), v -> startActivity(new Intent(this, FeedbackActivity.class)));
        setOnClick(findViewById(R.id.btn_main_modify_password),
                v -> startActivity(new Intent(this, ModifyPasswordActivity.class)));
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
    }
}
