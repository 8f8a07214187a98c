/*
 * Mutable pair of a title and a url, both public and unchecked.
 */
package com.zendalor.company.config;

public final class NameLink {
    public String title;
    public String url;
}
