/*
 * Binds the seven views of AssignActivity's layout to its public fields and later clears them,
 * releasing the activity reference.
 */
package com.fennovel.hddteacher.pages.main.home.homework.assign;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennovel.hddteacher.R;
import com.fennovel.hddteacher.view.BarButtonView;

public class AssignActivity_ViewBinding implements Unbinder {

    public AssignActivity activity;

    /**
     * Each lookup throws, naming the field, if the view is missing or of another type, so the
     * layout IDs and field types must stay in step.
     */
    @UiThread
    public AssignActivity_ViewBinding(AssignActivity target, View source) {
        this.activity = target;

        target.bbvAssignClass = Utils.findRequiredViewAsType(source, R.id.bbv_assign_class, "field 'bbvAssignClass'", BarButtonView.class);
        target.edtAssignTitle = Utils.findRequiredViewAsType(source, R.id.edt_assign_title, "field 'edtAssignTitle'", AppCompatEditText.class);
        target.tvAssignTitleWorlds = Utils.findRequiredViewAsType(source, R.id.tv_assign_title_worlds, "field 'tvAssignTitleWorlds'", AppCompatTextView.class);
        target.edtAssignContent = Utils.findRequiredViewAsType(source, R.id.edt_assign_content, "field 'edtAssignContent'", AppCompatEditText.class);
        target.tvAssignWorlds = Utils.findRequiredViewAsType(source, R.id.tv_assign_worlds, "field 'tvAssignWorlds'", TextView.class);
        target.rvAssignUpload = Utils.findRequiredViewAsType(source, R.id.rv_assign_upload, "field 'rvAssignUpload'", RecyclerView.class);
        target.tvAssignTitle = Utils.findRequiredViewAsType(source, R.id.tv_assign_title, "field 'tvAssignTitle'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity reference is cleared before the fields, so a second unbind call throws
        // IllegalStateException instead of running again.
        AssignActivity target = activity;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        // Nulls the same seven fields that the constructor assigned.
        target.bbvAssignClass = null;
        target.edtAssignTitle = null;
        target.tvAssignTitleWorlds = null;
        target.edtAssignContent = null;
        target.tvAssignWorlds = null;
        target.rvAssignUpload = null;
        target.tvAssignTitle = null;
    }
}
