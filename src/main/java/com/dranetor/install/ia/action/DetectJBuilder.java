/*
 * An installer custom action that finds the JBuilder install directory from an install.properties
 * file and stores its jbuilder.dir property in $USER_MAGIC_FOLDER_2$. The file is looked for in
 * ~/.jbuilderX if that is a directory, otherwise in ~/.jbuilder10 without checking it exists, or
 * in /etc/jbuilder when user.home is the root. A missing or unreadable file is reported on the
 * console, and the method returns without setting the variable.
 */
package com.dranetor.install.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class DetectJBuilder extends CustomCodeAction
{

    public void install(InstallerProxy installerProxy) throws InstallException
    {
        String userhome = System.getProperty("user.home");
        File propertyFileLocation;

        if (!userhome.equals(File.separator))
        {
            // use user.home/.jbuilderX
            propertyFileLocation = new File(userhome, ".jbuilderX");

            if (!propertyFileLocation.isDirectory())
            {
                // use user.home/.jbuilder10
                propertyFileLocation = new File(userhome, ".jbuilder10");
            }

        } else
        {
            // use /etc/jbuilder
            propertyFileLocation = new File(new File(File.separator, "etc"), "jbuilder");
        }

        File propertyFile = new File(propertyFileLocation, "install.properties");

        FileInputStream fis;
        try
        {
            fis = new FileInputStream(propertyFile);
        } catch (FileNotFoundException fnf)
        {
            System.out.println("File not found: " + propertyFile);
            return;
        }

        Properties prop = new Properties();
        try
        {
            prop.load(fis);
        } catch (IOException e)
        {
            System.out.println("failed to read: " + propertyFile);
            return;
        } finally
        {
            // The finally block closes the stream whether or not load failed, including on the
            // early return from the catch above.
            try
            {
                fis.close();
            } catch (IOException e)
            {
            }
        }

        // Properties.getProperty returns null when the key is absent, and that null is passed on
        // to setVariable as is.
        String jbuilder_dir = prop.getProperty("jbuilder.dir");

        CustomCodeAction.installerProxy.setVariable( "$USER_MAGIC_FOLDER_2$", jbuilder_dir );
        return;
    }

    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {

        // no action

    }

    public String getInstallStatusMessage()
    {
        return "";
    }

    public String getUninstallStatusMessage()
    {
        return "";
    }
}
