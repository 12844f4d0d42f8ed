package com.common.commonutils.fragment;

import androidx.fragment.app.Fragment;

/**
 * 列表 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {
}
