/*
 * Fragment skeleton that inflates fragment_template, keeps the view and the host activity in
 * fields, then runs an empty initView hook before handing the view back.
 */
package com.fragment.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.box.blindbox.R;
import com.fragment.base.BaseFragment;

public class TemplateFragment extends BaseFragment {
    private View mView;

    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the root are not resolved against
        // container.
        mView = inflater.inflate(R.layout.fragment_template, null);
        // Stored before initView runs, so the hook can already use the host activity.
        activity = getActivity();
        initView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /*初始化*/
    private void initView() {
    }
}
