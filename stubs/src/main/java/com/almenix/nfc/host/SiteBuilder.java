package com.almenix.nfc.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;

import testimonials.ModuleBase;

/**
 * Stand-in for the site builder itself: it does the host's part for the components and no more.
 *
 * Usage: SiteBuilder COMPONENT-FOLDER SITE-FOLDER [CLASS ...]
 *        SiteBuilder COMPONENT-FOLDER SITE-FOLDER --paste CLASS
 *        SiteBuilder COMPONENT-FOLDER SITE-FOLDER --remove CLASS
 *
 * It opens the site in SITE-FOLDER: its pages from pages.txt there (a line a page: file name,
 * a space and the page's name; the first line is the home page, and a page indented by two
 * spaces a level more than the line above is that page's child) and the components saved in site.ser there. It makes,
 * installs and drops on the home page the components of the classes named, opens each placed
 * component's dialog, publishes the home page into the site's folder publish, and saves the site.
 * With --paste it pastes the component of CLASS on the home page instead of dropping it.
 * With --remove it removes the placed components of CLASS instead, and saves the site.
 */
public final class SiteBuilder
{
    public static void main(String[] args) throws Exception
    {
        String componentFolder = args[0];
        File site = new File(args[1]);
        DNode home = readPages(new File(site, "pages.txt"));
        File publish = new File(site, "publish");
        DAssetManager assetManager = new DAssetManager(publish);
        DLayout page = new DLayout();
        ModuleBase.siteFile = new File(site, "site.ser");
        if (ModuleBase.siteFile.exists())
        {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(ModuleBase.siteFile)))
            {
                for (Object saved : (List)in.readObject())
                {
                    ModuleBase module = (ModuleBase)saved;
                    module.onInstall(assetManager, componentFolder);
                    module.page = page;
                    ModuleBase.placed.add(module);
                }
            }
        }

        boolean remove = args.length > 2 && args[2].equals("--remove");
        boolean paste = args.length > 2 && args[2].equals("--paste");
        for (int i = paste ? 3 : 2; i < args.length && !remove; i++)
        {
            ModuleBase module = (ModuleBase)Class.forName(args[i]).getConstructor().newInstance();
            System.out.println("Installed " + module.onInstall(assetManager, componentFolder) + ": "
                + module.getInspectorName() + ", tag " + module.getXmlTagName() + ", icon " + module.getPageIcon());
            if (paste)
            {
                module.page = page;
                module.onPaste();
            }
            else
            {
                module.onDrop(page, new DRect(), 1);
            }
        }

        StringBuilder top = new StringBuilder();
        StringBuilder body = new StringBuilder();
        for (Object placed : new ArrayList(ModuleBase.placed))
        {
            ModuleBase module = (ModuleBase)placed;
            System.out.println(module.getInspectorName() + (module.isRegistered() ? ": registered" : ": not registered"));
            if (remove)
            {
                if (module.getClass().getName().equals(args[3]))
                {
                    module.onFinalize();
                    System.out.println("Removed " + module.getInspectorName());
                }
                continue;
            }
            module.editProperties();
            module.onPublish(assetManager, 0);
            top.append(module.phpTop);
            body.append(module.htmlStart).append("<IMG SRC=\"").append(new File(module.getPageIcon()).getName())
                .append("\">").append(module.htmlEnd).append('\n');
        }
        if (!remove)
        {
            File published = new File(publish, home.getFileName());
            Files.writeString(published.toPath(), top + "<html>\n<head>\n" + page.betweenHeadTags + "\n</head>\n<body>\n"
                + body + "</body>\n</html>\n");
            System.out.println("Published " + published);
        }
        ModuleBase.saveSite();
        System.exit(0);
    }

    /** Reads the site's pages and returns the home page. */
    static DNode readPages(File pageList) throws IOException
    {
        List<DNode> parents = new ArrayList<DNode>();
        for (String line : Files.readAllLines(pageList.toPath()))
        {
            String page = line.trim();
            if (page.isEmpty())
            {
                continue;
            }
            // The home page is the first line; any other page hangs at least one level below it.
            int indent = (line.length() - line.stripLeading().length()) / 2;
            int depth = parents.isEmpty() ? 0 : Math.max(1, Math.min(indent, parents.size()));
            String[] fileAndName = page.split(" ", 2);
            DNode node = new DNode(depth == 0 ? null : parents.get(depth - 1), fileAndName[0],
                fileAndName.length > 1 ? fileAndName[1] : fileAndName[0]);
            if (depth == 0)
            {
                DNode.setHomeNode(node);
            }
            parents.subList(depth, parents.size()).clear();
            parents.add(node);
        }
        return new DNode().getHomeNode();
    }
}
