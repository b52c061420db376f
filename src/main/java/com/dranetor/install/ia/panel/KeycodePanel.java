/*
 * Collects a product key code in an installer panel and blocks moving forward until
 * ValidateKeycode accepts it. setupUI builds a one-column layout holding a labelled text field,
 * pre-filled from ValidateKeycode.getKeycode, and a wrapped explanation text. okToContinue
 * validates the typed text. On success it stores the key and marks it valid through
 * ValidateKeycode; otherwise it reports the error and keeps the user on the panel. Labels and
 * messages come from getLocalizedString.
 */
package com.dranetor.install.ia.panel;

import com.dranetor.install.ia.action.ValidateKeycode;
import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class KeycodePanel extends CustomCodePanel
{
  private boolean inited = false;
  JTextField keycodeField = null;

  public boolean setupUI(CustomCodePanelProxy customCodePanelProxy)
  {
    // The guard stops repeated setupUI calls from adding the components a second time.
    if (inited) return true;
    inited = true;

    // Zero rows and one column make each added component a full-width row of equal height.
    setLayout(new GridLayout(0, 1));

    JPanel panel = new JPanel(new FlowLayout());
    panel.setBackground(this.getBackground());

    JLabel label = null;
    label = new JLabel(getLocalizedString("KeycodePanel.productKeyCodeLabel"));
    label.setFont(this.getFont().deriveFont(Font.BOLD));
    label.setBackground(this.getBackground());
    panel.add(label);

    // The field starts empty when there is no proxy to read a stored key from.
    String keycode = "";

    if(customCodePanelProxy != null)
    {
      keycode = ValidateKeycode.getKeycode(customCodePanelProxy);
    }

    // 21 is the field's display width in columns, not a limit on the key's length.
    keycodeField = new JTextField(keycode, 21);
    panel.add(keycodeField);
    add(panel);

    JTextArea mllabel = new JTextArea(getLocalizedString("KeycodePanel.productKeyCodeMessage"));
    mllabel.setLineWrap(true);
    mllabel.setWrapStyleWord(true);
    mllabel.setEditable(false);
    mllabel.setFont(this.getFont());
    this.add(mllabel);

    return true;
  }

  /**
   * This relies on setupUI having already created keycodeField.
   */
  public void panelIsDisplayed()
  {
    // The panel is now ready to display.  Set the first text field to have the focus
    keycodeField.requestFocus();
  }

  public boolean okToContinue()
  {
    String keycode = keycodeField.getText();

    String errorLabel = getLocalizedString("KeycodePanel.invalidKeycodeLabel");
    String errorText = getLocalizedString("KeycodePanel.invalidKeycodeText");

    try 
    {
      // validate reports an invalid key by throwing; because Throwable is caught, any error raised
      // here is treated as an invalid key.
      ValidateKeycode.validate(keycode);

      // Keycode is valid so save it and return
      ValidateKeycode.setKeycode(customCodePanelProxy, keycode);
      // The key is saved before it is flagged valid, and both go through the panel's proxy.
      ValidateKeycode.setKeycodeIsValid(customCodePanelProxy);
      return true;
    }
    catch (Throwable e) 
    {
      // Invalid
      Frame f = null;

      // Get a reference to the frame.
      if (customCodePanelProxy != null)
      {
        final GUIAccess gui =
          (GUIAccess)customCodePanelProxy.getService(com.zerog.ia.api.pub.GUIAccess.class);
        f = gui.getFrame();
      }

      if ( f != null )
      {
        // The frame is available.  Show the message in a message dialog.
        ZGStandardDialog zgDialog = new ZGStandardDialog(f, errorLabel, errorText);
        zgDialog.setCancelButtonVisible(false);
        zgDialog.setModal(true);
        zgDialog.show();
        int sel = zgDialog.getLastButtonPressed();
        // The modal show blocks until the user answers; the dialog is disposed when button 1 was
        // pressed.
        if (sel == 1) zgDialog.dispose();
      }
      else
      {
        // Without a frame the error goes to the console instead.
        System.out.println(errorLabel);
        System.out.println(errorText);
      }
      keycodeField.requestFocus();
      // Returning false keeps the installer on this panel, with focus back in the key field.
      return false;
    }
  }

  public boolean okToGoPrevious()
  {
    // Going back never requires a valid key.
    return true;
  }

  public String getTitle()
  {
    return getLocalizedString("KeycodePanel.title");
  }

  /**
   * Return the localized string for the key, or a message naming the key
   * if the string is missing from the locale file
   */
  private String getLocalizedString(String key)
  {
    String value = null;
    if (customCodePanelProxy != null)
    {
      value = customCodePanelProxy.getValue(key);
    }
    if (value == null || value.equals(""))
    {
      value = key + " is missing from the locale file";
    }
    return value;
  }

}
