package com.alvibex.dpg.utility.jar;

import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The manifest of a plug-in JAR. Its main section is the copyright entry, holding the
 * MajorVersion, MinorVersion and autoload headers; the other sections are named entries.
 */
public final class LxManifest
{
	private final Manifest m_manifest;

	/**
	 * Package-private. The Manifest is kept by reference, so later changes to it show through.
	 */
	LxManifest(Manifest manifest)
	{
		m_manifest = manifest;
	}

	/**
	 * Returns the section with the given "Name:", null if there is none.
	 */
	public LxMessageHeader getEntry(String entryName)
	{
		Attributes attributes = m_manifest.getAttributes(entryName);
		return (attributes == null) ? null : new LxMessageHeader(attributes);
	}

	/**
	 * Returns the main section of the manifest.
	 */
	public LxMessageHeader getCopyrightEntry()
	{
		// Never null: a manifest with an empty main section still gives a header.
		return new LxMessageHeader(m_manifest.getMainAttributes());
	}
}
