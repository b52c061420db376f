/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

import java.awt.Frame;

/**
 * The installer's window, as a panel sees it.
 */
public interface GUIAccess
{
    /** The installer's window, or null where there is none. */
    Frame getFrame();

    void setNextButtonEnabled(boolean enabled);
}
