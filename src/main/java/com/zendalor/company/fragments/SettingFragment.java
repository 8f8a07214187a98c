/*
 * Builds a settings view with five buttons, each of which creates a fresh dialog helper when
 * tapped and shows it over the hosting activity. Three of them pass an id read from PrefsStore at
 * the moment of the tap, so a changed preference takes effect without rebuilding the view. A
 * missing preference is passed as an empty string.
 */
package com.zendalor.company.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.boxflix.ox.R;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.dialog.FacebookOpener;
import com.zendalor.company.dialog.MovieRequest;
import com.zendalor.company.dialog.PlayStoreDialog;
import com.zendalor.company.dialog.RateHelper;
import com.zendalor.company.dialog.YoutubeSubscribeDialog;

/**
 * Settings list, hosted by SettingActivity and by HomeActivity's About tab. Each entry opens its
 * dialog; the page, channel and player ids come from the stored "page", "youtube" and "player"
 * preferences, read at tap time.
 */
public final class SettingFragment extends Fragment {
    /**
     * The framework re-creates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public SettingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.btnRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MovieRequest().show(getActivity());
            }
        });
        view.findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateHelper().show(getActivity());
            }
        });
        view.findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PrefsStore is created per tap. "" is passed when no page id is stored.
                new FacebookOpener().show(getActivity(), new PrefsStore(getContext()).getString("page", ""));
            }
        });
        view.findViewById(R.id.btnYoutube).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new YoutubeSubscribeDialog().showSubscribeDialog(getActivity(), new PrefsStore(getContext()).getString("youtube", ""));
            }
        });
        view.findViewById(R.id.btnPlayer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PlayStoreDialog().showPlayStoreDialog(getActivity(), new PrefsStore(getContext()).getString("player", ""));
            }
        });
        // No view state is kept, so each creation rewires the listeners.
        return view;
    }
}
