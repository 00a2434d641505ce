/*
 * Minimal fragment base that inflates getLayoutResId into its container without attaching it, and
 * calls initData before returning the view. Because of that order, initData runs before
 * onViewCreated and before getView returns this view.
 */
package com.dorromex.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {



    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResId(), container, false);
        initData();
        return view;
    }

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * 获取资源布局文件
     */
    public abstract int getLayoutResId();
}
