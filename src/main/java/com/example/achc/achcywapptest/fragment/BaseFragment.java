/*
 * Support-library Fragment base that makes every subclass supply an initData method.
 */
package com.example.achc.achcywapptest.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void initData();
}
