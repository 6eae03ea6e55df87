/*
 * ViewPager adapter over a caller-supplied list of BaseDialogFragment pages, with optional tab
 * titles; only the current page is moved to RESUMED.
 */
package app.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.base.BaseDialogFragment;

import java.util.List;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

    public List<BaseDialogFragment> list;
    public String[] titles={};


    public FragmentTabAdapter(FragmentManager fm, String[] titles, List<BaseDialogFragment> list) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles=titles;
        this.list=list;
    }
    public FragmentTabAdapter(FragmentManager fm, List<BaseDialogFragment> list) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // A fragment still in the list keeps its page; one that was removed returns POSITION_NONE,
        // so notifyDataSetChanged destroys it.
        if (list.contains(object)){
            return POSITION_UNCHANGED;
        }else {
            return POSITION_NONE;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs the titles constructor with one title per page; the list-only constructor leaves
        // titles as an empty array, where any index is out of bounds.
        return titles[position];
    }
}
