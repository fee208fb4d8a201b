/*
 * Implements the page component that places the testimonial entry form. Dropping or pasting goes
 * through canAdd, which refuses when getInstances already lists one or when a view or admin
 * component is counted. editProperties first copies script version and database path from a
 * component already placed, then lets a modal dialog edit a clone of settings. onPublish emits
 * HTML from string templates and adds a property file, a CSS file and the script files as
 * temporary assets. Each asset ID goes into tempAssetIds so onFinalize can remove it, and settings
 * and IDs are serialized together.
 */
package com.almenix.nfxcomp.testimonials.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.testimonials.beans.AddBean;
import com.almenix.nfxcomp.testimonials.beans.AdminBean;
import com.almenix.nfxcomp.testimonials.beans.ViewBean;
import com.almenix.nfxcomp.testimonials.ui.AddDialog;
import com.almenix.nfxcomp.util.RegistryUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import testimonials.PropertyWriter;
import testimonials.Messages;
import testimonials.AddBeanFactory;
import testimonials.ModuleBase;
import testimonials.PathEncoder;
import testimonials.ResourceLocator;
import testimonials.LargeMessageFormat;
import testimonials.Snapshot;
import testimonials.BundleLookup;

public class AddModule extends ModuleBase
{
  public static final long serialVersionUID = 4089334148921927997L;
  /**
   * Holds the IDs returned by AddTempAsset during publishing, and onFinalize removes each positive
   * one. The list is serialized with the settings, so the IDs outlive a save and reload.
   */
  private List tempAssetIds;
  public AddBean settings;

  public AddModule()
    throws Exception
  {
    super(AddModule.class.getName());
    setName("NOF Testimonials");
    // The factory builds the initial settings from the string bundle, which getStrings creates on
    // this first call.
    this.settings = AddBeanFactory.createAddBean(getStrings());
    this.tempAssetIds = new ArrayList();
  }

  // Refuses a second instance and mixing with the view or admin component.
  private boolean canAdd() {
    if (getInstances().size() > 0) {
      new DMessageBox().Warning(getStrings().getString("testimonials.oneinstance.warnig"));
      return false;
    }
    if (countInstances(ViewModule.class.getName()) > 0) {
      new DMessageBox().Warning(getStrings().getString("label.warning.add.view"));
      return false;
    }
    if (countInstances(AdminModule.class.getName()) > 0) {
      new DMessageBox().Warning(getStrings().getString("label.warning.add.admin"));
      return false;
    }
    return true;
  }

  /**
   * The checks run only for subtype 1, and any other subtype goes to the base class without them.
   */
  public final void onDrop(DLayout oLayout, DRect loc, int subtype) {
    if ((subtype == 1) && 
      (!canAdd()))
    {
      return;
    }

    super.onDrop(oLayout, loc, subtype);
  }

  public final boolean onPaste() {
    if (canAdd()) {
      return super.onPaste();
    }
    return false;
  }

  public final String onInstall(DAssetManager assetManager, String cacheFolder)
  {
    super.onInstall(assetManager, cacheFolder);
    return "NOF Testimonials";
  }

  public final String getInspectorName() {
    return getStrings().getString("LABEL.TESTIMONIALS.ADD.INSPECTOR.NAME");
  }

  public final String getXmlTagName() {
    return getStrings().getString("TESTIMONIALS.ADD.XMLTAGNAME");
  }

  public final Snapshot getInspector()
  {
    return this.inspector;
  }

  public final String getPageIcon() {
    return ResourceLocator.getImagePath("testimonials.add.page.icon", getNFXCodeBase(), getStrings());
  }

  public final BundleLookup getStrings() {
    // The bundle is built once and kept in the inherited resources field, so later calls return
    // the same object.
    if (this.resources == null) {
      this.resources = new BundleLookup("com.almenix.nfxcomp.testimonials.Testimonials");
    }

    return this.resources;
  }

  public final boolean isRegistered()
  {
    // The serial value is read with an empty default. When it is missing, startsWith fails and the
    // result is false; otherwise the base class decides.
    String regValue = RegistryUtil.getValue(getStrings().getString("REGISTRY.KEY"), getStrings().getString("REGISTRY.SN.VALUE"), "");
    return regValue.startsWith("NETO") ? super.isRegistered() : false;
  }

  public final void onFinalize()
  {
    super.onFinalize();
    // The null check covers a list left unset by readObject on an unknown format. IDs of 0 or less
    // are skipped.
    if (this.tempAssetIds != null)
      for (Iterator i = this.tempAssetIds.iterator(); i.hasNext(); ) {
        int assetId = ((Integer)i.next()).intValue();
        if (assetId > 0)
          this.assetManager.RemoveAsset(assetId);
      }
  }

  public final void writeCssFile(DAssetManager assetManager)
  {
    try
    {
      // If the temporary path exists but is not a directory, it is deleted and a directory is made
      // in its place. The CSS file is named after the module.
      File cssDir = new File(ResourceLocator.getTempPath(null, getStrings()));
      if (!cssDir.isDirectory()) {
        cssDir.delete();
        cssDir.mkdir();
      }

      String cssFileName = cssDir.getAbsolutePath() + File.separator + this.moduleName + ".css";
      File addCssFile = new File(cssFileName);
      addCssFile.createNewFile();
      String cssMask = getStrings().getString("testimonials.add.css");
      // The array has two slots more than there are colours. With three colours, slots 0 to 2 hold
      // strings such as RGB(255,0,0) for Color.RED, slot 3 an opening brace and slot 4 a closing
      // one, for the template to place by index.
      Object[] cssStyles = new Object[this.settings.colors.length + 2];
      for (int i = 0; i < this.settings.colors.length; i++) {
        cssStyles[i] = "RGB(" + this.settings.colors[i].getRed() + "," + this.settings.colors[i].getGreen() + "," + this.settings.colors[i].getBlue() + ")";
      }

      cssStyles[this.settings.colors.length] = "{";
      cssStyles[this.settings.colors.length + 1] = "}";
      String cssContent = LargeMessageFormat.formatMessage(cssMask, cssStyles);
      FileWriter fw = new FileWriter(addCssFile);
      fw.write(cssContent);
      fw.close();
      // Registered only after the file is written. On any exception above nothing is registered,
      // a warning is shown and publishing continues.
      this.tempAssetIds.add(new Integer(assetManager.AddTempAsset(cssFileName, "SubDir", "scripts")));
    }
    catch (Exception e)
    {
      // A null colors array also ends here, since its length is read inside the try.
      new DMessageBox().Warning("Error:" + e.getMessage());
    }
  }

  public final void onPublish(DAssetManager assetManager, int state)
  {
    super.onPublish(assetManager, state);
    // Slot 0 is the encoded publish location and slot 1 the module name, for both the head and the
    // inner template.
    String nofPath = ResourceLocator.getPublishLocation(assetManager, state);
    nofPath = PathEncoder.encode(nofPath);
    Object[] messageObjects = { nofPath, this.moduleName };

    // The key follows the lower-cased script version: version PHP gives
    // testimonials.add.php.html.inner.
    String mainHTMLTmpl = getStrings().getString("testimonials.add." + this.settings.scriptVersion.toLowerCase() + ".html.inner");

    this.page.setBetweenHeadTagsHTML(LargeMessageFormat.formatMessage(getStrings().getString("testimonials.html.header"), messageObjects));

    // The start and end text wrap the component's own image tag in an HTML comment, and the inner
    // template is emitted after the closing marker.
    appendHtmlStart("<!-- Comment out Fusion's HTML IMG tag");

    appendHtmlEnd("--> " + LargeMessageFormat.formatMessage(mainHTMLTmpl, messageObjects));

    PropertyWriter propertyWriter = new PropertyWriter(getXmlTagName(), this.moduleName, ResourceLocator.getTempPath("COMPONENT.PROPERTYFILE", getStrings()));
    // String.valueOf writes a null string setting as the text null.
    propertyWriter.set("scriptversion", String.valueOf(this.settings.scriptVersion));
    propertyWriter.set("dbpath", String.valueOf(this.settings.dbPath));
    propertyWriter.set("requiretext", String.valueOf(this.settings.requireText));
    propertyWriter.set("notify", String.valueOf(this.settings.notify));
    propertyWriter.set("notifyemail", String.valueOf(this.settings.notifyEmail));
    propertyWriter.set("firstnamelabel", String.valueOf(this.settings.firstNameLabel));
    propertyWriter.set("lastnamelabel", String.valueOf(this.settings.lastNameLabel));
    propertyWriter.set("titlelabel", String.valueOf(this.settings.titleLabel));
    propertyWriter.set("descrlabel", String.valueOf(this.settings.descriptionLabel));
    propertyWriter.set("email", String.valueOf(this.settings.email));
    propertyWriter.set("smtpip", String.valueOf(this.settings.smtpIp));
    propertyWriter.set("emaillabel", String.valueOf(this.settings.emailLabel));
    propertyWriter.set("emailonpage", String.valueOf(this.settings.emailOnPage));
    propertyWriter.set("picture", String.valueOf(this.settings.picture));
    propertyWriter.set("picturelabel", String.valueOf(this.settings.pictureLabel));
    propertyWriter.save();

    this.tempAssetIds.add(new Integer(this.assetManager.AddTempAsset(ResourceLocator.getTempPath("COMPONENT.PROPERTYFILE", getStrings()), "SubDir", "scripts")));

    writeCssFile(assetManager);

    String scriptResPath = getNFXCodeBase() + File.separator + "scripts" + File.separator + this.settings.scriptVersion + File.separator;

    // listFiles gives null when the folder is missing or unreadable, which skips the loop.
    // Subfolders are passed over, so only plain files in the version's script folder are added.
    File[] scriptFiles = listScriptFiles(scriptResPath);
    if (scriptFiles != null) {
      for (int i = 0; i < scriptFiles.length; i++) {
        if (!scriptFiles[i].isFile())
          continue;
        String path = scriptResPath + scriptFiles[i].getName();
        this.tempAssetIds.add(new Integer(this.assetManager.AddTempAsset(path, "SubDir", "scripts")));
      }
    }

    // The spacer image is added on its own with a scripts/images destination, since the loop above
    // skips directories.
    String imagesResPath = getNFXCodeBase() + "scripts" + File.separator + this.settings.scriptVersion + File.separator + "images" + File.separator + "spacer.gif";

    this.tempAssetIds.add(new Integer(this.assetManager.AddTempAsset(imagesResPath, "Image", "scripts/images")));
  }

  private File[] listScriptFiles(String path) {
    File file = new File(path);
    return file.listFiles();
  }

  // Takes script version and database path from a testimonials module already placed.
  public final boolean copyFromExistingModule() {
    // Sources are tried in the order add, admin, view, and the first module the iterator gives
    // supplies the values from a clone of its settings. Returns false and changes nothing when
    // none is found.
    Iterator iter = findModules(AddModule.class.getName()).iterator();

    if (iter.hasNext()) {
      AddModule sourceModule = (AddModule)iter.next();
      AddBean tempSettings = (AddBean)sourceModule.settings.clone();
      this.settings.scriptVersion = tempSettings.scriptVersion;
      this.settings.dbPath = tempSettings.dbPath;
      return true;
    }

    iter = findModules(AdminModule.class.getName()).iterator();
    if (iter.hasNext()) {
      AdminModule sourceModule = (AdminModule)iter.next();
      AdminBean tempSettings = (AdminBean)sourceModule.settings.clone();
      this.settings.scriptVersion = tempSettings.scriptVersion;
      this.settings.dbPath = tempSettings.dbPath;
      return true;
    }

    iter = findModules(ViewModule.class.getName()).iterator();
    if (iter.hasNext()) {
      ViewModule sourceModule = (ViewModule)iter.next();
      ViewBean tempSettings = (ViewBean)sourceModule.viewBean.clone();
      this.settings.scriptVersion = tempSettings.scriptVersion;
      this.settings.dbPath = tempSettings.dbPath;
      return true;
    }

    return false;
  }

  public final boolean editProperties()
  {
    super.editProperties();
    DDrawPicture pictureItem = getPictureItem();
    if (pictureItem != null) {
      pictureItem.SetStyle(1, 0);

      pictureItem.setStretch(4);
    }

    // Messages.bundle is a static field, so each module sets it to its own bundle before building
    // its dialog.
    Messages.bundle = getStrings();
    copyFromExistingModule();
    // The dialog works on a clone, so a cancel reported as -1 leaves settings as they were. Any
    // other result replaces settings with the saved bean, stores it and sets the shared script
    // version.
    AddBean inspectorBean = (AddBean)this.settings.clone();
    AddDialog editDlg = new AddDialog(new JFrame(), getInspectorName(), getNFXCodeBase());
    editDlg.setBean(inspectorBean);
    int res = editDlg.showModal();
    if (res != -1) {
      this.settings = editDlg.getSavedBean();
      saveSettings();
      ResourceLocator.setScriptVersion(this.settings.scriptVersion);
      return true;
    }
    return false;
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // Writes format 1, then settings, then the asset ID list. readObject reads them back in this
    // order and reads nothing for other formats.
    out.writeInt(1);
    out.writeObject(this.settings);
    out.writeObject(this.tempAssetIds);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    switch (in.readInt()) {
    case 1:
      this.settings = ((AddBean)in.readObject());
      this.tempAssetIds = ((ArrayList)in.readObject());
    }
  }
}
