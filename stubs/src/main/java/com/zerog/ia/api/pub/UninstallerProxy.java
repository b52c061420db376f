/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

/**
 * Handed to an action's uninstall. The stand-in installer does not uninstall, so it has no members.
 */
public class UninstallerProxy
{
}
