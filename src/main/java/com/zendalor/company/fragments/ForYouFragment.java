/*
 * Fills three MoviesViews rows from the layout, each asked to load one collection key under a
 * display title. The keys are "2019", "cinema" and "request", and each row gets an empty
 * MoviesCallback. All loading and display is left to MoviesViews.showMovies, which receives the
 * hosting activity.
 */
package com.zendalor.company.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.boxflix.ox.R;
import com.zendalor.company.v.MoviesViews;

public final class ForYouFragment extends Fragment {
    private MoviesViews year2019View;
    private MoviesViews requestView;
    private MoviesViews topRatedView;

    public ForYouFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foryou, container, false);
        requestView = view.findViewById(R.id.rcRequest);
        year2019View = view.findViewById(R.id.rc2019);
        topRatedView = view.findViewById(R.id.rcBest);
        year2019View.showMovies(getActivity(),"2019","2019 movies",new MoviesViews.MoviesCallback() {
        });
        topRatedView.showMovies(getActivity(),"cinema","Top Rated Movies",new MoviesViews.MoviesCallback() {
        });
        requestView.showMovies(getActivity(),"request","Request Movies",new MoviesViews.MoviesCallback() {
        });
        return view;
    }
}
