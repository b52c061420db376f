/*
 * An installer custom action that works out a BEA home directory and stores it in
 * $USER_MAGIC_FOLDER_4$. It starts from that variable's current value, read as a path list, or
 * from a platform default when the value is empty. It then reads the first line of the beahomelist
 * file in that directory and picks the first listed entry that is an existing directory, using the
 * default again if the result is empty. Each step is printed to the console.
 */
package com.dranetor.install.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class DetectBEAHOME extends CustomCodeAction
{

    public DetectBEAHOME()
    {
    }

    public void install(InstallerProxy newProxy)
    {
        String BEAHOMELIST_VALUE;
        String BEAHOME_VALUE;
        // The same variable is read as input and overwritten with the result at the end of
        // install.
        String BEAHOME_VAR = "$USER_MAGIC_FOLDER_4$";
        BEAHOME_VALUE = newProxy.substitute(BEAHOME_VAR);
        // An empty substitution is treated as the variable not being set.
        if(BEAHOME_VALUE.length() == 0)
        {
            System.out.println("USER_MAGIC_FOLDER_4 is not defined");
            BEAHOME_VALUE = getDefaultBEAHOME();
        } else
        {
            System.out.println("from outside this custom code, BEAHOMELIST looks like: ");
            System.out.println(BEAHOME_VALUE);
            BEAHOME_VALUE = findFirstBEAHOMEInString(BEAHOME_VALUE);
            System.out.println("which means BEAHOME should be: ");
            System.out.println(BEAHOME_VALUE);
        }
        System.out.println("Reading BEAHOMELIST from " + BEAHOME_VALUE);
        // If beahomelist cannot be read, readBEAHOMELIST returns "", findFirstBEAHOMEInString
        // returns that "" unchanged, and the check below falls back to the default.
        BEAHOMELIST_VALUE = readBEAHOMELIST(new File(BEAHOME_VALUE));
        BEAHOME_VALUE = findFirstBEAHOMEInString(BEAHOMELIST_VALUE);
        if(BEAHOME_VALUE.equals(""))
            BEAHOME_VALUE = getDefaultBEAHOME();
        System.out.println("We think BEAHOME should be: ");
        System.out.println(BEAHOME_VALUE);
        newProxy.setVariable(BEAHOME_VAR, BEAHOME_VALUE);
        return;
    }

    public void uninstall(UninstallerProxy uninstallerProxy)
    {
    }

    public String getInstallStatusMessage()
    {
        return "";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }

    /**
     * Windows is detected through the installer variable $WIN_WINDOWS$: any non-empty substitution
     * counts as Windows. It uses the inherited installerProxy field, not a parameter.
     */
    protected boolean isWindows()
    {
        boolean result = true;
        String WIN_WINDOWS_VALUE;
        WIN_WINDOWS_VALUE = installerProxy.substitute("$WIN_WINDOWS$");
        if(WIN_WINDOWS_VALUE.equals(""))
            result = false;
        
        return result;
    }

    /**
     * On Windows the result is bea under the system drive root. Elsewhere it is bea under
     * user.home, for example "/home/ops" gives "/home/ops/bea"; when user.home is just the
     * separator "/", /usr/local/bea is used.
     */
    protected String getDefaultBEAHOME()
    {
        String beahome;

        if (isWindows())
        {
            // use c:\bea or d:\bea ...
            String systemDriveRoot = installerProxy.substitute("$SYSTEM_DRIVE_ROOT$");
            beahome = (new File(systemDriveRoot, BEA_DEFAULT_DIR)).getAbsolutePath();
        } else
        {
            // not windows
            String userhome = System.getProperty("user.home");
            if (!userhome.equals(File.separator))
            {
                beahome = (new File(userhome, BEA_DEFAULT_DIR)).getAbsolutePath();
            } else
            {
                // /usr/local/bea
                beahome = (new File(new File(new File(File.separator, "usr"), "local"), BEA_DEFAULT_DIR)).getAbsolutePath();
            }
        }

        return beahome;
    }
    
    /**
     * Entries are split on File.pathSeparator (";" on Windows, ":" elsewhere). The first entry
     * that is an existing directory is returned, so with "/x:/opt/bea" where only /opt/bea exists,
     * "/opt/bea" comes back. If no entry is a directory the last entry is returned, and if there
     * are no entries at all the input comes back unchanged.
     */
    protected String findFirstBEAHOMEInString(String BEAHOMELIST_VALUE)
    {
        String BEAHOME_VALUE;
        File BEAHOME_dir;
        StringTokenizer directories = new StringTokenizer(BEAHOMELIST_VALUE, File.pathSeparator);
        BEAHOME_VALUE = BEAHOMELIST_VALUE;
        do
        {
            if(!directories.hasMoreTokens())
                break;
            BEAHOME_VALUE = directories.nextToken();
            BEAHOME_dir = new File(BEAHOME_VALUE);
            if(BEAHOME_dir.isDirectory())
                break;
        } while(true);
        return BEAHOME_VALUE;
    }
    
    /**
     * Returns only the first line of dir/beahomelist. An empty file yields an empty string, and so
     * do read errors, which are printed.
     */
    protected String readBEAHOMELIST(File dir)
    {
        File BEAHOMELIST_File = new File(dir, BEAHOMELIST);
        FileReader fileReader;
        BufferedReader bufferedReader;
        String BEAHOMELIST_VALUE = "";
        try
        {
            fileReader = new FileReader(BEAHOMELIST_File);
            bufferedReader = new BufferedReader(fileReader);
            BEAHOMELIST_VALUE = bufferedReader.readLine();
            // An empty file has no first line, which gives an empty list.
            if (BEAHOMELIST_VALUE == null)
                BEAHOMELIST_VALUE = "";
            bufferedReader.close();
        }
        catch(FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
        }
        catch(IOException ioe)
        {
            ioe.printStackTrace();
        }

        return BEAHOMELIST_VALUE;
    }

    /**
     * Name of the file read inside the BEA home; only its first line is used.
     */
    public static final String BEAHOMELIST = "beahomelist";
    public static final String BEA_DEFAULT_DIR = "bea";
}
