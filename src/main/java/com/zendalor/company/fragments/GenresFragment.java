/*
 * Builds a horizontal strip of genre buttons and fills ten MoviesViews rows, each with one genre's
 * movies. The strip lists 21 genres. Each entry's url is the lowercase genre name, the same form
 * as the keys passed to the rows. All fetching and display for the rows happens inside
 * MoviesViews.showMovies.
 */
package com.zendalor.company.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.boxflix.ox.R;
import com.zendalor.company.adapter.CategoryAdapter;
import com.zendalor.company.config.TitleUrl;
import com.zendalor.company.v.MoviesViews;

import java.util.ArrayList;

public final class GenresFragment extends Fragment {
    RecyclerView genresRecycler;
    private MoviesViews horrorView;
    private MoviesViews romanceView;
    private MoviesViews scifiView;
    private MoviesViews thrillerView;
    private MoviesViews comedyView;
    private MoviesViews animationView;
    private MoviesViews actionView;
    private MoviesViews familyView;
    private MoviesViews musicView;
    private MoviesViews fantasyView;

    public GenresFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genres, container, false);
        actionView = view.findViewById(R.id.rcAction);
        scifiView = view.findViewById(R.id.rcScifi);
        comedyView = view.findViewById(R.id.rcComedy);
        horrorView = view.findViewById(R.id.rcHorror);
        animationView = view.findViewById(R.id.rcAnimation);
        familyView = view.findViewById(R.id.rcFamily);
        musicView = view.findViewById(R.id.rcMusic);
        fantasyView = view.findViewById(R.id.rcFantasy);
        romanceView = view.findViewById(R.id.rcRomance);
        thrillerView = view.findViewById(R.id.rcThriller);
        this.genresRecycler = view.findViewById(R.id.rcGenres);
        ArrayList<TitleUrl> list = new ArrayList<>();
        // Defines the order of the strip; only ten of these genres also have a row further down.
        String[] genres = new String[]{"Action", "Animation", "Adventure", "Biography", "Bollywood", "Comedy", "Crime", "Drama", "Family", "Fantasy", "History", "Horror", "Music", "Musical", "Mystery", "Romance", "Sci-fi", "Short", "Sport", "Thriller", "Western"};
        for (int i = 0; i < genres.length; i++) {
            TitleUrl titleUrl = new TitleUrl();
            titleUrl.title = genres[i];
            // For example, "Sci-fi" becomes "sci-fi", matching the key given to scifiView below.
            titleUrl.url = genres[i].toLowerCase();
            list.add(titleUrl);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager horizontalLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                genresRecycler.setLayoutManager(horizontalLayout);
                // CategoryAdapter receives the whole list; what a tap on a button does is left to
                // that adapter.
                RecyclerView.Adapter genresAdapter = new CategoryAdapter(getContext(), list);
                genresAdapter.notifyDataSetChanged();
                genresRecycler.setAdapter(genresAdapter);
                // The strip is marked fixed-size and gets no nested scrolling, so it does not take
                // scroll gestures from the page that contains it.
                genresRecycler.setHasFixedSize(true);
                genresRecycler.setNestedScrollingEnabled(false);
            }
        });
        // Each row is given its lowercase key and a display title; the callbacks are empty because
        // the fragment reacts to nothing after loading.
        scifiView.showMovies(getActivity(),"sci-fi","Sci-fi movies",new MoviesViews.MoviesCallback() {
        });
        actionView.showMovies(getActivity(),"action","Action movies",new MoviesViews.MoviesCallback() {
        });
        comedyView.showMovies(getActivity(),"comedy","Comedy movies",new MoviesViews.MoviesCallback() {
        });
        horrorView.showMovies(getActivity(),"horror","Horror movies",new MoviesViews.MoviesCallback() {
        });
        animationView.showMovies(getActivity(),"animation","Animation movies",new MoviesViews.MoviesCallback() {
        });
        familyView.showMovies(getActivity(),"family","Family movies",new MoviesViews.MoviesCallback() {
        });
        musicView.showMovies(getActivity(),"music","Music movies",new MoviesViews.MoviesCallback() {
        });
        fantasyView.showMovies(getActivity(),"fantasy","Fantasy movies",new MoviesViews.MoviesCallback() {
        });
        romanceView.showMovies(getActivity(),"romance","Romance movies",new MoviesViews.MoviesCallback() {
        });
        thrillerView.showMovies(getActivity(),"thriller","Thriller movies",new MoviesViews.MoviesCallback() {
        });
        return view;
    }
}
