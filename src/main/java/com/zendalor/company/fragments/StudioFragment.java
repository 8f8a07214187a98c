/*
 * Builds one MoviesViews row per name in the comma-separated "studio" preference and adds each row
 * to a vertical layout. A NativeExpressViews block follows the first row and every third row after
 * it. Each row then loads its name in lowercase as the key, with the name in uppercase as the
 * title.
 */
package com.zendalor.company.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.v.MoviesViews;
import com.zendalor.company.v.NativeExpressViews;

public final class StudioFragment extends Fragment {
    public StudioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio, container, false);
        LinearLayout layout = view.findViewById(R.id.layout_studio);
        PrefsStore prefsStore = new PrefsStore(getContext());
        String studios = prefsStore.getString("studio", "");
        // With the empty default, split returns a single empty string, so one row is still
        // created.
        String[] collections = studios.split(",");
        for (int i = 0; i < collections.length; i++) {
            final MoviesViews subViews = new MoviesViews(getContext());
            // initViews is called before the row is added to the layout and before showMovies
            // runs.
            subViews.initViews();
            layout.addView(subViews);
            // Inserted after rows 0, 3, 6 and so on, i.e. the first, fourth and seventh.
            if (i % 3 == 0) {
                NativeExpressViews nativeExpressViews = new NativeExpressViews(getContext());
                nativeExpressViews.initViews();
                layout.addView(nativeExpressViews);
            }
            // For the name "Abc" the key is "abc" and the title "ABC".
            subViews.showMovies(getActivity(), collections[i].toLowerCase(), collections[i].toUpperCase(), new MoviesViews.MoviesCallback() {
            });
        }
        return view;
    }
}
