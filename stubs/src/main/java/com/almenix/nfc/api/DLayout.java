package com.almenix.nfc.api;

/**
 * Stand-in for the site builder's page layout: it keeps the HTML that goes between the published
 * page's head tags.
 */
public class DLayout
{
    public String betweenHeadTags = "";

    public void setBetweenHeadTagsHTML(String html)
    {
        betweenHeadTags = html;
    }
}
