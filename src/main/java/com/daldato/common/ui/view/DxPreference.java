/*
 * A settings row built from the dx_preference layout, with a title, a summary and an optional
 * check box, all read from its XML attributes. Clicks go through one internal listener: on a
 * checkable row it flips the box, reports the new state to the change listener, then calls any
 * listener set by setOnClickListener. Each row keeps a list of the rows that depend on it and sets
 * their enabled state whenever its own checked state is set.
 */
package com.daldato.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.optimizer.channel.R;

import java.util.ArrayList;
import java.util.List;

import dxoptimizer.PreferenceChangeListener;

/**
 * A settings row: title, summary and, when dxPrefCheckable is set, a check box. A click on a
 * check box row toggles it and tells the change listener; rows set to depend on another row are
 * enabled only while that row is checked.
 */
public class DxPreference extends LinearLayout {
    private final CheckBox checkBox;
    private final boolean checkable;
    /**
     * Filled by setDependence on the rows that depend on this one.
     */
    private final List<DxPreference> dependents = new ArrayList<DxPreference>();
    private PreferenceChangeListener changeListener;
    private OnClickListener clickListener;

    public DxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dx_preference, this, true);
        checkBox = (CheckBox) findViewById(R.id.pref_checkbox);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DxPreference);
        ((TextView) findViewById(R.id.pref_title)).setText(a.getText(R.styleable.DxPreference_dxPrefTitle));
        CharSequence summary = a.getText(R.styleable.DxPreference_dxPrefSummary);
        TextView summaryView = (TextView) findViewById(R.id.pref_summary);
        summaryView.setText(summary);
        // A row without a summary attribute hides the summary line.
        summaryView.setVisibility(summary == null ? GONE : VISIBLE);
        checkable = a.getBoolean(R.styleable.DxPreference_dxPrefCheckable, false);
        a.recycle();
        checkBox.setVisibility(checkable ? VISIBLE : GONE);
        // The internal listener goes straight to the superclass because the overridden
        // setOnClickListener only stores the caller's listener, so outside code cannot replace the
        // toggle.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkable) {
                    setChecked(!isChecked());
                    if (changeListener != null) {
                        changeListener.onPreferenceChange(DxPreference.this, Boolean.valueOf(isChecked()));
                    }
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnPrefenceChangeListener(PreferenceChangeListener listener) {
        changeListener = listener;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        // Dependents follow the checked state on every call, even when the state did not change.
        for (DxPreference p : dependents) {
            p.setEnabled(checked);
        }
    }

    /** This row is enabled only while parent is checked. */
    public void setDependence(DxPreference parent) {
        // The row starts enabled only if the parent is checked now. Calling this twice for the
        // same parent adds the row twice.
        parent.dependents.add(this);
        setEnabled(parent.isChecked());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
        checkBox.setEnabled(enabled);
        // Disabling a row greys it to half opacity and disables its children, but it does not
        // reach the rows that depend on it.
        setAlpha(enabled ? 1f : 0.5f);
    }
}
