/*
 * Checks the components' rules on the fixture's open site. Modules are dropped on its page and
 * published through its asset manager, and warnings are read from the captured standard error.
 * Beans are round-tripped through Java serialization with a patched version tag, a view dialog is
 * driven by clicking its buttons, and two helpers' outputs are compared directly.
 */
package com.almenix.nfxcomp.testimonials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.testimonials.beans.AddBean;
import com.almenix.nfxcomp.testimonials.beans.AdminBean;
import com.almenix.nfxcomp.testimonials.beans.ViewBean;
import com.almenix.nfxcomp.testimonials.module.AddModule;
import com.almenix.nfxcomp.testimonials.module.AdminModule;
import com.almenix.nfxcomp.testimonials.module.ViewModule;
import com.almenix.nfxcomp.testimonials.ui.ViewDialog;

import testimonials.AddBeanFactory;
import testimonials.AdminBeanFactory;
import testimonials.LargeMessageFormat;
import testimonials.Messages;
import testimonials.ModuleBase;
import testimonials.PathEncoder;
import testimonials.ViewBeanFactory;

/** The rules and branches that the components rest on. */
class RulesTest extends SiteFixture
{
    @Test
    void dropChecksOnlySubtypeOneAndShowOnlyTheFirstFailure() throws Exception
    {
        // The fixture drops with subtype 1, and the view module below is dropped with subtype 2.
        // Both end up in placed, in drop order.
        AddModule add = drop(AddModule.class);
        ViewModule view = new ViewModule();
        view.onDrop(page, new DRect(), 2);
        assertEquals(List.of(add, view), ModuleBase.placed);

        drop(AdminModule.class);
        // Only the first failure shows: the add warning is printed and the view warning is not.
        assertTrue(warnings().contains(STRINGS.getString("label.warning.admin.add")));
        assertFalse(warnings().contains(STRINGS.getString("label.warning.admin.view")));
        // A pasted view module is refused and, like the admin module above, not added, so placed
        // keeps its two modules.
        assertFalse(new ViewModule().onPaste());
        assertEquals(2, ModuleBase.placed.size());
    }

    @Test
    void aBeanStreamOfAnotherVersionLeavesTheDefaults() throws Exception
    {
        AddBean add = AddBeanFactory.createAddBean(STRINGS);
        ViewBean view = ViewBeanFactory.createViewBean(STRINGS);
        AdminBean admin = AdminBeanFactory.createAdminBean(STRINGS);
        // A stream tagged 1 keeps the AddBean's "asp" script version. Streams tagged 2 leave
        // colors null, numberItems 0 and dbPath null.
        assertEquals("asp", ((AddBean)withVersion(add, 1)).scriptVersion);
        assertNull(((AddBean)withVersion(add, 2)).colors);
        assertEquals(0, ((ViewBean)withVersion(view, 2)).numberItems);
        assertNull(((AdminBean)withVersion(admin, 2)).dbPath);
    }

    /** The bean written and read back with its version tag replaced by version. */
    private static Object withVersion(Object bean, int version) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(bean);
        }
        byte[] stream = bytes.toByteArray();
        // The tag is the first block of the bean's own data: TC_BLOCKDATA, 4 bytes, the int 1.
        for (int i = 0; i + 5 < stream.length; i++)
        {
            // Only the first and last bytes of the int are matched, so 77 04 00 00 00 01 is found.
            // The bound i + 5 < length keeps stream[i + 5] in range.
            if (stream[i] == 0x77 && stream[i + 1] == 4 && stream[i + 2] == 0 && stream[i + 5] == 1)
            {
                // Only the low byte changes: for version 2 the block reads 77 04 00 00 00 02. The
                // break stops at the first match, and with no match the stream is read back
                // unchanged.
                stream[i + 5] = (byte)version;
                break;
            }
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(stream)))
        {
            return in.readObject();
        }
    }

    @Test
    void aShortStyleFileWarnsAndAppliesTheColorsUpToItsEnd() throws Exception
    {
        File styles = new File(site, "styles/view");
        styles.mkdirs();
        // The file has two colors, 1,2,3 and 4,5,6, while the bean holds at least three, so the
        // file ends early.
        Files.writeString(new File(styles, "short.txt").toPath(), "1,2,3\n4,5,6\n");
        Files.writeString(new File(styles, "styles.xml").toPath(), "<styles><style name=\"short\" file=\"short.txt\"/></styles>");
        Messages.bundle = STRINGS;
        ViewDialog dialog = new ViewDialog(new JFrame(), "view", site.getPath(), List.of());
        ViewBean bean = ViewBeanFactory.createViewBean(STRINGS);
        Color third = bean.colors[2];
        dialog.setBean(bean);

        click(dialog, "Load Style");
        // The first window the dialog owns after Load Style is the one whose OK confirms the
        // style.
        click(dialog.getOwnedWindows()[0], "OK");
        Color[] colors = dialog.getBean().colors;
        assertTrue(warnings().contains("File short.txt from styles/view is not complete!"));
        assertEquals(new Color(1, 2, 3), colors[0]);
        assertEquals(new Color(4, 5, 6), colors[1]);
        // A color past the file's end keeps the bean's value.
        assertEquals(third, colors[2]);
        dialog.dispose();
    }

    @Test
    void theLinkPageIsCountedInTheSiteTreesPreOrderAndMinusOneOrAPageGoneIsNone() throws Exception
    {
        ViewModule view = drop(ViewModule.class);
        // Pages count in pre-order from the home page: index.html 0, about.html 1, team.html 2,
        // add.html 3.
        view.viewBean.linkPage = 2;
        view.onPublish(assetManager, 0);
        assertTrue(Files.readString(published("scripts/testimonials.xml").toPath()).contains("<addlink>team.html</addlink>"));

        view.viewBean.linkPage = -1;
        view.onPublish(assetManager, 0);
        assertTrue(Files.readString(published("scripts/testimonials.xml").toPath()).contains("<addlink/>"));

        // A page no longer in the site: publishing warns and links nowhere, the dialog chooses none.
        view.viewBean.linkPage = 4;
        view.onPublish(assetManager, 0);
        assertTrue(Files.readString(published("scripts/testimonials.xml").toPath()).contains("<addlink/>"));
        assertTrue(warnings().contains("Warning: Error"));
        // The waiter thread starts before editProperties shows the dialog, and it clicks OK on the
        // event thread once the dialog is showing.
        answer(ViewDialog.class::isInstance, dialog -> click(dialog, "OK"));
        assertTrue(view.editProperties());
        assertEquals(-1, view.viewBean.linkPage);
    }

    @Test
    void onlyALowerCasePhpVersionAddsThePhpTop() throws Exception
    {
        AdminModule admin = drop(AdminModule.class);
        // An upper-case PHP still puts the admin script in htmlEnd but leaves phpTop empty.
        admin.settings.scriptVersion = "PHP";
        admin.onPublish(assetManager, 0);
        assertTrue(admin.htmlEnd.contains("scripts/admin.php"));
        assertEquals("", admin.phpTop);
    }

    @Test
    void largeMessageFormatFillsSlotsPastTenAndTakesBracesAsArguments()
    {
        // Argument 0 is itself "{1}", and arguments 10 to 12 need two-digit slots.
        Object[] args = { "{1}", "b", "c", "d", "e", "f", "g", "h", "i", "j", "RGB(1,2,3)", "{", "}" };
        // Quotes around {1} don't escape it, so it becomes b.
        assertEquals("<?php $c = 'b'; ?>", LargeMessageFormat.formatMessage("<?php $c = '{1}'; ?>", args));
        // Argument text is not formatted again, so {0} prints "{1}". {13} has no argument and
        // stays as written.
        assertEquals(".x { color: RGB(1,2,3); } {1} b {13}",
            LargeMessageFormat.formatMessage(".x {11} color: {10}; {12} {0} {1} {13}", args));
    }

    @Test
    void pathEncoderMakesAUrlPath()
    {
        // Both kinds of separator become slashes, and a space becomes %20. The ü becomes its UTF-8
        // bytes %C3%BC and # becomes %23, and the trailing slash stays.
        assertEquals("my%20site/%C3%BCber/", PathEncoder.encode("my site" + File.separator + "über/"));
        assertEquals("a/b%23c", PathEncoder.encode("a\\b#c"));
    }
}
