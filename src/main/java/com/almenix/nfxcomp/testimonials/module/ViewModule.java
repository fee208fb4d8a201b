/*
 * Provides a testimonials view component for a site page: it refuses placement beside another
 * instance of itself or beside the Add or Admin modules, lets the user edit a ViewBean in a
 * dialog, and writes publish output as temporary assets. editProperties and onPublish first copy
 * the script version and database path from another module, then use them. At publish time, the
 * output is header and body HTML, a property file, a stylesheet, the script folder's files and a
 * spacer image. Every temporary asset id goes into tempAssets and is removed in onFinalize.
 * initNodes rebuilds parallel page and node lists, so a stored page index maps to a site node.
 */
package com.almenix.nfxcomp.testimonials.module;

import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawPicture;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DRect;
import com.almenix.nfxcomp.testimonials.beans.AddBean;
import com.almenix.nfxcomp.testimonials.beans.AdminBean;
import com.almenix.nfxcomp.testimonials.beans.ViewBean;
import com.almenix.nfxcomp.testimonials.ui.ViewDialog;
import com.almenix.nfxcomp.util.RegistryUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;

import testimonials.PropertyWriter;
import testimonials.Messages;
import testimonials.ModuleBase;
import testimonials.PathEncoder;
import testimonials.ResourceLocator;
import testimonials.LargeMessageFormat;
import testimonials.Snapshot;
import testimonials.ViewBeanFactory;
import testimonials.BundleLookup;

public class ViewModule extends ModuleBase 
{
	public static final long serialVersionUID = 2512847881874518442L;
	
	/**
	 * Page entries shown in the edit dialog; entry i describes the node at position i of nodes.
	 */
	private Collection pages;
	private Collection nodes; 
	private int pageCounter = 0;

	public ViewBean viewBean;
	/**
	 * Ids of temporary assets added while publishing; they are serialized with viewBean and
	 * removed in onFinalize.
	 */
	private List tempAssets;

	public ViewModule() throws Exception 
	{
		super(ViewModule.class.getName());

		setName("NOF Testimonials");

		viewBean = ViewBeanFactory.createViewBean(getResources());
		tempAssets = new ArrayList();
	}	


	/**
	 * Warns and returns false at the first conflict found, checked in this order: an existing
	 * instance of this module, then an Add module, then an Admin module.
	 */
	final private boolean checkConflicts() {
		//only one testimonials molule may be dropped in one site
		if (getInstances().size() > 0) {
			DMessageBox mb = new DMessageBox();
			mb.Warning(getResources().getString("testimonials.oneinstance.warnig"));	
			return false;
		}

		//Add module may not be dropped in one site 
		// with the View module
		if (countInstances(AddModule.class.getName()) > 0) {
			DMessageBox mb = new DMessageBox();
			mb.Warning(getResources().getString("label.warning.view.add"));
			return false;
		}

		//Admin module may not be dropped in one site 
		// with the View module
		if (countInstances(AdminModule.class.getName()) > 0) {
			DMessageBox mb = new DMessageBox();
			mb.Warning(getResources().getString("label.warning.view.admin"));
			return false;
		}

		return true;
	}

	public final void onDrop(DLayout layout, DRect rect, int position) {
		// Only a drop with position 1 is checked for conflicts; drops at other positions go
		// straight to the base class.
		if (position == 1 && !checkConflicts())
			return;

		super.onDrop(layout, rect, position);
	}
	

	public final boolean onPaste() {
		if (!checkConflicts())
			return false;

		return super.onPaste();
	}

	public final String onInstall(DAssetManager manager, String location) {
	    super.onInstall(manager, location);
	    
		return "NOF Testimonials";
	}

	public final BundleLookup getResources() {
		if (resources == null) {
			resources = new BundleLookup("com.almenix.nfxcomp.testimonials.Testimonials");
		}
		return resources;
	}

	public final String getInspectorName() {
		return getResources().getString("LABEL.TESTIMONIALS.VIEW.INSPECTOR.NAME");
	}

	public final String getXmlTagName() {
		return getResources().getString("TESTIMONIALS.VIEW.XMLTAGNAME");
	}

	public final Snapshot getInspector() {
		return inspector;
	}
	
	/**
	 * A stored serial that is missing or does not start with the "NETO" prefix makes this false
	 * without asking the base class.
	 */
	public final boolean isRegistered() {
		String sn = RegistryUtil.getValue(getResources().getString("REGISTRY.KEY"),
			getResources().getString("REGISTRY.SN.VALUE"), "");
		
		if (!sn.startsWith("NETO"))
			return false;
		else
		    return super.isRegistered();
	}

	public final String getPageIcon() {
		return ResourceLocator.getImagePath("testimonials.view.page.icon", getNFXCodeBase(), getResources());
	}

	
	/**
	 * nsIndex is a position in nodes as rebuilt by initNodes, and -1 means no page chosen and
	 * gives an empty location. For example, index 2 gives the third node in depth-first order. An
	 * index out of range throws inside the try block, so the user sees a warning and the result
	 * stays empty.
	 */
	private final String resolveAssetLocation(int nsIndex, DAssetManager assets, int publishingScenario) {
		if (nsIndex == -1)
			return "";
		
		initNodes();
			
		String assetLocation = "";
		try {
			DNode node = (DNode)nodes.toArray()[nsIndex];
			// A node without a file name cannot be published as a link target, so the home node is
			// used instead.
			if (node == null || node.getFileName().length() == 0)
				node = new DNode().getHomeNode();

			int id = assets.AddAsset(node);
			assetLocation = assets.GetAssetLocation(id, publishingScenario);
		} catch (Exception f) {
			DMessageBox mb = new DMessageBox();
			mb.Warning("Error");		 
		}
		return assetLocation;
	}


	public final void writeStyleSheet(DAssetManager assets) {		
		try {
			// First instatiate a temporary directory
			File tempDir = new File(ResourceLocator.getTempPath(null, getResources()));
			// If something that is not a directory exists at the temp path, it is deleted first so
			// mkdir can create the directory.
			if (!tempDir.isDirectory()) {
				tempDir.delete();
				tempDir.mkdir();
			}
			
			String targetFileName = 
				tempDir.getAbsolutePath() + File.separator + moduleName + ".css";

			// Then create the stylesheet file
			File scriptFile = new File( targetFileName );
			scriptFile.createNewFile();
		
			String fmt = getResources().getString("testimonials.view.css");

			// The colours fill the first slots and two literal braces fill the last two. With 3
			// colours, args has 5 entries: indices 0 to 2 are RGB strings, 3 is "{" and 4 is "}".
			Object[] args = new Object[viewBean.colors.length + 2];
			for (int i = 0; i < viewBean.colors.length; i++)			
				args[i] = "RGB(" + viewBean.colors[i].getRed() + "," +
									viewBean.colors[i].getGreen() + "," +
									viewBean.colors[i].getBlue() + ")";
			args[args.length - 2] = "{";
			args[args.length - 1] = "}";
						
			String scriptString = LargeMessageFormat.formatMessage(fmt, args);
			
			// Write stylesheet content to it
			FileWriter sif = new FileWriter(scriptFile);
			sif.write(scriptString);
			sif.close();

			// Add as asset
			int id = assets.AddTempAsset(targetFileName, "SubDir", "scripts");
			tempAssets.add(new Integer(id));
				
		} catch(Exception e) {
			DMessageBox db = new DMessageBox();
			db.Warning("Error:" + e.getMessage());
		}
	}

	
	/**
	 * Uses only the first Add module found. As a side effect it copies that module's script
	 * version and database path into viewBean. It returns "true" when no Add module exists.
	 */
	public final String getEmail() {
		Iterator iter = findModules(AddModule.class.getName()).iterator();
		if (iter.hasNext()) {
			AddModule existing = (AddModule)iter.next();
			AddBean addBean = (AddBean)existing.settings.clone();
			viewBean.scriptVersion = addBean.scriptVersion;
			viewBean.dbPath = addBean.dbPath;
			return String.valueOf(addBean.email);
		}
		
		return "true";
	}

	
	/**
	 * Works like getEmail, but returns the Add module's picture flag, again falling back to
	 * "true".
	 */
	public final String getPicture() {
		Iterator iter = findModules(AddModule.class.getName()).iterator();
		if (iter.hasNext()) {
			AddModule existing = (AddModule)iter.next();
			AddBean addBean = (AddBean)existing.settings.clone();
			viewBean.scriptVersion = addBean.scriptVersion;
			viewBean.dbPath = addBean.dbPath;
			return String.valueOf(addBean.picture);
		}
		
		return "true";
	}


	public final void onPublish(DAssetManager manager, int publishingScenario) {
	    super.onPublish(manager, publishingScenario);
	    // These take the script version and database path of an Add module, so they run before the
	    // templates, the property file and the script folder use them.
	    String email = getEmail();
	    String picture = getPicture();

	    // Both the header and inner templates receive index 0 as the encoded publish location and
	    // index 1 as the module name.
	    Object[] htmlArgs = {
			PathEncoder.encode(ResourceLocator.getPublishLocation(manager, publishingScenario)),
			moduleName
		};
	    
		// The inner HTML key is chosen by the lowercased script version, so viewBean.scriptVersion
		// must be set before this line.
		String innerHtml = getResources().getString("testimonials.view." + viewBean.scriptVersion.toLowerCase() + ".html.inner");
	    
	    String topHtml = LargeMessageFormat.formatMessage(
	    	getResources().getString("testimonials.html.header"), htmlArgs);
	    page.setBetweenHeadTagsHTML(topHtml);
	    
	    // These wrap the page's own image tag in an HTML comment and put the inner HTML after the
	    // comment closes.
	    appendHtmlStart("<!-- Comment out Fusion's HTML IMG tag");
	    appendHtmlEnd("--> " + LargeMessageFormat.formatMessage(innerHtml, htmlArgs));
	    
		
		// The property file is written to the same temp path that is added as an asset right after
		// save.
		PropertyWriter pw = new PropertyWriter(getXmlTagName(), moduleName,
			ResourceLocator.getTempPath("COMPONENT.PROPERTYFILE", getResources()));

			pw.set("scriptversion", 
				String.valueOf(viewBean.scriptVersion));
			pw.set("addlinklabel", 
				String.valueOf(viewBean.linkText));
			// This rebuilds the node list from the current site, so linkPage is resolved against
			// the tree at publish time.
			pw.set("addlink", 
				resolveAssetLocation(viewBean.linkPage, manager, publishingScenario));
			pw.set("dbpath", 
				String.valueOf(viewBean.dbPath));
			pw.set("itemnsnumber", 
				String.valueOf(viewBean.numberItems));
			pw.set("email", email);
			pw.set("picture", picture);

		pw.save();
				
	    int id = assetManager.AddTempAsset(
				ResourceLocator.getTempPath("COMPONENT.PROPERTYFILE", getResources()), 
				"SubDir", "scripts");	
	    tempAssets.add( new Integer(id) );
	    
		// Write the stylesheet and add it as asset
		writeStyleSheet(manager);
		
		//Add the files of the script version folder to the folder scripts
		String scriptDir = getNFXCodeBase(); 
		scriptDir += File.separator + "scripts" + File.separator + 
			viewBean.scriptVersion + File.separator;

		File scriptsDir[];			
		// listFiles returns null when the path is not a readable directory; in that case no script
		// files are added.
		if ((scriptsDir = listFilesIn(scriptDir)) != null) {
			for (int i = 0; i < scriptsDir.length; i++) {
				
				// Add only files and no directories
				if (scriptsDir[i].isFile()) {

					String path = scriptDir + scriptsDir[i].getName();
					id = assetManager.AddTempAsset(path, "SubDir", "scripts");
					tempAssets.add( new Integer(id) );
				}
			}
		}

		String imageName = getNFXCodeBase() + "scripts" + File.separator +
			viewBean.scriptVersion + File.separator + "images" + File.separator + 
			"spacer.gif";
		id = assetManager.AddTempAsset(imageName, "Image", "scripts/images");
		tempAssets.add(new Integer(id));
	}

	private final File[] listFilesIn(String directory) {
		File dir = new File(directory);
		return dir.listFiles();
	}


	/**
	 * Sources are checked in order: View, then Admin, then Add. Only the first module of the first
	 * kind found supplies the script version and database path. It returns false when none exists,
	 * leaving viewBean unchanged.
	 */
	public final boolean loadFromModules() {
		// First check view module instances
		Iterator iter = findModules(ViewModule.class.getName()).iterator();
		if (iter.hasNext()) {	
			ViewModule existing = (ViewModule)iter.next();
			ViewBean viewBeanClone = (ViewBean)existing.viewBean.clone();
			this.viewBean.scriptVersion = viewBeanClone.scriptVersion;
			this.viewBean.dbPath = viewBeanClone.dbPath;
			return true;
		}
		
		iter = findModules(AdminModule.class.getName()).iterator();
		if (iter.hasNext()) {
			AdminModule existing = (AdminModule)iter.next();
			AdminBean adminBeanClone = (AdminBean)(existing.settings.clone());
			this.viewBean.scriptVersion = adminBeanClone.scriptVersion;
			this.viewBean.dbPath = adminBeanClone.dbPath;
			return true;
		}
		
		iter = findModules(AddModule.class.getName()).iterator();
		if (iter.hasNext()) {
			AddModule existing = (AddModule)iter.next();
			AddBean addBeanClone = (AddBean)(existing.settings.clone());
			this.viewBean.scriptVersion = addBeanClone.scriptVersion;
			this.viewBean.dbPath = addBeanClone.dbPath;
			return true;
		}
		
		return false;
	}

	
	public final boolean editProperties() {
		super.editProperties();
		// Setup for the edit dialog
		// Set style and stretch mode of the picture
		DDrawPicture pic = getPictureItem();
		if (pic != null) {
			pic.SetStyle(1, 0);
			pic.setStretch(4);
		}
		
		
		// The static bundle is set before the dialog is built, so the dialog's messages come from
		// this module's resources.
		Messages.bundle = getResources();

		//load script version and database path from existing module instances
		loadFromModules();

		//initialize the Collection of pages
		// that stores information about 
		// all pages in the AlmeNixFusion site
		initNodes();
		
		ViewDialog dialog = new ViewDialog(
			new JFrame(), 
			getInspectorName(),
			getNFXCodeBase(),
			pages);
		// The dialog edits a clone, so a cancelled dialog leaves viewBean untouched. Only an
		// accepted result replaces it and is saved.
		ViewBean clone = (ViewBean)viewBean.clone();
		dialog.setBean(clone);
	
		// -1 is the cancelled result; any other value counts as accepted.
		if (dialog.showModal() != -1) {
			viewBean = dialog.getBean();
			saveSettings();
			ResourceLocator.setScriptVersion(viewBean.scriptVersion);
			return true;
		}
		
		return false;
	}
	

	/**
	 * Removes every recorded temporary asset whose id is positive; a null list, as left by an
	 * unknown serialized version, is skipped.
	 */
	public final void onFinalize()
	{
		super.onFinalize();
		if (tempAssets != null)
		{
			Iterator i = tempAssets.iterator();
			int id;
			while (i.hasNext())
			{
				if ((id = ((Integer)i.next()).intValue()) > 0)
				{
					assetManager.RemoveAsset(id);
				}
			}
		}
	}

	/**
	 * Writes a version number, then viewBean, then tempAssets; readObject must read them in the
	 * same order. pages and nodes are not written and are rebuilt by initNodes.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException 
	{
		int version = 1;
		out.writeInt(version);
		out.writeObject(viewBean);
		out.writeObject(tempAssets);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
	{
		int version = in.readInt();
		// For any other version, viewBean and tempAssets stay null.
		if (version == 1){
		  viewBean = (ViewBean)in.readObject();
		  tempAssets = (ArrayList)in.readObject();
	}
	}
	
		
	/**
	 * Both collections are replaced on each call, and the page ids count from 0 again, so each id
	 * is its page's position in nodes.
	 */
	private final void initNodes()
	{
		pages = new Vector();
		nodes = new Vector();
		pageCounter = 0;

		collectNodes(new DNode().getHomeNode());
	}
	
	
	/**
	 * Walks the tree in pre-order, giving each node its id before its children. For a home node
	 * with children A and B, where A has child C, the ids are home 0, A 1, C 2, B 3.
	 */
	private final void collectNodes(DNode node)
	{				
		pages.add(new SitePage(String.valueOf(pageCounter), node.getNodeName()));
		pageCounter++;
		nodes.add(node);
				
		int nChildNodes = node.getNumberOfChildren();
		if (nChildNodes == 0)
			return;
								
		DNode sibling = node.getFirstChildNode();
		collectNodes(sibling);

		// After the first child, getNextSiblingNode is called up to nChildNodes times, and null
		// siblings are skipped rather than ending the loop.
		for (int i = 0; i < nChildNodes; i++)
		{
			sibling = sibling.getNextSiblingNode();
			if (sibling != null)
				collectNodes(sibling);
		}
	}
}
