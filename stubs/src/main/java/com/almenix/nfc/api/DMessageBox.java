package com.almenix.nfc.api;

/**
 * Stand-in for the site builder's message box: it prints the message on standard error.
 */
public class DMessageBox
{
    public void Warning(String text)
    {
        System.err.println("Warning: " + text);
    }
}
