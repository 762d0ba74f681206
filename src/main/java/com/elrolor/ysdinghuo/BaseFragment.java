/*
 * Base for fragments. xUtils inflates the layout and injects the views in onCreateView;
 * onViewCreated then calls init(), by which point the injected fields are set.
 */
package com.elrolor.ysdinghuo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Fragments inject their views with xUtils, then init().
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named by the subclass's ContentView annotation and fills its
        // annotated fields.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    public abstract void init();
}
