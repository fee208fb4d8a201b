package com.almenix.nfc.api;

/**
 * Stand-in for the site builder's rectangle on a page, where a component is dropped. The
 * stand-in lays out nothing, so it keeps no geometry.
 */
public class DRect
{
}
