package com.almenix.nfxcomp.testimonials;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;

import testimonials.BundleLookup;
import testimonials.ModuleBase;

/**
 * An open site as the start class opens it: pages home (about (team), add), an asset manager
 * publishing into the site's folder publish, and the page the components are dropped on.
 * Warnings printed by the stand-in's message box are caught.
 */
abstract class SiteFixture
{
    static final String       COMPONENT = new File("src/main/component").getAbsolutePath();
    static final BundleLookup STRINGS   = new BundleLookup("com.almenix.nfxcomp.testimonials.Testimonials");

    @TempDir
    File                      site;
    DAssetManager             assetManager;
    final DLayout             page      = new DLayout();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream       systemErr;

    @BeforeEach
    void openSite() throws IOException
    {
        ModuleBase.placed.clear();
        ModuleBase.siteFile = new File(site, "site.ser");
        DNode home = new DNode(null, "index.html", "Home");
        DNode.setHomeNode(home);
        new DNode(new DNode(home, "about.html", "About"), "team.html", "Team");
        new DNode(home, "add.html", "Add");
        assetManager = new DAssetManager(new File(site, "publish"));
        systemErr = System.err;
        System.setErr(new PrintStream(err, true));
    }

    @AfterEach
    void restoreErr()
    {
        System.setErr(systemErr);
    }

    String warnings()
    {
        return err.toString();
    }

    /** Makes, installs and drops a component as the start class does. */
    <T extends ModuleBase> T drop(Class<T> type) throws Exception
    {
        T module = type.getConstructor().newInstance();
        module.onInstall(assetManager, COMPONENT);
        module.onDrop(page, new DRect(), 1);
        return module;
    }

    /** The components saved in the site file, as a reopened site reads them. */
    static List savedSite() throws Exception
    {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(ModuleBase.siteFile)))
        {
            return (List)in.readObject();
        }
    }

    File published(String path)
    {
        return new File(site, "publish/" + path);
    }

    /** Runs action on the event thread once a window that matches is showing. */
    static void answer(final Predicate<Window> matches, final Consumer<Window> action)
    {
        Thread waiter = new Thread(() -> {
            while (true)
            {
                for (Window window : Window.getWindows())
                {
                    if (window.isShowing() && matches.test(window))
                    {
                        SwingUtilities.invokeLater(() -> action.accept(window));
                        return;
                    }
                }
                try
                {
                    Thread.sleep(50);
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        });
        waiter.setDaemon(true);
        waiter.start();
    }

    /** The components of a type in a container, in the order they were added. */
    static <T> List<T> find(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component child : container.getComponents())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Container)
            {
                found.addAll(find((Container)child, type));
            }
        }
        return found;
    }

    static void click(Container container, String text)
    {
        for (AbstractButton button : find(container, AbstractButton.class))
        {
            if (text.equals(button.getText()))
            {
                button.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
