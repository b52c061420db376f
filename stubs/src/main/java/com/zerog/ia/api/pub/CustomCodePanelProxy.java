/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * The installer as a panel sees it: its variables, the locale's strings, the installer project's
 * files and the installer's services. The locale's strings are read from
 * $IA_PROJECT_DIR$/locales/$INSTALLER_LOCALE$.properties.
 */
public abstract class CustomCodePanelProxy extends InstallerProxy
{
    /** The locale's string for the key, or null when there is none. */
    public String getValue(String key)
    {
        Properties strings = new Properties();
        File file = new File(substitute("$IA_PROJECT_DIR$/locales/$INSTALLER_LOCALE$.properties"));
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            strings.load(reader);
        }
        catch (IOException e)
        {
            return null;
        }
        return strings.getProperty(key);
    }

    /** A URL of the file that archivePath names once substituted, or null when there is none. */
    public URL getResource(String archivePath) throws MalformedURLException
    {
        File file = new File(substitute(archivePath));
        return file.isFile() ? file.toURI().toURL() : null;
    }

    /** Copies the URL's content into a new temporary file that keeps the URL's file name at its end. */
    public File saveURLContentToFile(URL url) throws IOException
    {
        File file = File.createTempFile("resource", "-" + new File(url.getPath()).getName());
        file.deleteOnExit();
        try (InputStream in = url.openStream())
        {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The installer's service of that type, e.g. GUIAccess, or null. */
    public abstract Object getService(Class<?> service);

    /** Ends the installation with that status. */
    public abstract void abortInstallation(int status);
}
