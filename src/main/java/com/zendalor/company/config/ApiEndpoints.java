/*
 * Holds the request fragments that the views add to a base domain, plus a database name and a
 * cipher key. Many strings end in "=" so that a caller appends a value, as MoviesViews does with
 * domain + categoryPostsQuery + slug + "&count=20". Every field is public, static and not final,
 * so any code can reassign it at run time.
 */
package com.zendalor.company.config;

public final class ApiEndpoints {
    public static  String baseUrl = "https://moviesite.example/";
    public static String categoryPostsQuery = "?json=get_category_posts&slug=";
    public static String filmRequestPath = "film-request/?";
    public static String tvShowCategoryQuery = "?json=get_category_posts&post_type=tvshows&slug=";
    /**
     * Asks for 47 posts per page; the caller appends the page number. The TV variant below asks
     * for 48.
     */
    public static String recentPostsPageQuery = "?json=get_recent_posts&post_type=post&count=47&page=";
    public static String sxPath = "/sx.php";
    public static String searchResultPath = "search-result.php?q=";
    public static String recentTvShowsPageQuery = "?json=get_recent_posts&post_type=tvshows&count=48&page=";
    public static String searchQuery= "?json=get_search_results&search=";
    public static String tvShowSearchQuery = "?json=get_search_results&post_type=tvshows&search=";
    public static String siteUrl = "https://moviesite.example/";
    /**
     * Built once when the class initialises, so reassigning siteUrl later leaves appConfigUrl and
     * adsConfigUrl unchanged.
     */
    public static String appConfigUrl = siteUrl + "config/app-config.php?a=";
    public static String postByIdQuery = "?json=get_post&post_id=";
    public static String adsConfigUrl = siteUrl + "config/adsapp.php";
    public static String youtubePath = "youtube.php";
    public static String databaseName = "mov.db";
    public static String episodeBySlugQuery = "?json=get_post&post_type=episodes&slug=";
    /**
     * Has no trailing parameter; TvShowViews appends "&count=20" itself.
     */
    public static String recentTvShowsQuery = "?json=get_recent_posts&post_type=tvshows";
    public static String trendsPath = "/trends/?type=";
    /**
     * Key passed to AesDecryptor.decrypt when the "encode" preference is "1".
     */
    public static String cipherKey = "YOUR_CIPHER_KEY";
}
