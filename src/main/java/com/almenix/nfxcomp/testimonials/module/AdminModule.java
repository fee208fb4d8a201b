/*
 * Implements the page component for the testimonial admin page. It follows the add component's
 * pattern for drop and paste checks, the registry test, the temporary asset list and editing
 * through a dialog on a clone. At publish it takes email and picture flags, with script version
 * and database path, from an add component and passes the password to the admin templates. It also
 * adds a PHP header for the php version and writes a property file with four keys, plus the
 * version's script files.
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
import com.almenix.nfxcomp.testimonials.ui.AdminDialog;
import com.almenix.nfxcomp.util.RegistryUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import testimonials.PropertyWriter;
import testimonials.Messages;
import testimonials.ModuleBase;
import testimonials.PathEncoder;
import testimonials.AdminBeanFactory;
import testimonials.ResourceLocator;
import testimonials.LargeMessageFormat;
import testimonials.Snapshot;
import testimonials.BundleLookup;

public class AdminModule extends ModuleBase
{
  public static final long serialVersionUID = -8612488432356244611L;

  /**
   * Asset IDs from publishing, removed in onFinalize and serialized with the settings.
   */
  private List tempAssetIds;
  public AdminBean settings;

  public AdminModule()
    throws Exception
  {
    super(AdminModule.class.getName());
    setName("NOF Testimonials");
    this.tempAssetIds = new ArrayList();
    this.settings = AdminBeanFactory.createAdminBean(getStrings());
  }

  // Refuses a second instance and mixing with the add or view component.
  private boolean canAdd() {
    // A non-empty getInstances list is refused first, before the add and view checks, and each
    // check has its own warning.
    if (getInstances().size() > 0) {
      new DMessageBox().Warning(getStrings().getString("testimonials.oneinstance.warnig"));
      return false;
    }
    if (countInstances(AddModule.class.getName()) > 0) {
      new DMessageBox().Warning(getStrings().getString("label.warning.admin.add"));
      return false;
    }
    if (countInstances(ViewModule.class.getName()) > 0) {
      new DMessageBox().Warning(getStrings().getString("label.warning.admin.view"));
      return false;
    }
    return true;
  }

  public final void onDrop(DLayout oLayout, DRect loc, int subtype) {
    // Only subtype 1 is checked, and other subtypes skip canAdd.
    if ((subtype == 1) && 
      (!canAdd())) {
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
    return getStrings().getString("LABEL.TESTIMONIALS.ADMIN.INSPECTOR.NAME");
  }

  public final String getXmlTagName() {
    return getStrings().getString("TESTIMONIALS.ADMIN.XMLTAGNAME");
  }

  public final Snapshot getInspector()
  {
    return this.inspector;
  }

  public final String getPageIcon() {
    return ResourceLocator.getImagePath("testimonials.admin.page.icon", getNFXCodeBase(), getStrings());
  }

  public final BundleLookup getStrings() {
    if (this.resources == null) {
      this.resources = new BundleLookup("com.almenix.nfxcomp.testimonials.Testimonials");
    }

    return this.resources;
  }

  public final boolean isRegistered()
  {
    String regValue = RegistryUtil.getValue(getStrings().getString("REGISTRY.KEY"), getStrings().getString("REGISTRY.SN.VALUE"), "");
    // A missing or different serial value gives false without asking the base class.
    return regValue.startsWith("NETO") ? super.isRegistered() : false;
  }

  public final void onFinalize()
  {
    super.onFinalize();
    // A null list and IDs of 0 or less are skipped.
    if (this.tempAssetIds != null)
      for (Iterator i = this.tempAssetIds.iterator(); i.hasNext(); ) {
        int assetId = ((Integer)i.next()).intValue();
        if (assetId > 0)
          this.assetManager.RemoveAsset(assetId);
      }
  }

  public final String getEmailFlag()
  {
    // As a side effect, copies script version and database path from the first add component into
    // this module's settings. Returns that component's email flag as true or false. With no add
    // component it returns true and leaves settings alone.
    Iterator iter = findModules(AddModule.class.getName()).iterator();

    if (iter.hasNext()) {
      AddModule sourceModule = (AddModule)iter.next();
      AddBean tempSettings = (AddBean)sourceModule.settings.clone();
      this.settings.scriptVersion = tempSettings.scriptVersion;
      this.settings.dbPath = tempSettings.dbPath;
      return String.valueOf(tempSettings.email);
    }

    return "true";
  }

  public final String getPictureFlag()
  {
    // Does the same lookup and side effect as getEmailFlag but returns the picture flag, or true
    // when no add component is found.
    Iterator iter = findModules(AddModule.class.getName()).iterator();

    if (iter.hasNext()) {
      AddModule sourceModule = (AddModule)iter.next();
      AddBean tempSettings = (AddBean)sourceModule.settings.clone();
      this.settings.scriptVersion = tempSettings.scriptVersion;
      this.settings.dbPath = tempSettings.dbPath;
      return String.valueOf(tempSettings.picture);
    }

    return "true";
  }

  public final void onPublish(DAssetManager assetManager, int state)
  {
    super.onPublish(assetManager, state);
    // These take the script version and database path of an add component, so they run before the
    // templates, the property file and the script folder use them.
    String emailFlag = getEmailFlag();
    String pictureFlag = getPictureFlag();
    String nofPath = ResourceLocator.getPublishLocation(assetManager, state);
    nofPath = PathEncoder.encode(nofPath);
    // Index 2 passes the password to the admin templates, after the path and module name.
    Object[] messageObjects = { nofPath, this.moduleName, this.settings.password };

    // The key uses the lower-cased version, while the header test compares the version as stored,
    // case-sensitively.
    String mainHTMLTmpl = getStrings().getString("testimonials.admin." + this.settings.scriptVersion.toLowerCase() + ".html.inner");
    String phpCompiler = getStrings().getString("testimonials.admin.php.html.top");
    if (this.settings.scriptVersion.equals("php")) {
      addPhpTop(phpCompiler);
    }

    // The admin head template gets the same three slots as the inner template.
    this.page.setBetweenHeadTagsHTML(LargeMessageFormat.formatMessage(getStrings().getString("testimonials.html.admin.header"), messageObjects));
    // As in the add component, the image tag is wrapped in an HTML comment and the inner template
    // follows the closing marker.
    appendHtmlStart("<!-- Comment out Fusion's HTML IMG tag");
    appendHtmlEnd("--> " + LargeMessageFormat.formatMessage(mainHTMLTmpl, messageObjects));

    PropertyWriter propertyWriter = new PropertyWriter(getXmlTagName(), this.moduleName, ResourceLocator.getTempPath("COMPONENT.PROPERTYFILE", getStrings()));
    propertyWriter.set("scriptversion", String.valueOf(this.settings.scriptVersion));
    propertyWriter.set("dbpath", String.valueOf(this.settings.dbPath));

    // The flags computed above are written as text. The file holds the add component's choices, or
    // true for each when there is no add component.
    propertyWriter.set("email", emailFlag);

    propertyWriter.set("picture", pictureFlag);

    propertyWriter.save();

    // The file is added from the path it was saved to, and its ID is kept for removal.
    this.tempAssetIds.add(new Integer(this.assetManager.AddTempAsset(ResourceLocator.getTempPath("COMPONENT.PROPERTYFILE", getStrings()), "SubDir", "scripts")));

    String scriptResPath = getNFXCodeBase() + File.separator + "scripts" + File.separator + this.settings.scriptVersion + File.separator;
    // A missing folder gives null and adds nothing. Only plain files are added, not subfolders.
    File[] scriptFiles = listScriptFiles(scriptResPath);
    if (scriptFiles != null) {
      for (int i = 0; i < scriptFiles.length; i++) {
        if (!scriptFiles[i].isFile())
          continue;
        String path = scriptResPath + scriptFiles[i].getName();
        this.tempAssetIds.add(new Integer(this.assetManager.AddTempAsset(path, "SubDir", "scripts")));
      }
    }
  }

  private File[] listScriptFiles(String path) {
    File file = new File(path);
    return file.listFiles();
  }

  // Takes script version and database path from a testimonials module already placed.
  public final boolean copyFromExistingModule()
  {
    // The order here is admin, view, add. The first one found supplies script version and database
    // path through a clone of its settings, and false means nothing changed.
    Iterator iter = findModules(AdminModule.class.getName()).iterator();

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

    iter = findModules(AddModule.class.getName()).iterator();
    if (iter.hasNext()) {
      AddModule sourceModule = (AddModule)iter.next();
      AddBean tempSettings = (AddBean)sourceModule.settings.clone();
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

    // Messages.bundle is a static field, so it is reset to this module's bundle before the dialog
    // is built.
    Messages.bundle = getStrings();
    copyFromExistingModule();
    // Edits go to a clone. Result -1 leaves settings unchanged; any other result adopts the
    // dialog's bean, saves it and updates the shared script version.
    AdminBean inspectorBean = (AdminBean)this.settings.clone();
    AdminDialog editDlg = new AdminDialog(new JFrame(), getInspectorName(), getNFXCodeBase());
    editDlg.setBean(inspectorBean);
    int res = editDlg.showModal();
    if (res != -1) {
      this.settings = editDlg.getBean();
      saveSettings();
      ResourceLocator.setScriptVersion(this.settings.scriptVersion);
      return true;
    }
    return false;
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // Writes format 1, settings, then the asset ID list. readObject expects this order and reads
    // nothing for other formats.
    out.writeInt(1);
    out.writeObject(this.settings);
    out.writeObject(this.tempAssetIds);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    switch (in.readInt()) {
    case 1:
      this.settings = ((AdminBean)in.readObject());
      this.tempAssetIds = ((ArrayList)in.readObject());
    }
  }
}
