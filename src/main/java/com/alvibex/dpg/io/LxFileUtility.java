package com.alvibex.dpg.io;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;

/**
 * The product's directories (home, cfg, plug-in jars), the process run files under
 * <code>&lt;home&gt;/log</code>, and small file helpers.
 */
public final class LxFileUtility
{
    private static final String RUN_FILE_EXT = ".run";

    /**
     * Read once when the class loads. The cfg and lib defaults, the jar cache and the run files
     * are all derived from the home in force at each call, so setHomeDir moves them.
     */
    private static File s_homeDir = new File( System.getProperty( "user.dir" ) );
    private static File s_configDir;
    private static File s_libJarDir;
    private static File s_runFile;

    private LxFileUtility() {}

    public static File getHomeDir() { return s_homeDir; }

    public static void setHomeDir( File homeDir ) { s_homeDir = homeDir; }

    /** The directory of the cfg files; <code>&lt;home&gt;/cfg</code> until set. */
    public static File getConfigDir()
    {
        return ( s_configDir != null ) ? s_configDir : new File( s_homeDir, "cfg" );
    }

    public static void setConfigDir( File configDir ) { s_configDir = configDir; }

    /** The directory of the local plug-in jars; <code>&lt;home&gt;/lib</code> until set. */
    public static File getLibJarDir()
    {
        return ( s_libJarDir != null ) ? s_libJarDir : new File( s_homeDir, "lib" );
    }

    public static void setLibJarDir( File libJarDir ) { s_libJarDir = libJarDir; }

    /** The directory where downloaded plug-in jars are kept, created on first use. */
    public static File getJarCacheDir()
    {
        File dir = new File( s_homeDir, "jarCache" );
        // The result of mkdirs is not checked, so the directory is returned even if it could not
        // be created.
        dir.mkdirs();
        return dir;
    }

    /** The canonical path of the file, or its absolute path if that cannot be had. */
    public static String getFilespec( File file )
    {
        try
        {
            return file.getCanonicalPath();
        }
        catch ( IOException e )
        {
            return file.getAbsolutePath();
        }
    }

    /** Writes the text to a new file; an existing file is left alone and false returned. */
    public static boolean writeFile( String filespec, String data )
    {
        return writeFile( filespec, data, false );
    }

    /**
     * Writes the text to the file, replacing an existing file only when overwrite is true.
     * @return true if the file was written
     */
    public static boolean writeFile( String filespec, String data, boolean overwrite )
    {
        File file = new File( filespec );
        // An existing file with overwrite false is left untouched and reported as false. With
        // overwrite true it is truncated, not appended to.
        if ( file.exists() && !overwrite )
            return false;
        try
        {
            FileWriter writer = new FileWriter( file, false );
            try
            {
                writer.write( data );
            }
            finally
            {
                writer.close();
            }
            return true;
        }
        catch ( IOException e )
        {
            // Open, write and close failures all give false.
            return false;
        }
    }

    /** A new, empty file with a unique name in the given directory. */
    public static File tempFile( File dir )
    {
        try
        {
            return File.createTempFile( "lx", ".tmp", dir );
        }
        catch ( IOException e )
        {
            // The fallback only names a file from the current time and does not create it.
            return new File( dir, "lx" + System.currentTimeMillis() + ".tmp" );
        }
    }

    /** The last lines of a text file; an empty array if the file cannot be read. */
    public static String[] tail( String filename, int lineCount )
    {
        LinkedList lines = new LinkedList();
        try
        {
            BufferedReader reader = new BufferedReader( new FileReader( filename ) );
            try
            {
                for ( String line = reader.readLine(); line != null; line = reader.readLine() )
                {
                    lines.addLast( line );
                    if ( lines.size() > lineCount )
                        lines.removeFirst();
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch ( IOException e )
        {
            return new String[0];
        }
        return (String[]) lines.toArray( new String[lines.size()] );
    }

    public static byte[] getByteArray( File file ) throws IOException
    {
        FileInputStream in = new FileInputStream( file );
        try
        {
            return getByteArray( in );
        }
        finally
        {
            in.close();
        }
    }

    /** Reads the stream to its end; the caller closes it. */
    public static byte[] getByteArray( InputStream in ) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 10 KB (10240-byte) chunks until read returns -1.
        byte[] bytes = new byte[1024 * 10];
        int count;
        while ( ( count = in.read( bytes ) ) >= 0 )
        {
            out.write( bytes, 0, count );
        }
        return out.toByteArray();
    }

    /**
     * Creates the run file that marks this process as running:
     * <code>&lt;home&gt;/log/&lt;process&gt;.run</code>, or with perUser
     * <code>&lt;process&gt;_&lt;user&gt;.run</code>. It is removed when the JVM exits.
     */
    public static void createProcessRunFile( String process, boolean perUser ) throws IOException
    {
        File dir = new File( s_homeDir, "log" );
        dir.mkdirs();
        // e.g. process "service" for user "ops" gives service_ops.run.
        String name = perUser ? process + '_' + System.getProperty( "user.name" ) : process;
        File runFile = new File( dir, name + RUN_FILE_EXT );
        // If the run file already exists, createNewFile leaves it as it is. Either way it is
        // marked for deletion at exit.
        runFile.createNewFile();
        runFile.deleteOnExit();
        s_runFile = runFile;
    }

    public static void deleteProcessRunFile()
    {
        if ( s_runFile != null )
            s_runFile.delete();
        // Clears the reference even when delete fails; the deleteOnExit mark stays.
        s_runFile = null;
    }

    /** The number of run files of the named process (one per user for per-user files). */
    public static int checkProcessRunFile( String process )
    {
        String[] names = new File( s_homeDir, "log" ).list();
        int count = 0;
        for ( int i = 0; names != null && i < names.length; i++ )
        {
            // A name counts when it is exactly <process>.run, or when it starts with <process>_
            // and ends in .run. For process "service", both service.run and service_ops.run count.
            // A missing log directory gives 0.
            if ( names[i].endsWith( RUN_FILE_EXT )
                 && ( names[i].equals( process + RUN_FILE_EXT ) || names[i].startsWith( process + '_' ) ) )
                count++;
        }
        return count;
    }
}
