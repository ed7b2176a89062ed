package com.renrefen.megatron.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelraria.business.app.base.activity_fragment.BaseFragment;
import com.renrefen.megatron.common.bean.MusicCategory;

import java.util.List;

/**
 * The music tab's pages: one per category item, titled with the category name. The item list
 * belongs to the caller, who changes it and then calls notifyDataSetChanged; every page is then
 * placed again, and each keeps its own fragment through the item's id.
 */
public class MusicCategoryMediaSourcePageAdapter extends FragmentPagerAdapter {

    private final List<CategoryPageItem> items;

    public MusicCategoryMediaSourcePageAdapter(List<CategoryPageItem> items, FragmentManager fm) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    public BaseFragment getFragment(int position) {
        return items.get(position).fragment;
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).category.getName();
    }

    /** A category and the page showing it. */
    public static class CategoryPageItem {
        private static long nextId;

        private final long id;
        private final MusicCategory category;
        private final BaseFragment fragment;

        public CategoryPageItem(MusicCategory category, BaseFragment fragment) {
            synchronized (CategoryPageItem.class) {
                this.id = nextId++;
            }
            this.category = category;
            this.fragment = fragment;
        }

        public BaseFragment getFragment() {
            return fragment;
        }
    }
}
