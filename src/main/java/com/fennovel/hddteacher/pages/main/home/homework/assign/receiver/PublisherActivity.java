/*
 * Lets the teacher pick one class and tick its students, then returns the choice to the caller.
 * The incoming intent may carry a class and students chosen before. Once the presenter delivers
 * the class list, one radio button is built per class and the earlier choice is restored. Checking
 * a class redraws the student boxes, and the confirm text packs the class, the ticked students and
 * an all-ticked flag into the result.
 */
package com.fennovel.hddteacher.pages.main.home.homework.assign.receiver;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;

import com.fennovel.common.base.BaseActivity;
import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.pages.entity.ClassListBean;
import com.fennovel.hddteacher.tools.Constant;
import com.fennovel.hddteacher.tools.utils.ToastUtil;
import com.orhanobut.hawk.Hawk;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择接收对象：one of the teacher's classes and some or all of its students. The title bar's
 * right text hands the choice back.
 */
public class PublisherActivity extends BaseActivity<PublisherPresenter> implements IPublisherContract.IView {
    public RadioGroup rgPublisherClasses;
    public AppCompatCheckBox cbPublisherAll;
    public LinearLayout llPublisherStudents;

    public List<ClassListBean> classes = new ArrayList<>();
    /**
     * The class whose students are shown. getChosenStudents reads its student list by box
     * position, so it must be the class last drawn by showStudents.
     */
    public ClassListBean selectedClass;
    public ArrayList<ClassListBean.StudentListBean> preselectedStudents;
    /**
     * One box per student of selectedClass, in the same order as its student list.
     */
    public List<AppCompatCheckBox> studentBoxes = new ArrayList<>();

    @Override
    public int getRootLayoutResID() {
        return R.layout.activity_publisher;
    }

    @Override
    public boolean isBarDarkFont() {
        return true;
    }

    @Override
    public PublisherPresenter createPresenter() {
        return new PublisherPresenter();
    }

    @Override
    public <T> LifecycleTransformer<T> bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTitleBar.setTitleText(R.string.home_publisher_title);
        mTitleBar.setLeftIcon(R.drawable.icon_page_back);
        mTitleBar.getTitleCtv().setTextColor(ContextCompat.getColor(this, R.color.black_32343C));
        mTitleBar.getTitleCtv().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTitleBar.getRightCtv().setVisibility(View.VISIBLE);
        mTitleBar.getRightCtv().setText(R.string.confirm);
        mTitleBar.getRightCtv().setTextColor(ContextCompat.getColor(this, R.color.blue_1677FF));
        rgPublisherClasses = findViewById(R.id.rg_publisher_classes);
        cbPublisherAll = findViewById(R.id.cb_publisher_all);
        llPublisherStudents = findViewById(R.id.ll_publisher_students);
        selectedClass = getIntent().getParcelableExtra(Constant.classIdKey);
        preselectedStudents = getIntent().getParcelableArrayListExtra(Constant.studentsKey);
    }

    @Override
    public void setListener() {
        rgPublisherClasses.setOnCheckedChangeListener((group, checkedId) -> {
            // The tag set in onClassesLoaded is the class's position in classes. Ticks are cleared
            // because the new class has different students.
            selectedClass = classes.get((Integer) group.findViewById(checkedId).getTag());
            showStudents(new ArrayList<>());
        });
        // This is a click listener, not a checked-change one, so the setChecked calls the student
        // boxes make on this box never loop back into ticking or unticking them all.
        cbPublisherAll.setOnClickListener(v -> {
            boolean all = cbPublisherAll.isChecked();
            for (AppCompatCheckBox box : studentBoxes) {
                box.setChecked(all);
            }
        });
    }

    @Override
    public void processLogic(Bundle savedInstanceState) {
        mPresenter.getClasses(Hawk.get("token"));
    }

    @Override
    public void onClassesLoaded(List<ClassListBean> classes) {
        this.classes = classes;
        ClassListBean preselected = selectedClass;
        for (int i = 0; i < classes.size(); i++) {
            AppCompatRadioButton button = new AppCompatRadioButton(this);
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setText(classes.get(i).getClassName());
            rgPublisherClasses.addView(button);
            // Classes are matched by id rather than by object, because the preselected one was
            // rebuilt from the intent.
            if (preselected != null && classes.get(i).getClassId().equals(preselected.getClassId())) {
                // If the checked-change listener is already set, check runs it and clears every
                // tick, so showStudents runs right after to restore the students that came with
                // the intent.
                rgPublisherClasses.check(button.getId());
                showStudents(preselectedStudents);
            }
        }
    }

    @Override
    public void onClassesFailed(int code, String msg) {
        ToastUtil.show(msg);
    }

    /**
     * Lists the chosen class's students, ticking those among the given ones.
     */
    public void showStudents(List<ClassListBean.StudentListBean> ticked) {
        llPublisherStudents.removeAllViews();
        studentBoxes.clear();
        List<String> tickedIds = new ArrayList<>();
        if (ticked != null) {
            for (ClassListBean.StudentListBean student : ticked) {
                tickedIds.add(student.getStudentId());
            }
        }
        for (ClassListBean.StudentListBean student : selectedClass.getStudentList()) {
            AppCompatCheckBox box = new AppCompatCheckBox(this);
            box.setText(student.getStudentName());
            // The tick is set before the listener is attached, so building the list triggers no
            // recount.
            box.setChecked(tickedIds.contains(student.getStudentId()));
            // After any single tick change, the all box shows ticked only when every student is
            // ticked; with 3 students and 2 ticked it shows unticked.
            box.setOnCheckedChangeListener((buttonView, isChecked) -> cbPublisherAll.setChecked(getChosenStudents().size() == studentBoxes.size()));
            studentBoxes.add(box);
            llPublisherStudents.addView(box);
        }
        // This is set once after the loop because no listener ran while the list was built. The
        // empty check keeps a class with no students from showing all ticked, since 0 equals 0.
        cbPublisherAll.setChecked(!studentBoxes.isEmpty() && getChosenStudents().size() == studentBoxes.size());
    }

    public ArrayList<ClassListBean.StudentListBean> getChosenStudents() {
        ArrayList<ClassListBean.StudentListBean> chosen = new ArrayList<>();
        // Box i stands for student i of selectedClass, the order in which showStudents built them.
        for (int i = 0; i < studentBoxes.size(); i++) {
            if (studentBoxes.get(i).isChecked()) {
                chosen.add(selectedClass.getStudentList().get(i));
            }
        }
        return chosen;
    }

    @Override
    public void onClickRightCtv() {
        ArrayList<ClassListBean.StudentListBean> chosen = getChosenStudents();
        Intent data = new Intent();
        data.putExtra(Constant.classIdKey, selectedClass);
        data.putParcelableArrayListExtra(Constant.studentsKey, chosen);
        // True only when the class has students and all are ticked: 5 of 5 gives true, while 4 of
        // 5 or 0 of 0 gives false.
        data.putExtra(Constant.studentsNumberKey, !chosen.isEmpty() && chosen.size() == studentBoxes.size());
        setResult(RESULT_OK, data);
        finish();
    }
}
