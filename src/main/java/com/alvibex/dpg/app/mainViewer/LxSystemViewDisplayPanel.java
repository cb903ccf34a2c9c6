package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.images.LxImageUtility;

import java.io.IOException;

import javax.swing.tree.TreeModel;

public class LxSystemViewDisplayPanel extends LxBaseTreeViewDisplayPanel
{
	// Icon filename prefix
	private final static String ICO_FILENAME = "system";

	/**
	 * Creates the panel for the system view.
	 */
	public LxSystemViewDisplayPanel()
	{
		super();
		setDisplayName("System");
		// The icon is loaded relative to this class using the "system" file prefix.
		setDisplayIcon(LxImageUtility.createClassIcon(this.getClass(),
			ICO_FILENAME, 2));
	}

	/* Overrides the parent class */
	public boolean haveDataToSave()
	{
		// This view holds no editable data, so validation always passes and saving does nothing.
		return false;
	}

	public boolean validateData()
	{
		return true;
	}

	public void saveData() throws IOException
	{
	}

	// Creates the default model for this view. Called by the parent class.
	//
	protected TreeModel createTreeModel()
	{
		LxBaseViewTreeModel m = new LxSystemViewTreeModel();

		return m;
	}

}
