/*
 * Hosts a ViewPager with a tab strip showing five movie sections. The sections are "For you",
 * "Movies", "TV Lumo", "Genres" and "Studio". TabPagerAdapter keeps a fragment list and a title
 * list side by side, and the order of addFragment calls sets both the tab order and the labels.
 * The child fragment manager is used because these pages are nested inside this fragment.
 */
package com.zendalor.company.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.boxflix.ox.R;

import java.util.ArrayList;
import java.util.List;

public final class MoviesTabsFragment extends Fragment {
    public MoviesTabsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies, container, false);
        ViewPager viewPager = view.findViewById(R.id.pager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(new ForYouFragment(), "For you");
        pagerAdapter.addFragment(new MoviesFragment(), "Movies");
        pagerAdapter.addFragment(new MovieFragment(), "TV Lumo");
        pagerAdapter.addFragment(new GenresFragment(), "Genres");
        pagerAdapter.addFragment(new StudioFragment(), "Studio");
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still created ahead
        // of time.
        viewPager.setOffscreenPageLimit(0);
        return view;
    }

    /**
     * Returns the same fragment instance for a position every time; the fragments and titles lists
     * stay aligned because addFragment is the only method that adds to them.
     */
    final class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * Must be called before the adapter is set on the ViewPager, since getCount reads the list
         * size.
         */
        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
