/*
 * Feeds a ViewPager a fixed list of BaseFragment pages paired with tab titles by index. Being a
 * FragmentStatePagerAdapter, it can destroy page fragments that move off screen and restore their
 * saved state. A titles array shorter than the fragment list throws ArrayIndexOutOfBoundsException
 * in getPageTitle.
 */
package com.nordero.woniu.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nordero.woniu.base.BaseFragment;

import java.util.List;

/**
 * viewPager 简单数据类型的适配器
 */

public class MyViewPagerAdapter extends FragmentStatePagerAdapter
{
    private String[]               mTitles;
    private List<? extends BaseFragment> mFragments;

    public MyViewPagerAdapter(FragmentManager fm, String[] titles, List<? extends BaseFragment> fragments)
    {
        super(fm);
        this.mTitles = titles;
        this.mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position)
    {
        return mFragments.get(position);
    }

    @Override
    public int getCount()
    {
        // The page count comes from the fragment list alone, not from the titles.
        return mFragments.size();
    }
}
