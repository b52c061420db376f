/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

/**
 * An action that the installer runs. The installer sets installerProxy before it calls install.
 */
public abstract class CustomCodeAction
{
    public static InstallerProxy installerProxy;

    public abstract void install(InstallerProxy installerProxy) throws InstallException;

    public abstract void uninstall(UninstallerProxy uninstallerProxy) throws InstallException;

    public abstract String getInstallStatusMessage();

    public abstract String getUninstallStatusMessage();
}
