/*
 * Feeds a replaceable list of fragments to a ViewPager and forces pages to be rebuilt.
 * getItemPosition returns POSITION_NONE, so every page counts as changed after
 * notifyDataSetChanged. instantiateItem then removes any fragment the FragmentManager still holds
 * under that page's tag, so FragmentPagerAdapter builds a new one from getItem instead of
 * reattaching the old one. setFragmentList only swaps the list; callers must still call
 * notifyDataSetChanged.
 */
package com.nordero.woniu.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 车价的适配器
 *
 */
public class AVPricePagerAdapter extends FragmentPagerAdapter {
    FragmentManager fm;
    private List<Fragment> fragmentList;

    public AVPricePagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.fm = fm;
        fragmentList = mFragmentList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Removing first is what makes super.instantiateItem find no fragment under the tag and
        // ask getItem for the current list's fragment.
        removeFragment(container, position);
        return super.instantiateItem(container, position);
    }
    private void removeFragment(ViewGroup container, int index) {
        String tag = getFragmentTag(container.getId(), index);
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null)
            return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        // Runs the removal immediately; without it, super.instantiateItem would still find the old
        // fragment under the same tag.
        fm.executePendingTransactions();
    }
    private String getFragmentTag(int viewId, int index) {
        // makeFragmentName is private in FragmentPagerAdapter and builds the tag it gives each
        // page, so it is reached through reflection. Method.invoke widens the int index to the
        // long parameter, which matches the default item id, the position.
        try {
            Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
            Class<?>[] parameTypes = new Class[]{int.class, long.class};
            Method method = cls.getDeclaredMethod("makeFragmentName",
                    parameTypes);
            method.setAccessible(true);
            return (String) method.invoke(this, viewId, index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    public void setFragmentList(List<Fragment> mFragmentList) {
        fragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
