/*
 * Runs each action class under ACTION through InstallerDriver from a test.project written into a
 * temporary folder, then checks the installer variables the action leaves behind. Before each test
 * user.home is saved and pointed at a fresh home folder inside that temporary folder, and it is
 * put back after, so actions that look under the home folder see only files the test writes there.
 */
package com.dranetor.install.ia;

import static com.dranetor.install.ia.InstallerDriver.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each action run by the stand-in installer from a project file, as in an installation.
 */
public class ActionsTest
{
    /**
     * Appending a simple class name gives a project line with no '=', which Installer loads by
     * Class.forName and adds to its sequence.
     */
    private static final String ACTION = "com.dranetor.install.ia.action.";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The real user.home, kept so putUserHomeBack can restore it for later tests in the same JVM.
     */
    private String userHome;
    private File home;

    @Before
    public void pointUserHomeAtTemp() throws IOException
    {
        userHome = System.getProperty("user.home");
        home = temp.newFolder("home");
        System.setProperty("user.home", home.getPath());
    }

    @After
    public void putUserHomeBack()
    {
        System.setProperty("user.home", userHome);
    }

    /**
     * Runs the project on the test thread rather than through start, which suits sequences of
     * actions only: a panel line would leave installer.run blocked on a window answer that nothing
     * here gives.
     */
    private InstallerDriver run(String... projectLines) throws Exception
    {
        InstallerDriver driver = new InstallerDriver(temp.getRoot(), projectLines);
        assertEquals(0, driver.installer.run());
        return driver;
    }

    @Test
    public void setCleanProductNameDropsMarksAndSetsLanguage() throws Exception
    {
        // Installer keeps everything after the first '=', spaces included; dropping the registered
        // and trademark signs leaves " Example Reports Kit ", and the expected value is that
        // trimmed.
        InstallerDriver driver = run("PRODUCT_NAME= \u00AEExample\u00AE Reports\u2122 Kit\u2122 ",
                                     "INSTALLER_LOCALE=zh_CN", ACTION + "SetCleanProductName");
        assertEquals("Example Reports Kit", driver.installer.getVariable("CLEAN_PRODUCT_NAME"));
        assertEquals("CHS", driver.installer.getVariable("IPL_LANG"));

        // A locale other than zh_CN is expected back upper-cased as IPL_LANG, so fr_FR gives
        // FR_FR.
        driver = run("PRODUCT_NAME=Kit", "INSTALLER_LOCALE=fr_FR", ACTION + "SetCleanProductName");
        assertEquals("FR_FR", driver.installer.getVariable("IPL_LANG"));
    }

    @Test
    public void detectBEAHOMEFollowsListThenBeahomelistThenDefault() throws Exception
    {
        // missing is never created, and only listed gets a beahomelist, naming missing, beahome
        // and listed in that order.
        File missing = new File(temp.getRoot(), "missing");
        File listed = temp.newFolder("listed");
        File beaHome = temp.newFolder("beahome");
        String sep = File.pathSeparator;
        write(new File(listed, "beahomelist"), missing + sep + beaHome + sep + listed);
        String detect = ACTION + "DetectBEAHOME";

        // Of the three folders in the variable, beahome is expected: the first existing entry of
        // listed's beahomelist, not listed itself.
        InstallerDriver driver = run("USER_MAGIC_FOLDER_4=" + missing + sep + listed + sep + beaHome, detect);
        assertEquals(beaHome.getPath(), driver.installer.getVariable("USER_MAGIC_FOLDER_4"));

        // The fallback sits under the temporary home set in pointUserHomeAtTemp, so it never
        // depends on the real user's folders.
        String defaultHome = new File(home, "bea").getAbsolutePath();
        assertEquals(defaultHome, run(detect).installer.getVariable("USER_MAGIC_FOLDER_4"));
        driver = run("USER_MAGIC_FOLDER_4=" + beaHome, detect);
        assertEquals(defaultHome, driver.installer.getVariable("USER_MAGIC_FOLDER_4"));
        // Files.write with no bytes makes a truly empty beahomelist, where the write helper would
        // add a line separator.
        Files.write(new File(beaHome, "beahomelist").toPath(), new byte[0]);
        driver = run("USER_MAGIC_FOLDER_4=" + beaHome, detect);
        assertEquals(defaultHome, driver.installer.getVariable("USER_MAGIC_FOLDER_4"));
    }

    @Test
    public void detectWebLogicInstallDirTakesOnlyThe81Release() throws Exception
    {
        File beaHome = temp.newFolder("bea");
        String detect = ACTION + "DetectWebLogicInstallDir";
        // Decoys surround the wanted release: one with no level, 7.0 and 9.0 under the same
        // product, and 8.10 under another product. Only the 8.1 InstallDir and JavaHome are
        // expected.
        write(new File(beaHome, "registry.xml"), "<bea-product-information><host>"
            + "<product name=\"WebLogic Platform\"><release InstallDir=\"/bea/wlx\" JavaHome=\"/bea/jdkx\"/>"
            + "<release level=\"7.0\" InstallDir=\"/bea/wl70\" JavaHome=\"/bea/jdk131\"/>"
            + "<release level=\"8.1\" InstallDir=\"/bea/wl81\" JavaHome=\"/bea/jdk142\"/>"
            + "<release level=\"9.0\" InstallDir=\"/bea/wl90\" JavaHome=\"/bea/jdk150\"/>"
            + "</product><product name=\"Workshop\"><release level=\"8.10\" InstallDir=\"/bea/ws\" JavaHome=\"/x\"/>"
            + "</product></host></bea-product-information>");

        InstallerDriver driver = run("USER_MAGIC_FOLDER_4=" + beaHome, detect);
        assertEquals("/bea/wl81", driver.installer.getVariable("USER_MAGIC_FOLDER_3"));
        assertEquals("/bea/jdk142", driver.installer.getVariable("BEA_JAVA_HOME"));

        write(new File(beaHome, "registry.xml"), "<bea-product-information><host><product name=\"WebLogic\">"
            + "<release level=\"7.0\" InstallDir=\"/bea/wl70\" JavaHome=\"/bea/jdk131\"/></product></host></bea-product-information>");
        driver = run("USER_MAGIC_FOLDER_4=" + beaHome, detect);
        // InstallerProxy stores a null value as "", so null here means the action never set the
        // variable.
        assertNull(driver.installer.getVariable("USER_MAGIC_FOLDER_3"));
        assertNull(driver.installer.getVariable("BEA_JAVA_HOME"));

        driver = run("USER_MAGIC_FOLDER_4=" + temp.newFolder("empty"), detect);
        assertNull(driver.installer.getVariable("USER_MAGIC_FOLDER_3"));
    }

    @Test
    public void detectJBuilderReadsJBuilderXThenJBuilder10() throws Exception
    {
        String detect = ACTION + "DetectJBuilder";
        // With no install.properties under the temporary home, an existing value is expected to be
        // kept.
        assertEquals("/old", run("USER_MAGIC_FOLDER_2=/old", detect).installer.getVariable("USER_MAGIC_FOLDER_2"));

        write(new File(home, ".jbuilder10/install.properties"), "jbuilder.dir=/opt/jbuilder10");
        assertEquals("/opt/jbuilder10", run(detect).installer.getVariable("USER_MAGIC_FOLDER_2"));

        // Both files now exist, and the .jbuilderX one is expected to win.
        write(new File(home, ".jbuilderX/install.properties"), "jbuilder.dir=/opt/jbuilderX");
        assertEquals("/opt/jbuilderX", run(detect).installer.getVariable("USER_MAGIC_FOLDER_2"));
    }

    @Test
    public void writeJBuilderLibraryListsEveryJarAndStopsAtAMissingOne() throws Exception
    {
        File lib = new File(temp.newFolder("common"), "java" + File.separator + "lib");
        File jbuilderLib = new File(temp.newFolder("jbuilder"), "lib");
        jbuilderLib.mkdirs();
        String[] jars = { "CrystalCharting", "CrystalCommon", "CrystalExporting", "CrystalFCM",
            "CrystalFormulas", "CrystalQueryEngine", "CrystalReportEngine", "keycodeDecoder",
            "MetafileRenderer", "rascore", "rpoifs", "serialization", "URIUtil",
            "webreporting-core", "webreportingtags", "external/Concurrent", "external/icu4j",
            "external/log4j", "external/xercesImpl", "external/xmlParserAPIs" };
        for (String jar : jars)
            write(new File(lib, jar + ".jar"), "");
        write(new File(lib, "taglib/crystal-tags-reportviewer.tld"), "");
        // USER_MAGIC_FOLDER_1 is the common folder, two levels above lib, so the jars must be
        // found under its java/lib; USER_MAGIC_FOLDER_2 is the folder holding jbuilderLib.
        String[] project = { "USER_MAGIC_FOLDER_1=" + lib.getParentFile().getParent(),
            "USER_MAGIC_FOLDER_2=" + jbuilderLib.getParent(), ACTION + "WriteJBuilderLibrary" };
        run(project);

        File engine = new File(jbuilderLib, "Crystal Reports Engine 10.library");
        File thirdParty = new File(jbuilderLib, "Crystal Reports Engine 10 Third Party.library");
        // Both library files are read together, so the checks hold whichever of them lists a given
        // jar.
        String written = new String(Files.readAllBytes(engine.toPath()), StandardCharsets.UTF_8)
            + new String(Files.readAllBytes(thirdParty.toPath()), StandardCharsets.UTF_8);
        // Jar paths are expected absolute and in square brackets; the tld path checked next is not
        // bracketed.
        for (String jar : jars)
            assertTrue(jar, written.contains("<path>[" + new File(lib, jar + ".jar").getAbsolutePath() + "]</path>"));
        assertTrue(written.contains("<path>" + new File(lib, "taglib/crystal-tags-reportviewer.tld").getAbsolutePath() + "</path>"));
        assertTrue(written.trim().endsWith("</library>"));

        // Removing rascore.jar and both earlier outputs makes the second run meet a missing jar
        // with no old files left over.
        new File(lib, "rascore.jar").delete();
        engine.delete();
        thirdParty.delete();
        run(project);
        String stopped = new String(Files.readAllBytes(engine.toPath()), StandardCharsets.UTF_8);
        // The engine file is expected to end at MetafileRenderer.jar, the jar just before rascore
        // in the list, with no closing tag, while the third-party file is still written.
        assertTrue(stopped.trim().endsWith("MetafileRenderer.jar]</path>"));
        assertTrue(thirdParty.exists());
    }

    @Test
    public void validateKeycodeRefusesTheKey() throws Exception
    {
        // KeyDecoder.SetKey throws for every keycode, yet run still asserts status 0, so the
        // refusal shows only as PIDKEY_IS_VALID left unset and PIDKEY unchanged.
        InstallerDriver driver = run("PIDKEY=12345-1234567-1234567", ACTION + "ValidateKeycode");
        assertNull(driver.installer.getVariable("PIDKEY_IS_VALID"));
        assertEquals("12345-1234567-1234567", driver.installer.getVariable("PIDKEY"));
    }
}
