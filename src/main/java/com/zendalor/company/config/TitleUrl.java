/*
 * Mutable pair of a title and a url, with the same shape as NameLink.
 */
package com.zendalor.company.config;

public final class TitleUrl {
    public String title;
    public String url;
}
