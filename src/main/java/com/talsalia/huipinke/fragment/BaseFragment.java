/*
 * Template for tab fragments: onCreate runs initVariables once, and each onCreateView builds the
 * view with initViews, passes it to loadData, then calls initListener before returning it.
 */
package com.talsalia.huipinke.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        // loadData is given the new view directly because the fragment's getView is not set until
        // onCreateView returns.
        loadData(view);
        initListener();
        return view;
    }

    public abstract void initVariables();

    public abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void loadData(View view);

    public abstract void initListener();
}
