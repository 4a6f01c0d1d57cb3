/*
 * Pager adapter that serves a fragment list and a parallel title list, both set from outside; the
 * page count comes from the titles alone.
 */
package com.nordero.woniu.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nordero.woniu.base.BaseFragment;

import java.util.ArrayList;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> titles;
    public NewsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes fragments by the title-based count, so fragments must be set and hold at least
        // as many entries as titles.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles != null&&titles.size()>0 ? titles.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all
        // pages are rebuilt after new lists are set.
        return POSITION_NONE;
    }
}
