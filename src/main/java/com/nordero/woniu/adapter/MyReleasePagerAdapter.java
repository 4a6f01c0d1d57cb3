/*
 * Serves fragments from a list the caller supplies; page count and order follow that list.
 */
package com.nordero.woniu.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 页面列表固定的 Fragment 分页适配器
 */
public class MyReleasePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public MyReleasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        // The list is held by reference, so the caller's later changes show after
        // notifyDataSetChanged.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * 页面不销毁：各页缓存自己的 View，重新挂上的列表不会再次布局，点击无效
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
