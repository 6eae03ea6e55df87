/*
 * Pager adapter that serves fragments and titles from two parallel lists indexed by position;
 * titles must be at least as long as fragments.
 */
package app.pager;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class SimpleFragmentAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public List<String> titles;

    public SimpleFragmentAdapter(@NonNull FragmentManager fm, List<String> titles,List<Fragment> fragments) {
        // The one-argument super constructor uses the default behaviour, in which off-screen pages
        // also get setUserVisibleHint calls and are resumed.
        super(fm);
        this.titles=titles;
        this.fragments=fragments;
    }

    @Override
    public @NonNull Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
    @Override
    public Parcelable saveState() {
        return null;
    }
}
