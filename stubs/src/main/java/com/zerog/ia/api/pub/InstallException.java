/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

/**
 * Thrown by an action whose install or uninstall fails.
 */
public class InstallException extends Exception
{
}
