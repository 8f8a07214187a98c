package com.zendalor.company.core;

import org.json.JSONObject;

/**
 * Reads the first embedded player from a single-post JSON response.
 */
public final class LinkExtractor {

    /**
     * Extracts player link from JSON
     *
     * @param jsonResponse Complete JSON response
     * @return String containing the first embedded player without its http/https prefix, or null
     */
    public static String extractPlayerLink(String jsonResponse) {
        try {
            JSONObject root = new JSONObject(jsonResponse);
            JSONObject post = new JSONObject(root.getString("post"));
            // An empty post object returns null; otherwise the first pass through the loop either
            // returns or repeats the same lookup.
            if (post.length() > 0) {
                String player = null;

                for (int i = 0; i < post.length(); i++) {

                    if (post.getString("custom_fields") != null) {
                        JSONObject customFields = new JSONObject(post.getString("custom_fields"));

                        try {
                            // Only bracket, quote and scheme parts are stripped; escaped slashes
                            // and iframe markup are left as they arrive.
                            player = customFields.getString("player_0_embed_player");

                            player = player.replace("[\"", "");
                            player = player.replace("\"]", "");

                            //remove https and http
                            player = player.replaceAll("https://", "");
                            return player.replaceAll("http://", "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Reached only when every pass failed, leaving player null or unassigned.
                return player; // may be null
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
