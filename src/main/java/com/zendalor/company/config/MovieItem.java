package com.zendalor.company.config;

import java.util.ArrayList;

/**
 * One post as the parsers, the database and the screens share it, with every field public and
 * mutable; fields a source does not fill stay null.
 */
public final class MovieItem {
    public String id;
    public String title;
    public String description;
    public String rate;
    public String link;
    public String poster;
    public String banner;
    public String quality;
    public String type;
    public String views;
    public String youtubeId;
    public String country;
    public String runtime;
    /**
     * epCount is held as a String, like rate and views.
     */
    public String epCount;
    /**
     * These lists may be null; DetailActivity checks for both null and empty.
     */
    public ArrayList<String> servers;
    public ArrayList<String> epTitles;
    public ArrayList<String> epSlugs;
}
