/*
 * Feeds a list of fragments, with optional titles, to a pager. Index lookups past either list's
 * end return a null fragment or an empty title rather than throwing.
 */
package app.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment+ViewPager 适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;

    /**
     * 无标题
     */
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is held by reference, so later changes to it affect getItem and
        // getCount.
        this.fragments = fragments;
    }

    /**
     * 有标题
     */
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions beyond the list return null instead of throwing.
        if (fragments != null && fragments.size() > position) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return (fragments != null) ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing or short title lists give an empty title for that page.
        if (titles != null && titles.size() > position) {
            return titles.get(position);
        }
        return "";
    }
}
