package com.almenix.nfc.api;

/**
 * Stand-in for the site builder's picture that shows a component on a page in its editor. The
 * stand-in has no editor and draws nothing, so it takes the style and stretch mode and keeps
 * neither.
 */
public class DDrawPicture
{
    public void SetStyle(int style, int styleFlags)
    {
    }

    public void setStretch(int stretch)
    {
    }
}
