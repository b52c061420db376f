/*
 * Shows a localized HTML completion page in a read-only editor pane inside an installer panel, and
 * opens clicked links in an external browser. setupUI builds the pane once and picks the HTML file
 * by the installer locale. It extracts that file from the installer archive, decodes it as UTF-8
 * and runs installer variable substitution over the text before display. The panel registers
 * itself as the pane's hyperlink listener, so link clicks arrive in hyperlinkUpdate. showMessage
 * shows a modal message dialog when an installer frame is available.
 */
package com.dranetor.install.ia.panel;

import com.zerog.awt.ZGStandardDialog;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class InstallCompletePanel extends CustomCodePanel implements HyperlinkListener
{
    private boolean inited = false;

    JEditorPane editorPane;
    JScrollPane scrollPane;


    public boolean setupUI(CustomCodePanelProxy customCodeProxy)
    {
        // setupUI may be called more than once; the flag stops the scroll pane from being built
        // and added again.
        if (inited)
            return true;
        inited = true;

        editorPane = new JEditorPane();
        editorPane.setContentType("text/html;charset=UTF8");
        editorPane.setEditable(false);
        scrollPane = new JScrollPane(editorPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        String fileName = "installcomplete_$INSTALLER_LOCALE$.html";
        // With a locale value of en, for example, this yields installcomplete_en.html.
        String substedFileName = customCodeProxy.substitute(fileName);
        String archivePath = "$IA_PROJECT_DIR$/CR4JRClocales/" + substedFileName;

        String text = null;

        try
        {
            // Get the archive path for the file and save the content to a file
            URL url = customCodeProxy.getResource(archivePath);
            if (url == null)
            {
                System.out.println(archivePath+" is invalid");
                throw new IOException(archivePath+" is invalid");
            }
            File htmlPage = customCodeProxy.saveURLContentToFile(url);
            FileInputStream fis = new FileInputStream(htmlPage);
            int len = (int)htmlPage.length();
            byte[] ch = new byte[len];
            try
            {
                fis.read(ch, 0, len);
            }
            finally
            {
                fis.close();
            }
            // The bytes are decoded as UTF-8 to match the content type set on the pane;
            // substituting afterwards lets the page contain installer variables that are replaced
            // before display.
            String buf = new String(ch, 0, len, "UTF8");
            text = customCodeProxy.substitute(buf);
        }
        catch (IOException e1)
        {
            // The file was missing from the archive or there was a problem reading it
            text = archivePath + " is missing from the archive";
            // On failure the pane shows this message instead of the page, and setupUI still
            // returns true so the panel is displayed.
            System.out.println(text);
            e1.printStackTrace();
        }
        editorPane.setText(text);
        editorPane.addHyperlinkListener(this);
        add(scrollPane);
        
        return true;
    }


    public String getTitle()
    {
        return super.getTitle();
    }


    public boolean okToContinue()
    {
        return super.okToContinue();
    }


    public boolean okToGoPrevious()
    {
        return super.okToGoPrevious();
    }


    public void panelIsDisplayed()
    {
        super.panelIsDisplayed();
    }


    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        // Only link clicks are handled; hover enter and exit events are ignored.
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            URL url = e.getURL();

            // Try "rundll32 url.dll,FileProtocolHandler <location>" first
            try 
            {
                // exec throws IOException when the command cannot be started, for example where
                // rundll32 is absent; if it starts, the method returns without trying the
                // fallback.
                Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url.toString());
                return;
            } 
            catch (IOException exc)
            {
                exc.printStackTrace();
            }

            // Try "netscape <location>" next
            try 
            {
                // This is the fallback launcher; a failure here is only printed, so the click then
                // has no visible effect.
                Runtime.getRuntime().exec("netscape " + url.toString());
            } 
            catch (IOException exc)
            {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Display an information dialog if the installer frame is available
     */
    protected void showMessage(final String msg)
    {
        Frame f = null;
        // customCodePanelProxy is the inherited proxy; if it is null, or no frame is returned, no
        // dialog is shown.
        if (customCodePanelProxy != null)
        {
            // Get a reference to the frame.
            final GUIAccess gui =
                (GUIAccess)customCodePanelProxy.getService(com.zerog.ia.api.pub.GUIAccess.class);
            f = gui.getFrame();
        }
        if (f != null)
        {
            // The frame is available.  Show the message in a message dialog.
            ZGStandardDialog zgDialog = new ZGStandardDialog(f, "message", msg);
            zgDialog.setCancelButtonVisible(false);
            zgDialog.setModal(true);
            zgDialog.show();
            int sel = zgDialog.getLastButtonPressed();
            // After the modal show returns, the dialog is disposed only when button 1 was the last
            // one pressed.
            if (sel == 1)
                zgDialog.dispose();
        }
    }
}
