/*
 * Holds the intro text view of the live detail screen and loads nothing itself.
 * LiveDetailBottomFragment writes the detail text into tvIntro after its own detail request
 * returns. The view is bound after the base class creates it and unbound when the view is
 * destroyed, so tvIntro is usable only between those two points.
 */
package com.evderen.toutiao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderen.toutiao.R;
import com.evderen.toutiao.event.NetResponseEvent;
import com.evderen.toutiao.view.MyTextView;

public class LiveIntroFragment extends BaseLoginFragment
{
    /**
     * Package-visible so LiveDetailBottomFragment can set its text directly.
     */
    @Bind(R.id.tvIntro) MyTextView tvIntro;

    public static LiveIntroFragment newInstance()
    {
        return new LiveIntroFragment();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fm_intro;
    }

    @Override
    public void initViews()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void onNetSuccess(String url, Bundle data, NetResponseEvent event)
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);//BaseFragment.onCreateView后执行
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
