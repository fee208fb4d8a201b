package com.almenix.nfxcomp.testimonials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.testimonials.module.AddModule;
import com.almenix.nfxcomp.testimonials.module.AdminModule;
import com.almenix.nfxcomp.testimonials.module.ViewModule;
import com.almenix.nfxcomp.testimonials.ui.AddDialog;
import com.almenix.nfxcomp.testimonials.ui.AdminDialog;
import com.almenix.nfxcomp.testimonials.ui.ViewDialog;

import testimonials.ColorButton;
import testimonials.ModuleBase;
import testimonials.StyleChooserPanel;

/** What each component does, as the site builder's stand-in runs it. */
class ComponentsTest extends SiteFixture
{
    @Test
    void installMakesEachComponentByNameAndItAnswers() throws Exception
    {
        for (String kind : new String[] { "Add", "View", "Admin" })
        {
            ModuleBase module = (ModuleBase)Class.forName("com.almenix.nfxcomp.testimonials.module." + kind + "Module")
                .getConstructor().newInstance();
            assertEquals("NOF Testimonials", module.onInstall(assetManager, COMPONENT));
            assertTrue(new File(module.getPageIcon()).isFile());
            assertEquals(STRINGS.getString("LABEL.TESTIMONIALS." + kind.toUpperCase() + ".INSPECTOR.NAME"), module.getInspectorName());
            assertEquals("testimonials" + kind.toLowerCase(), module.getXmlTagName());
        }
    }

    @Test
    void dropPlacesTheFirstAndRefusesASecondOrAnotherKind() throws Exception
    {
        AddModule first = drop(AddModule.class);
        drop(AddModule.class);
        ViewModule view = new ViewModule();
        view.onInstall(assetManager, COMPONENT);
        assertFalse(view.onPaste());

        assertEquals(List.of(first), ModuleBase.placed);
        assertTrue(warnings().contains(STRINGS.getString("testimonials.oneinstance.warnig")));
        assertTrue(warnings().contains(STRINGS.getString("label.warning.view.add")));
    }

    @Test
    void editAddSavesOnOkAndLeavesTheSettingsOnCancel() throws Exception
    {
        AddModule add = drop(AddModule.class);
        int[] tabsAndColorButtons = new int[2];
        answer(AddDialog.class::isInstance, dialog -> {
            tabsAndColorButtons[0] = find(dialog, JTabbedPane.class).get(0).getTabCount();
            tabsAndColorButtons[1] = find(dialog, ColorButton.class).size();
            find(dialog, JTextField.class).get(0).setText("data/reviews.mdb");
            answer(window -> !find(window, JColorChooser.class).isEmpty(), chooser -> {
                find(chooser, JColorChooser.class).get(0).setColor(Color.MAGENTA);
                click(chooser, "OK");
                click(dialog, "OK");
            });
            find(dialog, ColorButton.class).get(0).doClick();
        });
        assertTrue(add.editProperties());
        assertEquals(2, tabsAndColorButtons[0]);
        assertEquals(13, tabsAndColorButtons[1]);
        assertEquals("data/reviews.mdb", add.settings.dbPath);
        assertEquals(Color.MAGENTA, add.settings.colors[0]);
        assertEquals("data/reviews.mdb", ((AddModule)savedSite().get(0)).settings.dbPath);

        answer(AddDialog.class::isInstance, dialog -> {
            find(dialog, JTextField.class).get(0).setText("elsewhere.mdb");
            click(dialog, "Cancel");
        });
        assertFalse(add.editProperties());
        assertEquals("data/reviews.mdb", add.settings.dbPath);
    }

    @Test
    void loadStyleAppliesTheChosenStyleFile() throws Exception
    {
        AddModule add = drop(AddModule.class);
        answer(AddDialog.class::isInstance, dialog -> {
            answer(window -> !find(window, StyleChooserPanel.class).isEmpty(), chooser -> {
                find(chooser, JList.class).get(0).setSelectedIndex(1);
                click(chooser, "OK");
                click(dialog, "OK");
            });
            click(dialog, "Load Style");
        });
        add.editProperties();
        List<String> forest = Files.readAllLines(Path.of(COMPONENT, "styles/add/forest.txt"));
        for (int i = 0; i < 13; i++)
        {
            Color color = add.settings.colors[i];
            assertEquals(forest.get(i), color.getRed() + "," + color.getGreen() + "," + color.getBlue());
        }
    }

    @Test
    void editViewOffersTheSitesPagesAndKeepsTheLinkPage() throws Exception
    {
        ViewModule view = drop(ViewModule.class);
        Object[][] pages = new Object[1][];
        answer(ViewDialog.class::isInstance, dialog -> {
            JComboBox pageCombo = find(dialog, JComboBox.class).get(1);
            pages[0] = new Object[pageCombo.getItemCount()];
            for (int i = 0; i < pages[0].length; i++)
            {
                pages[0][i] = pageCombo.getItemAt(i).toString();
            }
            pageCombo.setSelectedIndex(3);
            find(dialog, JSpinner.class).get(0).setValue(7);
            click(dialog, "OK");
        });
        assertTrue(view.editProperties());
        assertEquals(List.of("Home", "About", "Team", "Add"), List.of(pages[0]));
        assertEquals(3, view.viewBean.linkPage);
        assertEquals(7, view.viewBean.numberItems);
    }

    @Test
    void editAdminWarnsOfAnEmptyPasswordAndStaysOpen() throws Exception
    {
        AdminModule admin = drop(AdminModule.class);
        boolean[] openAfterEmptyPassword = new boolean[1];
        answer(AdminDialog.class::isInstance, dialog -> {
            click(dialog, "OK");
            openAfterEmptyPassword[0] = dialog.isShowing();
            find(dialog, JTextField.class).get(1).setText("s3cret");
            click(dialog, "OK");
        });
        assertTrue(admin.editProperties());
        assertTrue(openAfterEmptyPassword[0]);
        assertTrue(warnings().contains(STRINGS.getString("testimonials.password.warnig")));
        assertEquals("s3cret", admin.settings.password);
    }

    @Test
    void publishAddWritesThePageThePropertiesTheStyleSheetAndTheAssets() throws Exception
    {
        AddModule add = drop(AddModule.class);
        add.settings.scriptVersion = "php";
        add.onPublish(assetManager, 0);

        assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"scripts/NOF Testimonials.css\">", page.betweenHeadTags);
        assertEquals("<!-- Comment out Fusion's HTML IMG tag", add.htmlStart);
        assertEquals("--> <?php $component = 'NOF Testimonials'; include 'scripts/add.php'; ?>", add.htmlEnd);
        String properties = Files.readString(published("scripts/testimonials.xml").toPath());
        assertTrue(properties.contains("<testimonialsadd name=\"NOF Testimonials\">"));
        assertTrue(properties.contains("<scriptversion>php</scriptversion>"));
        assertTrue(properties.contains("<titlelabel>Title</titlelabel>"));
        assertTrue(Files.readString(published("scripts/NOF Testimonials.css").toPath())
            .contains(".testimonials-button { color: RGB(255,255,255); background-color: RGB(51,102,153); }"));
        assertTrue(published("scripts/images/spacer.gif").isFile());
    }

    @Test
    void publishViewAddsTheLinkPagesLocation() throws Exception
    {
        ViewModule view = drop(ViewModule.class);
        view.viewBean.linkPage = 3;
        view.onPublish(assetManager, 0);

        assertTrue(view.htmlEnd.contains("scripts/view.asp"));
        String properties = Files.readString(published("scripts/testimonials.xml").toPath());
        assertTrue(properties.contains("<addlink>add.html</addlink>"));
        assertTrue(properties.contains("<itemnsnumber>10</itemnsnumber>"));
        assertTrue(Files.readString(published("scripts/NOF Testimonials.css").toPath())
            .contains(".testimonials-email { color: RGB(51,102,153); }"));
        assertTrue(published("scripts/images/spacer.gif").isFile());

        // An add form placed beside it (another subtype) gives its script version to the page too.
        new AddModule().onDrop(page, new DRect(), 2);
        view.viewBean.scriptVersion = "php";
        view.onPublish(assetManager, 0);
        assertTrue(view.htmlEnd.contains("scripts/view.asp"));
    }

    @Test
    void publishAdminPutsThePhpTopAndThePassword() throws Exception
    {
        AdminModule admin = drop(AdminModule.class);
        admin.settings.scriptVersion = "php";
        admin.settings.password = "s3cret";
        admin.onPublish(assetManager, 0);

        assertEquals("<?php session_start(); ?>", admin.phpTop);
        assertEquals(STRINGS.getString("testimonials.html.admin.header"), page.betweenHeadTags);
        assertTrue(admin.htmlEnd.contains("$password = 's3cret'; include 'scripts/admin.php';"));
        assertTrue(Files.readString(published("scripts/testimonials.xml").toPath()).contains("<scriptversion>php</scriptversion>"));

        // An add form placed beside it (another subtype) gives its script version and database path
        // to the templates and the property file alike.
        AddModule add = new AddModule();
        add.onDrop(page, new DRect(), 2);
        add.settings.dbPath = "data/reviews.mdb";
        admin.onPublish(assetManager, 0);
        assertEquals("", admin.phpTop);
        assertTrue(admin.htmlEnd.contains("scripts/admin.asp"));
        String properties = Files.readString(published("scripts/testimonials.xml").toPath());
        assertTrue(properties.contains("<scriptversion>asp</scriptversion>"));
        assertTrue(properties.contains("<dbpath>data/reviews.mdb</dbpath>"));
    }

    @Test
    void removeTakesThePublishedTempFilesAway() throws Exception
    {
        AddModule add = drop(AddModule.class);
        add.onPublish(assetManager, 0);
        add.onFinalize();

        assertTrue(ModuleBase.placed.isEmpty());
        assertFalse(published("scripts/testimonials.xml").exists());
        assertFalse(published("scripts/NOF Testimonials.css").exists());
        assertFalse(published("scripts/images/spacer.gif").exists());
    }

    @Test
    void aReopenedSiteBringsTheSettingsAndTempAssetsBack() throws Exception
    {
        ViewModule view = drop(ViewModule.class);
        view.viewBean.dbPath = "data/reviews.mdb";
        view.onPublish(assetManager, 0);
        view.saveSettings();

        ViewModule reopened = (ViewModule)savedSite().get(0);
        assertEquals("data/reviews.mdb", reopened.viewBean.dbPath);
        reopened.onInstall(new DAssetManager(new File(site, "publish")), COMPONENT);
        reopened.onFinalize();
        assertFalse(published("scripts/NOF Testimonials.css").exists());
    }

    @Test
    void withoutARegistryNoComponentIsRegistered() throws Exception
    {
        assertFalse(new AddModule().isRegistered());
        assertFalse(new ViewModule().isRegistered());
        assertFalse(new AdminModule().isRegistered());
    }
}
