/*
 * Turns a JSON feed string, given once to the constructor, into MovieItem objects for lists or for
 * a single detail view. parsePostList, parsePostListWithAds and parseDataList each reset the
 * shared results list and load the array under "posts" or "data" into jsonItems. Each then calls a
 * per-index helper that appends to results; the helpers read jsonItems, so they only work after a
 * list method has set it. Post items take plain-text fields from the post and cleaned values from
 * its nested custom_fields object, where values arrive wrapped as ["..."] with escaped slashes.
 * parseSinglePost builds one item from "post" without touching results.
 */
package com.zendalor.company.core;

import android.text.Html;

import com.zendalor.company.config.MovieItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedParser {

    /**
     * Read by the index filter in all three list methods; at the default of 0, every index is
     * parsed.
     */
    int rangeStart = 0;														// restricting start range for list view
    int rangeEnd = 0;														// restricting end range for list view

	// =============================================================================================================
    // Data values
    int count = 0;
    /**
     * Set by each list method and read by the per-index helpers, so a helper sees whichever array
     * the last list call loaded.
     */
    JSONArray jsonItems;
    /**
     * Each list method assigns a new list here before parsing, so a list returned earlier is not
     * appended to by later list calls.
     */
    ArrayList<MovieItem> results = new ArrayList<MovieItem>();
    boolean done = false;
    int defaultSize = 7;

	/**
	 * The raw feed text is parsed anew by every list method and by parseSinglePost, so these can
	 * be called in any order.
	 */
	String json = null;
	
	public FeedParser(String json) {
		this.json = json;
	}


	/**
	 * Parse each post item.
	 * @param index Integer value for indexing.
	 */
	private void parsePostItem(int index) {
		// A missing "id", "title", "type", "content" or "custom_fields" key makes getString throw.
		// The outer catch swallows it and leaves the post out of results.
		try {
			// Re-parsing the element's text accepts an entry stored either as a JSON object or as
			// a JSON string.
			JSONObject post = new JSONObject(jsonItems.get(index).toString());
			
			// text content of a single post in a list view
			MovieItem item = new MovieItem();



			if (post.getString("id") != null)
				item.id = post.getString("id");
			if (post.getString("title") != null)
				item.title = post.getString("title").replaceAll("&#8217;", "'").replaceAll("&#038;", "&");
			if (post.getString("type") != null)
				item.type = post.getString("type");

			if (post.getString("content") != null)
				item.description = Html.fromHtml(post.getString("content")).toString();

			if (post.getString("custom_fields") != null) {
				// custom_fields is read as text and parsed again as an object. Each field below
				// has its own try, so a missing key leaves only that field unset.
				JSONObject customFields = new JSONObject(post.getString("custom_fields"));

				try {
					item.banner = customFields.getString("featureds_img").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.views = customFields.getString("views").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.youtubeId = customFields.getString("youtube_id").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					// Taken from the first player entry; for a series, it is overwritten later by
					// tv_eps_num.
					item.quality = customFields.getString("player_0_quality_player").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.poster = customFields.getString("poster_url").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.country = customFields.getString("Country").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.runtime = customFields.getString("Runtime").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try {
					item.rate = customFields.getString("imdbRating").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}


				// a failing player entry stops the list and leaves it unset
				try {
					ArrayList<String> urls = new ArrayList<String>();
					// The player field holds the entry count; a non-numeric value throws and
					// leaves servers unset.
					int playerCount = Integer.parseInt(customFields.getString("player").replace("[\"", "").replace("\"]", ""));

					// Keys run from player_0_embed_player to player_{count-1}_embed_player; a
					// count of 0 or less gives an empty servers list.
					for (int i = 0; i < playerCount; i++) {
						String player = customFields.getString("player_" + i + "_embed_player").replace("[\"", "").replace("\"]", "");
						// Removing the iframe markup before and after the src attribute leaves
						// only the address.
						player = player.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						player = player.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						player = player.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						player = "https://"+player;

						urls.add(player);
					}
					item.servers = urls;
				} catch (Exception ignored) {
				}
					try {
						// episodes of the first season: titles and slugs
						ArrayList<String> titles = new ArrayList<String>();
						ArrayList<String> slugs = new ArrayList<String>();
						// A missing or non-numeric episode count throws here. epSlugs then stays
						// null, and the item is left for the player block below to add.
						int episodeCount = Integer.parseInt(customFields.getString("temporadas_0_episodios").replace("[\"", "").replace("\"]", ""));
						for (int i = 0; i < episodeCount; i++) {
							// Both values are read before either is added, so a missing slug or
							// title skips only that episode. The two lists stay the same length
							// and aligned by index.
							try {
								String slug = customFields.getString("temporadas_0_episodios_" + i + "_slug").replace("[\"", "").replace("\"]", "");
								String title = customFields.getString("temporadas_0_episodios_" + i + "_titlee").replace("[\"", "").replace("\"]", "");
								titles.add(title);

								slugs.add(slug);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						// Even a count of 0 sets these to empty, non-null lists, which makes the
						// player block skip its own add.
						item.epSlugs = slugs;
						item.epTitles = titles;

						try {
							// For a series, quality is replaced by the episode-count field.
							item.quality = customFields.getString("tv_eps_num").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						} catch (Exception ignored) {
						}

						// An item with episodes is added here; the player block below then only sets
						// its link.
						this.results.add(item);
					} catch (Exception ignored) {
					}

					try {
						// A post with neither a readable episode count nor a first player entry is
						// never added to results.
						String player = customFields.getString("player_0_embed_player").replace("[\"", "").replace("\"]", "");
						player = player.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						player = player.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						player = player.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						player = "https://" + player;
						item.link = player;
						// Adding happens only after link is set, and only when the episode block
						// did not add the item already.
						if (item.epSlugs == null) this.results.add(item);
					} catch (Exception ignored) {
					}
				}

		} catch (Exception exception) {}
	}
	
	
	
	/**
	 * Parse each post item with ads in between.
	 * @param index Integer value for indexing.
	 */
	private void parsePostItemWithAds(int index) {
		try {
			// every ninth slot gets an ad placeholder marked by id "-1"
			if (index % 9 == 0) {
				// Example: indices 0, 9 and 18 each get a placeholder before their post, so 20
				// posts yield 23 entries when all parse. The placeholder is added even if the post
				// after it then fails.
				MovieItem item = new MovieItem();
				item.id = "-1";
				this.results.add(item);			
			}
			// From here the post is handled as in parsePostItem: the episode block adds a series,
			// and otherwise the player block adds the item once its link is set.
			JSONObject post = new JSONObject(jsonItems.get(index).toString());
			
			// text content of a single post in a list view
			MovieItem item = new MovieItem();

			if (post.getString("id") != null)
				item.id = post.getString("id");
			if (post.getString("title") != null)
				item.title = post.getString("title").replaceAll("&#8217;", "'").replaceAll("&#038;", "&");
			if (post.getString("type") != null)
				item.type = post.getString("type");

			if (post.getString("content") != null)
				item.description = Html.fromHtml(post.getString("content")).toString();


			if (post.getString("custom_fields") != null) {
				JSONObject customFields = new JSONObject(post.getString("custom_fields"));

				try {
					item.banner = customFields.getString("featureds_img").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.views = customFields.getString("views").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.youtubeId = customFields.getString("youtube_id").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.quality = customFields.getString("player_0_quality_player").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.poster = customFields.getString("poster_url").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.country = customFields.getString("Country").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.runtime = customFields.getString("Runtime").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try {
					item.rate = customFields.getString("imdbRating").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}



				// a failing player entry stops the list and leaves it unset
				try {
					ArrayList<String> urls = new ArrayList<String>();
					int playerCount = Integer.parseInt(customFields.getString("player").replace("[\"", "").replace("\"]", ""));

					for (int i = 0; i < playerCount; i++) {
						String player = customFields.getString("player_" + i + "_embed_player").replace("[\"", "").replace("\"]", "");
						player = player.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						player = player.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						player = player.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						player = "https://"+player;
						urls.add(player);
					}
					item.servers = urls;
				} catch (Exception ignored) {
				}
				try {
					// episodes of the first season: titles and slugs
					ArrayList<String> titles = new ArrayList<String>();
					ArrayList<String> slugs = new ArrayList<String>();
					int episodeCount = Integer.parseInt(customFields.getString("temporadas_0_episodios").replace("[\"", "").replace("\"]", ""));
					for (int i = 0; i < episodeCount; i++) {
						try {
							String slug = customFields.getString("temporadas_0_episodios_" + i + "_slug").replace("[\"", "").replace("\"]", "");
							String title = customFields.getString("temporadas_0_episodios_" + i + "_titlee").replace("[\"", "").replace("\"]", "");

							titles.add(title);
							slugs.add(slug);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					item.epSlugs = slugs;
					item.epTitles = titles;

					try {
						item.quality = customFields.getString("tv_eps_num").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					} catch (Exception ignored) {
					}

					// For a series, the item is added here, and the epSlugs check after the link
					// is set prevents a second add.
					this.results.add(item);
				} catch (Exception ignored) {
				}

				try {
					String player = customFields.getString("player_0_embed_player").replace("[\"", "").replace("\"]", "");
					player = player.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
					player = player.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					player = player.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
					player = "https://"+player;
					item.link = player;

					if (item.epSlugs == null) this.results.add(item);
				} catch (Exception ignored) {
				}
			}



			
		} catch (Exception ignored) {}
	}
	

	/**
	 * Parses the entire custom JSON list.
	 * @return ArrayList<MovieItem> 
	 */
	public ArrayList<MovieItem> parsePostList() {

		// A fresh list per call; the per-index helper appends to this field, not to a local.
		results = new ArrayList<MovieItem>();

		try{
			JSONObject root = new JSONObject(json);
			// A missing "posts" key or malformed text makes the method return null, while an empty
			// array falls through and returns an empty list.
			jsonItems = new JSONArray(root.getString("posts"));

			if (jsonItems != null && jsonItems.length() > 0) {
				for (int i = 0; i < jsonItems.length(); i++) {
					// Filter example: rangeStart 0 passes all indices. rangeStart 2 with rangeEnd
					// 5 passes indices 0, 1 and 6 onward, and skips 2 through 5.
					if ((rangeStart > 0 && i < rangeStart) ||
							(rangeStart == 0) ||
								(rangeEnd > 0 && i > rangeEnd)) {
						parsePostItem(i);
					}
				}
				// May hold fewer entries than the array, since posts that fail to parse are
				// dropped without notice.
				return results;
			}
			
		}
		catch(Exception e) {

			return null;
			
		}		
		return results;

	}
	
	
	/**
	 * Parses the ArrayList with ads included.
	 */
	public ArrayList<MovieItem> parsePostListWithAds() {

		// Same flow as parsePostList, but each index goes through the ad-inserting helper, so
		// results mix placeholders with id "-1" and posts.
		results = new ArrayList<MovieItem>();

		try{
			JSONObject root = new JSONObject(json);
			jsonItems = new JSONArray(root.getString("posts"));

			if (jsonItems != null && jsonItems.length() > 0) {
				for (int i = 0; i < jsonItems.length(); i++) {
					if ((rangeStart > 0 && i < rangeStart) ||
							(rangeStart == 0) ||
								(rangeEnd > 0 && i > rangeEnd)) {
						parsePostItemWithAds(i);
					}
				}
				return results;
			}
			
		}
		catch(Exception e) {

			return null;
			
		}		
		return results;
	
	}
	/**
	 * Reads a flat entry from the "data" array with no cleanup of its values. All four keys must
	 * be present; a missing one throws, and the item is skipped with a printed stack trace.
	 */
	private void parseDataItem(int index){
		try{
			JSONObject post = new JSONObject(jsonItems.get(index).toString());

			MovieItem item = new MovieItem();
			if (post.getString("title") != null) {
				item.title = post.getString("title");
			}
			if (post.getString("banner") != null) {
				item.banner = post.getString("banner");
			}
			if (post.getString("link") != null) {
				item.link = post.getString("link");
			}
			if (post.getString("type") != null) {
				item.type = post.getString("type");
			}

			this.results.add(item);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Follows parsePostList for a feed whose items sit under "data", with the same index filter,
	 * null on failure and empty list for an empty array.
	 */
	public ArrayList<MovieItem> parseDataList(){
		results = new ArrayList<MovieItem>();
		try{
			JSONObject root = new JSONObject(json);
			jsonItems = new JSONArray(root.getString("data"));

			if (jsonItems != null && jsonItems.length() > 0) {
				for (int i = 0; i < jsonItems.length(); i++) {
					if ((rangeStart > 0 && i < rangeStart) ||
							(rangeStart == 0) ||
							(rangeEnd > 0 && i > rangeEnd)) {
						parseDataItem(i);
					}
				}
				return results;
			}

		}
		catch(Exception e) {

			return null;

		}
		return results;
	}
	/**
	 * Builds one detail item from the "post" object and never returns null. A JSON failure part
	 * way leaves the fields read so far on the returned item. Unlike the list helpers, it does not
	 * add to results.
	 */
	public MovieItem parseSinglePost() {
		MovieItem item = new MovieItem();
		try {
			JSONObject root = new JSONObject(json);
			// If "post" is missing, the caught exception leaves an item with every field unset.
			JSONObject post = new JSONObject(root.getString("post"));

			if (post.getString("id") != null)
				item.id = post.getString("id");
			if (post.getString("title") != null)
				item.title = post.getString("title").replaceAll("&#8217;", "'").replaceAll("&#038;", "&");
			if (post.getString("type") != null)
				item.type = post.getString("type");

			if (post.getString("content") != null)
				item.description = Html.fromHtml(post.getString("content")).toString();


			if (post.getString("custom_fields") != null) {
				JSONObject customFields = new JSONObject(post.getString("custom_fields"));

				try {
					item.banner = customFields.getString("featureds_img").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.views = customFields.getString("views").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.quality = customFields.getString("player_0_quality_player").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.poster = customFields.getString("poster_url").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.rate = customFields.getString("imdbRating").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try{
					item.youtubeId = customFields.getString("youtube_id").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try {
					item.country = customFields.getString("Country").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.runtime = customFields.getString("Runtime").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}


				// a failing player entry stops the list and leaves it unset
				try {
					ArrayList<String> urls = new ArrayList<String>();
					int playerCount = Integer.parseInt(customFields.getString("player").replace("[\"", "").replace("\"]", ""));

					for (int i = 0; i < playerCount; i++) {
						String player = customFields.getString("player_" + i + "_embed_player").replace("[\"", "").replace("\"]", "");
						player = player.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						player = player.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						player = player.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						player = "https://"+player;

						urls.add(player);
					}
					item.servers = urls;
				} catch (Exception ignored) {
				}
				try {
					// episodes of the first season: titles and slugs
					ArrayList<String> titles = new ArrayList<String>();
					ArrayList<String> slugs = new ArrayList<String>();
					int episodeCount = Integer.parseInt(customFields.getString("temporadas_0_episodios").replace("[\"", "").replace("\"]", ""));
					for (int i = 0; i < episodeCount; i++) {
						try {
							String slug = customFields.getString("temporadas_0_episodios_" + i + "_slug").replace("[\"", "").replace("\"]", "");
							String title = customFields.getString("temporadas_0_episodios_" + i + "_titlee").replace("[\"", "").replace("\"]", "");
							titles.add(title);

							slugs.add(slug);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					item.epSlugs = slugs;
					item.epTitles = titles;

					try {
						item.quality = customFields.getString("tv_eps_num").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					} catch (Exception ignored) {
					}
				} catch (Exception ignored) {
				}

				try {
					String player = customFields.getString("player_0_embed_player").replace("[\"", "").replace("\"]", "");
					player = player.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
					player = player.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					player = player.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
					player = "https://"+player;
					// Here link is set whenever the first player entry exists, since no add step
					// depends on the episode lists.
					item.link = player;
				} catch (Exception ignored) {
				}
			}

		} catch(JSONException e) {

			e.printStackTrace();
		}
		return item;
		
		
	}

}
