/*
 * Runs each panel class from a project file written into a temporary folder. InstallerDriver.start
 * puts the run on its own thread, and the test drives the window through find, click and
 * clickAndAnswer, each of which polls for up to ten seconds. Installer makes that folder
 * IA_PROJECT_DIR, so the files a test writes there are what the panels read.
 */
package com.dranetor.install.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranetor.install.ia.panel.LicenseAgreementPanel;

import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Installer;

/**
 * Each panel shown by the stand-in installer from a project file and used through its window.
 */
public class PanelsTest
{
    private static final String ACTION = "com.dranetor.install.ia.action.";
    private static final String PANEL = "com.dranetor.install.ia.panel.";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Paths are relative to the temporary root, the folder Installer substitutes for
     * $IA_PROJECT_DIR$.
     */
    private void write(String path, String text) throws IOException
    {
        InstallerDriver.write(new File(temp.getRoot(), path), text);
    }

    /**
     * The timeout ends a test whose run stays blocked waiting for an answer from the window.
     */
    @Test(timeout = 60000)
    public void keycodePanelRefusesTypedAndEmptyKeycodes() throws Exception
    {
        InstallerDriver driver = new InstallerDriver(temp.getRoot(), "PIDKEY=ABCDE-1234567-7654321",
            PANEL + "KeycodePanel", ACTION + "ValidateKeycode").start();
        JTextField field = driver.find(JTextField.class, f -> true);
        assertEquals("ABCDE-1234567-7654321", field.getText());

        // No locales file exists in this test, and each refusal dialog is expected to carry the
        // string's key name, invalidKeycodeText.
        assertTrue(driver.clickAndAnswer(driver.button("Next"), "OK").contains("invalidKeycodeText"));
        SwingUtilities.invokeAndWait(() -> field.setText(""));
        assertTrue(driver.clickAndAnswer(driver.button("Next"), "OK").contains("invalidKeycodeText"));
        // The field still showing means Next did not advance past the panel.
        assertTrue(field.isShowing());

        driver.click(driver.button("Cancel"));
        assertEquals(Installer.CANCELLED, driver.status());
        // Cancel aborted the run before ValidateKeycode was reached, so the flag is unset.
        assertNull(driver.installer.getVariable("PIDKEY_IS_VALID"));
    }

    @Test(timeout = 60000)
    public void licenseAgreementPanelEnablesNextOnlyWhenAccepted() throws Exception
    {
        // The ja locale is expected to read its page from the jp folder, and $PRODUCT_NAME$ in the
        // warning is substituted, giving "Accept to install Kit".
        write("source/jp/license.html", "<html><body>Japanese license terms</body></html>");
        write("locales/ja.properties", "LicenseAgreement.warning=Accept to install $PRODUCT_NAME$\n"
            + "LicenseAgreement.resume=Resume\nLicenseAgreement.quit=Quit");
        InstallerDriver driver = new InstallerDriver(temp.getRoot(), "INSTALLER_LOCALE=ja",
            "PRODUCT_NAME=Kit", PANEL + "LicenseAgreementPanel").start();
        JEditorPane page = driver.find(JEditorPane.class, p -> p.getText().contains("Japanese license terms"));
        JRadioButton accept = driver.find(JRadioButton.class,
            r -> r.getActionCommand().equals(LicenseAgreementPanel.ACCEPT));
        JRadioButton decline = driver.find(JRadioButton.class,
            r -> r.getActionCommand().equals(LicenseAgreementPanel.NOT_ACCEPT));
        JButton next = driver.button("Next");
        assertFalse(next.isEnabled());

        driver.click(accept);
        assertTrue(next.isEnabled());
        // The dialog's Resume and Quit labels come from the locale's strings; resuming leaves the
        // panel up and Next disabled again.
        assertTrue(driver.clickAndAnswer(decline, "Resume").contains("Accept to install Kit"));
        assertFalse(next.isEnabled());
        assertTrue(page.isShowing());

        driver.clickAndAnswer(decline, "Quit");
        // Quit aborts with -1, unlike Cancel, which gives CANCELLED.
        assertEquals(-1, driver.status());

        // With no page or strings for de, the panel must still show its choices, and Cancel must
        // still end the run.
        driver = new InstallerDriver(temp.getRoot(), "INSTALLER_LOCALE=de", PANEL + "LicenseAgreementPanel").start();
        driver.find(JRadioButton.class, r -> r.getActionCommand().equals(LicenseAgreementPanel.NOT_ACCEPT));
        driver.click(driver.button("Cancel"));
        assertEquals(Installer.CANCELLED, driver.status());
    }

    @Test(timeout = 60000)
    public void installCompletePanelShowsThePageWithVariables() throws Exception
    {
        // SetCleanProductName runs before the panel, so $CLEAN_PRODUCT_NAME$ in the page reads
        // Example Kit, without the registered sign.
        write("CR4JRClocales/installcomplete_en.html",
              "<html><body><p>$CLEAN_PRODUCT_NAME$ is installed</p></body></html>");
        InstallerDriver driver = new InstallerDriver(temp.getRoot(), "INSTALLER_LOCALE=en",
            "PRODUCT_NAME=Example\u00AE Kit", ACTION + "SetCleanProductName", PANEL + "InstallCompletePanel").start();
        driver.find(JEditorPane.class, p -> p.getText().contains("Example Kit is installed"));
        driver.click(driver.button("Next"));
        assertEquals(0, driver.status());

        driver = new InstallerDriver(temp.getRoot(), "INSTALLER_LOCALE=de", PANEL + "InstallCompletePanel").start();
        // Runs of whitespace are collapsed because the pane's HTML text may break the message
        // across lines.
        driver.find(JEditorPane.class,
            p -> p.getText().replaceAll("\\s+", " ").contains("installcomplete_de.html is missing from the archive"));
        driver.click(driver.button("Cancel"));
        assertEquals(Installer.CANCELLED, driver.status());
    }
}
