package com.dranetor.install.ia.panel;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.ChangedCharSetException;

/**
 * This panel displays the localized license agreement and lets the user indicate whether
 * they accept its terms.
 */
public class LicenseAgreementPanel extends CustomCodePanel
   implements ActionListener
{
   /**
    * Substituted to get the locale that picks the license folder.
    */
   public final static String INSTALLER_LOCALE    = "$INSTALLER_LOCALE$";
   /** Key used with getValue() to get the prompt displayed above the license text */
   public final static String STEP_PROMPT         = "LicenseAgreement.stepPrompt";
   public final static String TITLE               = "LicenseAgreement.title";
   public final static String ACCEPT              = "LicenseAgreement.accept";
   public final static String NOT_ACCEPT          = "LicenseAgreement.notAccept";
   public final static String WARNING_TITLE       = "LicenseAgreement.warningTitle";
   public final static String WARNING             = "LicenseAgreement.warning";
   public final static String WARNING_DETAIL      = "LicenseAgreement.warningDetail";
   public final static String QUIT                = "LicenseAgreement.quit";
   public final static String RESUME              = "LicenseAgreement.resume";

   private boolean inited = false;

   public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
   {
      // Build the components only once, however often setupUI is called.
      if (inited) return true;
      inited = true;

      this.setLayout(new BorderLayout());

      // The mllabel requires more precise setup.
      // It can have more than one line of text, it should wrap, it should not be editable, and
      // it should have a bold font
      JTextArea mllabel = new JTextArea(getLocalizedString(STEP_PROMPT));
      mllabel.setLineWrap(true);
      mllabel.setWrapStyleWord(true);
      mllabel.setEditable(false);
      mllabel.setFont(this.getFont().deriveFont(Font.BOLD));
      this.add(mllabel, BorderLayout.NORTH);

      // Add the file text area to the center of the panel with a scroll pane surrounding it
      JEditorPane editorPane = new JEditorPane();
      // Starts as UTF-8. If the page declares another charset, setPage throws
      // ChangedCharSetException and the load is retried with that charset.
      editorPane.setContentType("text/html;charset=UTF-8");
      editorPane.setEditable(false);
      JScrollPane scroll_pane = new JScrollPane(editorPane,
                                                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      
      // Create the file name for the archive
      String fileName = "license.html";
      
      // Get the installer locale
      String locale = customCodePanelProxy.substitute(INSTALLER_LOCALE);
      
      // Substitute JP for JA
      if (locale.equals("ja"))
      {
         // The license folders use "jp" for Japanese, so the "ja" locale maps to
         // "$IA_PROJECT_DIR$/source/jp/license.html".
         locale = "jp";
      }
      
      // Get the path to the file in the archive
      String archivePath = "$IA_PROJECT_DIR$/source/" + locale + "/" + fileName;
      
      // Set only on failure. It is printed to the console, and the pane stays empty.
      String text = null;
      
      try
      {
         // Get the archive path for the file and save the content to a file
         URL url = customCodePanelProxy.getResource(archivePath);
         if (url == null)
         {
            System.out.println(archivePath+" is invalid");
            throw new IOException(archivePath+" is invalid");
         }
         File htmlPage = customCodePanelProxy.saveURLContentToFile(url);
         try
         {
            editorPane.setPage(htmlPage.toURL());
         }
         catch (ChangedCharSetException e)
         {
            editorPane.setContentType("text/html;charset="+e.getCharSetSpec());
            editorPane.setPage(htmlPage.toURL());
         }
      }
      catch (IOException e)
      {
         // The file was missing from the archive or there was a problem reading it
         text = archivePath + " is missing from the archive";
         System.out.println(text);
         e.printStackTrace();
      }
      
      add(scroll_pane, BorderLayout.CENTER);
      // Scrolls to the top-left so the agreement is shown from its start.
      scroll_pane.scrollRectToVisible(new Rectangle(0,0,1,1));
      
      
      // Create the accept and not accept radio buttons
      ButtonGroup buttonGroup = new ButtonGroup();
      JRadioButton yesButton = new JRadioButton(getLocalizedString(ACCEPT));
      yesButton.setActionCommand(ACCEPT);
      yesButton.addActionListener(this);
      yesButton.setBackground(this.getBackground());
      JRadioButton noButton = new JRadioButton(getLocalizedString(NOT_ACCEPT));
      noButton.setActionCommand(NOT_ACCEPT);
      // Not accepting is preselected, which matches panelIsDisplayed disabling Next.
      noButton.setSelected(true);
      noButton.addActionListener(this);
      noButton.setBackground(this.getBackground());
      buttonGroup.add(yesButton);
      buttonGroup.add(noButton);
      JPanel radioPanel = new JPanel(new GridLayout(0, 1));
      radioPanel.add(yesButton);
      radioPanel.add(noButton);
      radioPanel.setBackground(this.getBackground());
      this.add(radioPanel, BorderLayout.SOUTH);
      
      return true;
   }

   /**
   * Implementation of ActionListener.actionPerformed(ActionEvent)
   * This is called for the accept and not accept radio buttons.
   */
   public void actionPerformed(ActionEvent e)
   {
      // Enable the Next button only when the agreement is accepted
      final GUIAccess gui =
         (GUIAccess)customCodePanelProxy.getService(GUIAccess.class);
      // The action commands are the key constants set on the buttons, not the localized labels, so
      // these comparisons do not depend on the locale.
      if (e.getActionCommand().equals(ACCEPT))
      {
         gui.setNextButtonEnabled(true);
      }
      else if (e.getActionCommand().equals(NOT_ACCEPT))
      {
         gui.setNextButtonEnabled(false);
      }
      // Choosing not to accept also shows a warning with Resume as the default button and Quit as
      // the cancel button.
      if (e.getActionCommand().equals(NOT_ACCEPT))
      {
         // Display a warning dialog
         Frame f = null;
         if (customCodePanelProxy != null)
         {
            // Get a reference to the frame.
            final GUIAccess gui2 =
               (GUIAccess)customCodePanelProxy.getService(GUIAccess.class);
            f = gui2.getFrame();
         }
         if ( f != null )
         {
            // The frame is available.  Show the message in a message dialog.
            ZGStandardDialog zgDialog =
                  new ZGStandardDialog(f, getLocalizedString(WARNING_TITLE),
                                       getLocalizedString(WARNING),
                                       getLocalizedString(WARNING_DETAIL));
            zgDialog.setDefaultButtonLabel(getLocalizedString(RESUME));
            zgDialog.setCancelButtonLabel(getLocalizedString(QUIT));
            zgDialog.setCancelButtonVisible(true);
            zgDialog.setModal(true);
            zgDialog.show();
            int sel = zgDialog.getLastButtonPressed();
            // A result of 2 aborts the installation, passing -1. Any other result leaves the user
            // on the panel with Next disabled.
            if (sel == 2)
            {
               customCodePanelProxy.abortInstallation(-1);
            }
         }
      }
   }

   /**
   * Return the localized string for the key with IA variables substituted, or a
   * message naming the key if the string is missing from the locale file
   */
   private String getLocalizedString(String key)
   {
      String value = null;
      if (customCodePanelProxy != null)
      {
         value = customCodePanelProxy.getValue(key);
      }
      // Unlike KeycodePanel, locale values here have IA variables substituted. An empty value is
      // treated as missing.
      if (value != null && !value.equals(""))
      {
         // Allow IA variable substitution in the locale
         String substedValue = customCodePanelProxy.substitute(value);
         return substedValue;
      }
      else
      {
         value = key + " is missing from the locale file";
         return value;
      }
   }

   /**
   * Return the value associated with the TITLE key in the current locale
   */
   public String getTitle()
   {
      return getLocalizedString(TITLE);
   }

   /**
   * Disable the Next button when the panel is displayed
   */
   public void panelIsDisplayed()
   {
      // Runs each time the panel is shown, so Next always starts disabled. Only selecting accept
      // enables it.
      final GUIAccess gui =
         (GUIAccess)customCodePanelProxy.getService(GUIAccess.class);
      // Update the GUI to initially not allow the user to proceed
      gui.setNextButtonEnabled(false);
   }
}
