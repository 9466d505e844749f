/*
 * A fragment that only binds the frag_group layout, with both setup hooks left empty.
 */
package com.ralledor.fragment;

import com.ralledor.R;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.frag_group)
public class GroupFragment extends BaseFragment{
    @Override
    protected void initParams() {

    }

    @Override
    protected void loadDatas() {
    }
}
