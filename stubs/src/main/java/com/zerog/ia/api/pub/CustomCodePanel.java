/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel that the installer shows in its window, laid out with a BorderLayout unless it sets its
 * own. The installer sets customCodePanelProxy before it calls setupUI.
 */
public abstract class CustomCodePanel extends JPanel
{
    public CustomCodePanelProxy customCodePanelProxy;

    public CustomCodePanel()
    {
        super(new BorderLayout());
    }

    public abstract boolean setupUI(CustomCodePanelProxy customCodePanelProxy);

    public String getTitle()
    {
        return "";
    }

    public boolean okToContinue()
    {
        return true;
    }

    public boolean okToGoPrevious()
    {
        return true;
    }

    public void panelIsDisplayed()
    {
    }
}
