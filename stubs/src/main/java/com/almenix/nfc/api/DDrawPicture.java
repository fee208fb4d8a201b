package com.almenix.nfc.api;

/**
 * Stand-in for the site builder's picture that shows a component on a page in its editor. The
 * stand-in draws nothing: it keeps the style and stretch mode it is given.
 */
public class DDrawPicture
{
    public int style, styleFlags, stretch;

    public void SetStyle(int style, int styleFlags)
    {
        this.style = style;
        this.styleFlags = styleFlags;
    }

    public void setStretch(int stretch)
    {
        this.stretch = stretch;
    }
}
