package com.almenix.nfc.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the site builder's site tree: a page of the open site, with its children. The open
 * site's home page is the node given to setHomeNode.
 */
public class DNode
{
    private static DNode home;

    private final String fileName, nodeName;
    private final DNode parent;
    private final List<DNode> children = new ArrayList<DNode>();

    public DNode()
    {
        this(null, "", "");
    }

    /** Makes a page as the last child of parent, or a page without a parent when parent is null. */
    public DNode(DNode parent, String fileName, String nodeName)
    {
        this.parent = parent;
        this.fileName = fileName;
        this.nodeName = nodeName;
        if (parent != null)
        {
            parent.children.add(this);
        }
    }

    public static void setHomeNode(DNode node)
    {
        home = node;
    }

    public DNode getHomeNode()
    {
        return home;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getNodeName()
    {
        return nodeName;
    }

    public int getNumberOfChildren()
    {
        return children.size();
    }

    public DNode getFirstChildNode()
    {
        return children.isEmpty() ? null : children.get(0);
    }

    /** The next child of this page's parent, null after the last. */
    public DNode getNextSiblingNode()
    {
        if (parent == null)
        {
            return null;
        }
        int next = parent.children.indexOf(this) + 1;
        return next < parent.children.size() ? parent.children.get(next) : null;
    }
}
