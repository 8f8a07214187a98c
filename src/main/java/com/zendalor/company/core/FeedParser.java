package com.zendalor.company.core;

import android.text.Html;

import com.zendalor.company.config.MovieItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON feed string into MovieItem objects; one instance holds one feed, and each list call
 * replaces results, so the instance is not meant to be shared across threads.
 */
public final class FeedParser {

    /**
     * With both range values at 0 every index is parsed; a positive rangeStart keeps only indices
     * below it, and rangeEnd adds indices above it.
     */
    int rangeStart = 0;														// restricting start range for list view
    int rangeEnd = 0;														// restricting end range for list view

	// =============================================================================================================
    // Data values
    int count = 0;
    JSONArray jsonItems;
    ArrayList<MovieItem> results = new ArrayList<MovieItem>();
    boolean done = false;
    int defaultSize = 7;

	String json = null;
	
	public FeedParser(String json) {
		this.json = json;
	}


	/**
	 * Parse each post item.
	 * @param param Integer value for indexing.
	 */
	private void parsePostItem(int param) {
		try {
			// Any failure here, including a missing id, title, type, content or custom_fields key,
			// drops the whole post silently.
			JSONObject idx = new JSONObject(jsonItems.get(param).toString());
			
			// text content of a single post in a list view
			MovieItem item = new MovieItem();



			if (idx.getString("id") != null)
				item.id = idx.getString("id");
			if (idx.getString("title") != null)
				item.title = idx.getString("title").replaceAll("&#8217;", "'").replaceAll("&#038;", "&");
			if (idx.getString("type") != null)
				item.type = idx.getString("type");

			if (idx.getString("content") != null)
				item.description = Html.fromHtml(idx.getString("content")).toString();

			if (idx.getString("custom_fields") != null) {
				// custom_fields arrives as a JSON string, so it is parsed a second time into its
				// own object.
				JSONObject workingobject = new JSONObject(idx.getString("custom_fields"));

				try {
					// Each custom field holds a one-element array written out as text; stripping
					// the brackets and quotes leaves the bare value, and the backslash
					// replacements turn escaped slashes back into plain slashes.
					item.banner = workingobject.getString("featureds_img").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.views = workingobject.getString("views").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.youtubeId = workingobject.getString("youtube_id").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.quality = workingobject.getString("player_0_quality_player").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.poster = workingobject.getString("poster_url").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.country = workingobject.getString("Country").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.runtime = workingobject.getString("Runtime").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try {
					item.rate = workingobject.getString("imdbRating").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}


				// a failing player entry stops the list and leaves it unset
				try {
					ArrayList<String> urls = new ArrayList<String>();
					// The player field holds the entry count; a non-numeric value throws and
					// leaves servers unset.
					int playercount = Integer.parseInt(workingobject.getString("player").replace("[\"", "").replace("\"]", ""));

					for (int xr = 0; xr < playercount; xr++) {
						String tempplyer = workingobject.getString("player_" + xr + "_embed_player").replace("[\"", "").replace("\"]", "");
						tempplyer = tempplyer.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						tempplyer = tempplyer.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						tempplyer = tempplyer.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						tempplyer = "https://"+tempplyer;

						urls.add(tempplyer);
					}
					item.servers = urls;
				} catch (Exception ex2scds) {
				}
					try {
						// episodes of the first season: titles and slugs
						ArrayList<String> urls = new ArrayList<String>();
						ArrayList<String> slugs = new ArrayList<String>();
						// A post whose season count field is missing or not a number skips this
						// block and is not added here.
						int ccpiostuff = Integer.parseInt(workingobject.getString("temporadas_0_episodios").replace("[\"", "").replace("\"]", ""));
						for (int le = 0; le < ccpiostuff; le++) {
							try {
								String tempslug = workingobject.getString("temporadas_0_episodios_" + le + "_slug").replace("[\"", "").replace("\"]", "");
								String temptitle = workingobject.getString("temporadas_0_episodios_" + le + "_titlee").replace("[\"", "").replace("\"]", "");
								urls.add(temptitle);

								slugs.add(tempslug);
							} catch (Exception exsxw) {
								exsxw.printStackTrace();
							}

						}
						item.epSlugs = slugs;
						item.epTitles = urls;

						try {
							// For episode lists the quality field is overwritten with the episode
							// count value.
							item.quality = workingobject.getString("tv_eps_num").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						} catch (Exception ignored) {
						}

						// An item with episodes is added here; the player block below then only sets
						// its link.
						this.results.add(item);
					} catch (Exception ex2) {
					}

					try {
						String tempplyer = workingobject.getString("player_0_embed_player").replace("[\"", "").replace("\"]", "");
						tempplyer = tempplyer.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						tempplyer = tempplyer.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						tempplyer = tempplyer.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						tempplyer = "https://" + tempplyer;
						item.link = tempplyer;
						// Adding happens only after link is set, and only when the episode block
						// did not add the item already.
						if (item.epSlugs == null) this.results.add(item);
					} catch (Exception ex2assas) {
					}
				}

		} catch (Exception exception) {}
	}
	
	
	
	/**
	 * Parse each post item with ads in between.
	 * @param param Integer value for indexing.
	 */
	private void parsePostItemWithAds(int param) {
		try {
			// every ninth slot gets an ad placeholder marked by id "-1"
			if (param % 9 == 0) {
				MovieItem item = new MovieItem();
				item.id = "-1";
				this.results.add(item);			
			}
			String iniconts = jsonItems.get(param).toString();
			JSONObject idx = new JSONObject(iniconts);
			
			// text content of a single post in a list view
			MovieItem item = new MovieItem();

			if (idx.getString("id") != null)
				item.id = idx.getString("id");
			if (idx.getString("title") != null)
				item.title = idx.getString("title").replaceAll("&#8217;", "'").replaceAll("&#038;", "&");
			if (idx.getString("type") != null)
				item.type = idx.getString("type");

			if (idx.getString("content") != null)
				item.description = Html.fromHtml(idx.getString("content")).toString();


			if (idx.getString("custom_fields") != null) {
				String newlistjasdfo = idx.getString("custom_fields");
				JSONObject workingobject = new JSONObject(newlistjasdfo);

				try {
					item.banner = workingobject.getString("featureds_img").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.views = workingobject.getString("views").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.youtubeId = workingobject.getString("youtube_id").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.quality = workingobject.getString("player_0_quality_player").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.poster = workingobject.getString("poster_url").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.country = workingobject.getString("Country").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.runtime = workingobject.getString("Runtime").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try {
					item.rate = workingobject.getString("imdbRating").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}



				// a failing player entry stops the list and leaves it unset
				try {
					ArrayList<String> urls = new ArrayList<String>();
					int playercount = Integer.parseInt(workingobject.getString("player").replace("[\"", "").replace("\"]", ""));

					for (int xr = 0; xr < playercount; xr++) {
						String tempplyer = workingobject.getString("player_" + xr + "_embed_player").replace("[\"", "").replace("\"]", "");
						tempplyer = tempplyer.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						tempplyer = tempplyer.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						tempplyer = tempplyer.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						tempplyer = "https://"+tempplyer;
						urls.add(tempplyer);
					}
					item.servers = urls;
				} catch (Exception ex2scds) {
				}
				try {
					// episodes of the first season: titles and slugs
					ArrayList<String> urls = new ArrayList<String>();
					ArrayList<String> slugs = new ArrayList<String>();
					int ccpiostuff = Integer.parseInt(workingobject.getString("temporadas_0_episodios").replace("[\"", "").replace("\"]", ""));
					for (int le = 0; le < ccpiostuff; le++) {
						try {
							String tempslug = workingobject.getString("temporadas_0_episodios_" + le + "_slug").replace("[\"", "").replace("\"]", "");
							String temptitle = workingobject.getString("temporadas_0_episodios_" + le + "_titlee").replace("[\"", "").replace("\"]", "");

							urls.add(temptitle);
							slugs.add(tempslug);
						} catch (Exception exsxw) {
							exsxw.printStackTrace();
						}

					}
					item.epSlugs = slugs;
					item.epTitles = urls;

					try {
						item.quality = workingobject.getString("tv_eps_num").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					} catch (Exception ignored) {
					}

					this.results.add(item);
				} catch (Exception ex2) {
				}

				try {
					String tempplyer = workingobject.getString("player_0_embed_player").replace("[\"", "").replace("\"]", "");
					tempplyer = tempplyer.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
					tempplyer = tempplyer.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					tempplyer = tempplyer.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
					tempplyer = "https://"+tempplyer;
					item.link = tempplyer;

					if (item.epSlugs == null) this.results.add(item);
				} catch (Exception ex2assas) {
				}
			}



			
		} catch (Exception exs) {}
	}
	

	/**
	 * Parses the entire custom JSON list.
	 * @return ArrayList<MovieItem> 
	 */
	public ArrayList<MovieItem> parsePostList() {

		results = new ArrayList<MovieItem>();

		try{
			JSONObject jsObj = new JSONObject(json);
			// posts is read as a string and parsed again, which also accepts an array value since
			// getString returns its JSON text.
			jsonItems = new JSONArray(jsObj.getString("posts"));

			if (jsonItems != null && jsonItems.length() > 0) {
				for (int i = 0; i < jsonItems.length(); i++) {
					// A post is parsed when it passes the range rule described on rangeStart and
					// rangeEnd.
					if ((rangeStart > 0 && i < rangeStart) ||
							(rangeStart == 0) ||
								(rangeEnd > 0 && i > rangeEnd)) {
						parsePostItem(i);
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
	 * Parses the ArrayList with ads included.
	 */
	public ArrayList<MovieItem> parsePostListWithAds() {

		results = new ArrayList<MovieItem>();

		try{
			JSONObject jsObj = new JSONObject(json);
			jsonItems = new JSONArray(jsObj.getString("posts"));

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
	 * Reads one entry of the data array; a missing title, banner, link or type key drops the entry
	 * and prints the error.
	 */
	private void parseDataItem(int param){
		try{
			JSONObject idx = new JSONObject(jsonItems.get(param).toString());

			MovieItem item = new MovieItem();
			if (idx.getString("title") != null) {
				item.title = idx.getString("title");
			}
			if (idx.getString("banner") != null) {
				item.banner = idx.getString("banner");
			}
			if (idx.getString("link") != null) {
				item.link = idx.getString("link");
			}
			if (idx.getString("type") != null) {
				item.type = idx.getString("type");
			}

			this.results.add(item);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parses the data array with the same range rule; null on unreadable JSON.
	 */
	public ArrayList<MovieItem> parseDataList(){
		results = new ArrayList<MovieItem>();
		try{
			JSONObject jsObj = new JSONObject(json);
			jsonItems = new JSONArray(jsObj.getString("data"));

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
	 * Always returns an item; on a JSON error it returns whatever fields were filled before the
	 * failure.
	 */
	public MovieItem parseSinglePost() {
		MovieItem item = new MovieItem();
		try {
			JSONObject jsObj = new JSONObject(json);
			JSONObject resp = new JSONObject(jsObj.getString("post"));

			if (resp.getString("id") != null)
				item.id = resp.getString("id");
			if (resp.getString("title") != null)
				item.title = resp.getString("title").replaceAll("&#8217;", "'").replaceAll("&#038;", "&");
			if (resp.getString("type") != null)
				item.type = resp.getString("type");

			if (resp.getString("content") != null)
				item.description = Html.fromHtml(resp.getString("content")).toString();


			if (resp.getString("custom_fields") != null) {
				String newlistjasdfo = resp.getString("custom_fields");
				JSONObject workingobject = new JSONObject(newlistjasdfo);

				try {
					item.banner = workingobject.getString("featureds_img").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.views = workingobject.getString("views").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try{
					item.quality = workingobject.getString("player_0_quality_player").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.poster = workingobject.getString("poster_url").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.rate = workingobject.getString("imdbRating").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try{
					item.youtubeId = workingobject.getString("youtube_id").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}
				try {
					item.country = workingobject.getString("Country").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}

				try {
					item.runtime = workingobject.getString("Runtime").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception ignored) {
				}


				// a failing player entry stops the list and leaves it unset
				try {
					ArrayList<String> urls = new ArrayList<String>();
					int playercount = Integer.parseInt(workingobject.getString("player").replace("[\"", "").replace("\"]", ""));

					for (int xr = 0; xr < playercount; xr++) {
						String tempplyer = workingobject.getString("player_" + xr + "_embed_player").replace("[\"", "").replace("\"]", "");
						tempplyer = tempplyer.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
						tempplyer = tempplyer.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
						tempplyer = tempplyer.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
						tempplyer = "https://"+tempplyer;

						urls.add(tempplyer);
					}
					item.servers = urls;
				} catch (Exception ex2scds) {
				}
				try {
					// episodes of the first season: titles and slugs
					ArrayList<String> urls = new ArrayList<String>();
					ArrayList<String> slugs = new ArrayList<String>();
					// Unlike the list parsers, a failure here does not stop the link from being
					// read below.
					int ccpiostuff = Integer.parseInt(workingobject.getString("temporadas_0_episodios").replace("[\"", "").replace("\"]", ""));
					for (int le = 0; le < ccpiostuff; le++) {
						try {
							String tempslug = workingobject.getString("temporadas_0_episodios_" + le + "_slug").replace("[\"", "").replace("\"]", "");
							String temptitle = workingobject.getString("temporadas_0_episodios_" + le + "_titlee").replace("[\"", "").replace("\"]", "");
							urls.add(temptitle);

							slugs.add(tempslug);
						} catch (Exception exsxw) {
							exsxw.printStackTrace();
						}

					}
					item.epSlugs = slugs;
					item.epTitles = urls;

					try {
						item.quality = workingobject.getString("tv_eps_num").replace("[\"", "").replace("\"]", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					} catch (Exception ignored) {
					}
				} catch (Exception ex2) {
				}

				try {
					String tempplyer = workingobject.getString("player_0_embed_player").replace("[\"", "").replace("\"]", "");
					tempplyer = tempplyer.replace("<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"", "");
					tempplyer = tempplyer.replace("\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>", "").replaceAll("\\/", "").replaceAll("\\\\", "/");
					tempplyer = tempplyer.replaceAll("https://", "").replaceAll("http://", "").replaceAll("//", "");
					tempplyer = "https://"+tempplyer;
					item.link = tempplyer;
				} catch (Exception ex2assas) {
				}
			}

		} catch(JSONException e) {

			e.printStackTrace();
		}
		return item;
		
		
	}

}
