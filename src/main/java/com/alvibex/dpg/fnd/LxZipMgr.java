package com.alvibex.dpg.fnd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The ZipMgr supports the creation of a ZIP file.
 */
public class LxZipMgr {

    /** File member. */
    private File m_file;

    /** ZipFile member. */
    private ZipFile m_zipFile;

    /** Comment for the Zip-file */
    private String m_zipComment;

    /** The files base-directory */
    private String m_baseDir;

    /** File-list registered for add-ing */
    private ArrayList m_fileList;

    /** Strip off the device prefix (e.g. "C:") from entry names */
    private boolean m_stripDevice;

    // /////////////////////////////////////////////////////////////////////////
    //
    //			Construction / Initialization
    //
    // /////////////////////////////////////////////////////////////////////////

    /**
     * ZipMgr constructor
     * 
     * @param file
     *            The ZIP file
     */
    public LxZipMgr(File file) {
        this(file, 0);
    }

    /**
     * ZipMgr constructor
     * 
     * @param file
     *            The ZIP file
     */
    public LxZipMgr(File file, int maxFilesExpected) {
        m_file = file;
        // A negative expected-file count is clamped to 0 because ArrayList rejects a negative
        // capacity.
        m_fileList = new ArrayList(maxFilesExpected >= 0 ? maxFilesExpected : 0);
        m_stripDevice = false;

        int system;
        system = LxPlatform.getExecPlatformGroup();
        // -2 is the Windows platform group
        if (system == -2) {
            m_stripDevice = true;
        }
    }

    /**
     * ZipMgr constructor
     * 
     * @param name
     *            The ZIP file name
     */
    public LxZipMgr(String name) {
        this(new File(name));
    }

    /**
     * ZipMgr constructor
     * 
     * @param name
     *            The ZIP file name
     */
    public LxZipMgr(String name, int maxFilesExpected) {
        this(new File(name), maxFilesExpected);
    }

    /**
     * Sets the ZIP file comment.
     * 
     * @param comment The file comment.
     */
    public void setComment(String comment) {
        m_zipComment = comment;
    }

    /**
     * Sets the ZIP file base-directory.
     * 
     * @param baseDir The base-directory of the compressed file.
     */
    public void setBaseDir(String baseDir) {
        // Backslashes are normalised to '/' so the base-directory prefix matches entry paths,
        // which createEntry normalises the same way.
        m_baseDir = baseDir.replace('\\', '/');
    }

    /**
     * Adds a file to the ZIP archive.
     * 
     * @param path
     *            Path/Name of the file to add
     */
    public void addFile(String path)
            throws IllegalArgumentException {
        addFile(new File(path));
    }

    /**
     * Adds a file to the ZIP archive.
     * 
     * @param file The file to add.
     */
    public void addFile(File file)
            throws IllegalArgumentException {
        if (file.exists() == false || file.canRead() == false) {
            throw new IllegalArgumentException("File " + file.getPath() + " does not exist or cannot be read");
        }
        if (file.isDirectory()) {
            // Directories are skipped without error; only plain files are archived, with no
            // recursion into folders.
            return;
        }
        m_fileList.add(file);
    }

    /**
     * Creates the ZIP archive
     */
    public void create()
            throws IOException, IllegalStateException {

        File file;

        int count = m_fileList.size();

        // An empty archive is refused, so create() always writes at least one entry.
        if (count == 0) {
            throw new IllegalStateException("No files in list");
        }

        ZipEntry[] entryList = new ZipEntry[count];
        String canonicalPath;
        byte[] buf = new byte[10 * 1024];

        // Prepare ZipEntry table

        // First pass: write the ZIP-File while building the entries
        canonicalPath = m_file.getCanonicalPath();

        // The archive is written twice to the same path; the second pass overwrites the first,
        // reusing the entries built here.
        ZipOutputStream outZipTemp = new ZipOutputStream(new FileOutputStream(canonicalPath));
        if (m_zipComment != null) {
            outZipTemp.setComment(m_zipComment);
        }

        for (int i = 0; i < count; i++) {
            file = (File) m_fileList.get(i);

            // Put next entry in zip-file
            entryList[i] = createEntry(file);

            writeFileToZip(outZipTemp, entryList[i], file, buf);

        }
        outZipTemp.close();

        // Make the real ZIP-file
        canonicalPath = m_file.getCanonicalPath();
        ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(canonicalPath));

        if (m_zipComment != null) {
            outZip.setComment(m_zipComment);
        }

        for (int i = 0; i < count; i++) {
            file = (File) m_fileList.get(i);

            writeFileToZip(outZip, entryList[i], file, buf);
        }
        outZip.close();
    }

    /** Create a zip-entry to be added to the Zip file.
     * @param file File to be added to zip file.
     * @return A new ZipEntry for the file to be added.
     */
    protected ZipEntry createEntry(File file) {
        String origName = file.getPath().replace('\\', '/');
        String entryName = origName;

        // Are we using a baseDir?
        if (m_baseDir != null && m_baseDir.regionMatches(true, 0, entryName, 0, m_baseDir.length())) {
            // Yes, so strip the basedir from the begin of the entryName
            entryName = entryName.substring(m_baseDir.length());
        }

        // Strip off device, if needed
        StringBuffer strBuf = new StringBuffer(entryName);
        // The length checks below allow for short names. A name equal to the base
        // directory leaves it empty.
        if ((m_stripDevice && strBuf.length() > 1 && strBuf.charAt(1) == ':')) {
            strBuf.delete(0, 2);
        }

        // Strip off leading previous-directory
        String prefix = strBuf.toString();
        if (prefix.startsWith("../")) {
            strBuf.delete(0, 2);
        } else if (prefix.startsWith("./")) {
            strBuf.deleteCharAt(0);
        }
        if (strBuf.length() > 0 && strBuf.charAt(0) == '/') {
            strBuf.deleteCharAt(0);
        }
        entryName = strBuf.toString();

        // Make zip-entry
        ZipEntry entry = new ZipEntry(entryName);
        entry.setMethod(ZipEntry.DEFLATED);
        entry.setTime(file.lastModified());

        return entry;
    }

    /** Writes a file's contents to a zip stream based on the specified zip entry.
     * @param stream The stream to write to.
     * @param entry The zip entry for the file.
     * @param file The file to write.
     */
    protected void writeFileToZip(ZipOutputStream stream, ZipEntry entry, File file, byte[] buf)
            throws IOException {
        // Try to open the file -- this is in case it has an exclusive lock
        FileInputStream fis;
        try {
            // A file that cannot be opened, for example because it is locked, is left out
            // silently, and its entry is never started.
            fis = new FileInputStream(file.getPath());
        } catch (FileNotFoundException excp) {
            return;
        }

        try {
            stream.putNextEntry(entry);
            //  Write the file's contents to the zip stream
            int len;
            // A 0-byte read also ends the copy. FileInputStream returns 0 only for an empty
            // buffer.
            while ((len = fis.read(buf)) > 0) {
                stream.write(buf, 0, len);
            }
            stream.closeEntry();
        } finally {
            fis.close();
        }

    }

    /**
     * Lists the content of the archive to the specified stream.
     * 
     * @param stream The stream to list the contents to.
     * @param verbose Flag indicates whether or not to use a verbose format
     * for listing the file.
     */
    public void list(PrintStream stream, boolean verbose)
            throws IOException {
        ZipEntry entry;

        m_zipFile = new ZipFile(m_file);
        Enumeration e = m_zipFile.entries();

        stream.println("Archive:  " + m_file.getPath());
        if (verbose) {
            stream.println(" Length  Method  CompSz Ratio    Mod. Time      CRC-32   Filename");
            stream.println(" ------  ------  ------ ----- ---------------  --------  -----------");

            Date date;
            SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yy HH:mm");
            while (e.hasMoreElements()) {
                entry = (ZipEntry) e.nextElement();
                date = new Date(entry.getTime());

                // Size
                stream.print(formatDecimal(entry.getSize()));
                stream.print("  ");
                // Method
                stream.print(getMethod(entry));
                stream.print(" ");
                // CompSz
                stream.print(formatDecimal(entry.getCompressedSize()));
                stream.print(" ");
                // Ratio
                stream.print(getRatio(entry));
                stream.print("  ");
                // Date
                stream.print(fmt.format(date));
                stream.print("  ");
                // CRC
                stream.print(formatHexadecimal(entry.getCrc()));
                stream.print("  ");
                // Filename
                stream.println(entry.getName());
            }
        } else {
            stream.println(" Length       Mod. Time        Filename");
            stream.println(" ------  --------------------  -----------");

            Date date;
            SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            while (e.hasMoreElements()) {
                entry = (ZipEntry) e.nextElement();
                date = new Date(entry.getTime());

                // Size
                stream.print(formatDecimal(entry.getSize()));
                stream.print("  ");
                // Date
                stream.print(fmt.format(date));
                stream.print("  ");
                // Filename
                stream.println(entry.getName());
            }
        }
        m_zipFile.close();
        m_zipFile = null;
    }

    /** Format long value to string */
    private String formatDecimal(long val) {
        StringBuffer sb = new StringBuffer("      ");
        sb.append(val);
        // Right-aligns the number to 7 characters, so 42 becomes "     42". Longer numbers are
        // shown in full.
        return sb.substring(Math.min(sb.length() - 7, 6));
    }

    /** Format long value to string */
    private String formatHexadecimal(long val) {
        StringBuffer sb = new StringBuffer("0000000");
        sb.append(Long.toHexString(val));
        // Zero-pads to 8 upper-case hex digits, so 0x1a becomes "0000001A". Longer values keep
        // only their last 8 digits.
        return sb.substring(sb.length() - 8).toUpperCase();
    }

    /**
     * Gets the compression ratio for the specified zip entry.
     * 
     * @param entry
     *            The ZipEntry to get the ratio of.
     * @return The compression ratio for the specified zip entry.
     */
    private String getRatio(ZipEntry entry) {
        long uncompressed = entry.getSize();
        long compressed = entry.getCompressedSize();

        // Percent saved, rounded: size 1000 and compressed 250 give 75. For a size of 0 the float
        // division gives NaN or infinity, which the int cast turns into 0 or an out-of-range
        // value.
        int ratio = (int) ((float) (uncompressed - compressed) / uncompressed * 100.0f + 0.5f);
        // An entry that grew when compressed reports 0%.
        if (ratio < 0) {
            ratio = 0;
        }
        String val = Integer.toString(ratio);

        String ret;
        switch (val.length()) {
        case 1:
            ret = "  " + val + "%";
            break;
        case 2:
            ret = " " + val + "%";
            break;
        case 3:
            ret = val + "%";
            break;
        // Four or more digits cannot fit the 4-character column.
        default:
            ret = "???%";
            break;
        }
        return ret;
    }

    /**
     * Determines what type of compression method the zip entry is using.
     * 
     * @param entry
     *            The ZipEntry to determine the compression method of.
     * @return The type of compression method the zip entry is using.
     */
    private String getMethod(ZipEntry entry) {
        String method;

        switch (entry.getMethod()) {
        case ZipEntry.STORED:
            method = "Stored";
            break;
        case ZipEntry.DEFLATED:
            method = "Defltd";
            break;
        default:
            method = "??????";
            break;
        }
        return method;
    }

}
