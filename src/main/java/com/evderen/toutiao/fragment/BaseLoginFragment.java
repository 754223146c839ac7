/*
 * Thin login helpers that delegate to BaseActivity. gotoLogin requires the host activity to be a
 * BaseActivity.
 */
package com.evderen.toutiao.fragment;

import com.evderen.toutiao.ui.base.BaseActivity;

/**
 * 需要登录状态的 Fragment 基类
 */
public abstract class BaseLoginFragment extends BaseFragment {

    public static boolean isLoggedIn() {
        return BaseActivity.isLoggedIn();
    }

    public void gotoLogin() {
        ((BaseActivity) getActivity()).gotoLogin();
    }
}
