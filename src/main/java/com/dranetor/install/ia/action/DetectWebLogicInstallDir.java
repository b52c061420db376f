/*
 * An installer custom action that SAX-parses registry.xml in the BEA home named by
 * $USER_MAGIC_FOLDER_4$, acting as its own ContentHandler. As elements arrive, startElement stores
 * the product name and the release attributes in fields, and for a release of level "8.1" it sets
 * $USER_MAGIC_FOLDER_3$ to InstallDir and $BEA_JAVA_HOME$ to JavaHome. endElement clears the
 * fields, so each release is judged only by its own attributes. Failures to create a parser or to
 * parse are printed and never thrown to the installer.
 */
package com.dranetor.install.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * The WebLogic server is detected by reading the
 * $USER_MAGIC_FOLDER_4$\registry.xml
 */
public class DetectWebLogicInstallDir extends CustomCodeAction
    implements ContentHandler
{

    public String getInstallStatusMessage()
    {
        return null;
    }
    public String getUninstallStatusMessage()
    {
        return null;
    }
    
    public void install(InstallerProxy installerProxy) throws InstallException
    {
        // This is the variable DetectBEAHOME writes, so the value that action stores decides which
        // registry.xml is read.
        String beahome = installerProxy.substitute(BEAHOME_VAR);

        //
        // Set up the XML reader so we can parse the registry.xml file.
        //

        File registry = new File(beahome, REGISTRY_XML);

        XMLReader parser = null;
        
        // Try with no specified driver first.
        try
        {
            // With no class name, XMLReaderFactory uses the org.xml.sax.driver system property or
            // a platform default, and throws SAXException if neither gives a parser.
            parser = XMLReaderFactory.createXMLReader();
        }
        catch (SAXException e)
        {
            parser = null;
        }

        // Try with the default driver next.
        if (parser == null)
        {
            try
            {
                // This named class is only a fallback; if it is not on the classpath a
                // SAXException follows and parser stays null.
                String defaultDriver = "org.apache.crimson.parser.XMLReaderImpl";
                parser = XMLReaderFactory.createXMLReader(defaultDriver);
            }
            catch (SAXException e)
            {
                parser = null;
            }
        }

        if (parser == null)
        {
            // just echo to the console and continue
            System.out.println("failed to create XML Reader");
            return;
        }

        // Do not resolve external entities; ignore parsers that lack these features
        try
        {
            // A parser that does not recognise a feature throws a subclass of SAXException. Both
            // calls share one catch, so if the first fails the second is not tried, and parsing
            // goes on either way.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException e)
        {
        }

        //
        // Now parse the file
        //

        try
        {
            parser.setContentHandler(this);
            // Parsing runs on this thread, so every ContentHandler callback, including the
            // setVariable calls, happens before parse returns. The file path is passed as the
            // system ID.
            parser.parse(registry.toString());
        }
        catch (SAXException e)
        {
            // just echo to the console and continue
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // just echo to the console and continue
            e.printStackTrace();
        }
    }

    public void uninstall(UninstallerProxy uninstallProxy) throws InstallException
    {
        return;
    }
    
         
/// from ContentHandler >

    public void characters(char[] ch,
                           int start,
                           int length)
        throws SAXException
    {

    }

    public void endDocument()
        throws SAXException
    {
        return;
    }
 
    public void endElement(String namespaceURI,
                           String localName,
                           String qName)
        throws SAXException
    {
        // Clearing on the closing tag keeps one product's or release's values out of the next
        // element.
        if (qName.equals("product"))
        {
            productName = null;
        }
        if (qName.equals("release"))
        {
            installDir = null;
            releaseLevel = null;
            javaHome = null;
        }
    }
 
    public void endPrefixMapping(String prefix)
        throws SAXException
    {
    }

    public void ignorableWhitespace(char[] ch,
                                    int start,
                                    int length)
        throws SAXException
    {

    }

    public void processingInstruction(String target,
                                      String data)
        throws SAXException
    {

    }

    public void setDocumentLocator(Locator locator)
    {
    }

    public void skippedEntity(String name)
        throws SAXException
    {
    }

    public void startDocument()
        throws SAXException
    {
    }

    /**
     * Matching uses the qualified name. For example, <release level="8.1" InstallDir="D"
     * JavaHome="J"> sets both variables, while a level "7.0" release only fills the fields. A
     * missing attribute gives null from getValue.
     */
    public void startElement(String namespaceURI,
                             String localName,
                             String qName,
                             Attributes attrs)
        throws SAXException
    {
        // look for Product Name
        if (qName.equals("product"))
        {
            productName = attrs.getValue("name");
        }

        // look for Release info inside of Product tag
        if (qName.equals("release"))
        {
            releaseLevel = attrs.getValue("level");
            installDir = attrs.getValue("InstallDir");
            javaHome = attrs.getValue("JavaHome");

            // set the USER_MAGIC_FOLDER_3 and BEA_JAVA_HOME variables
            // ONLY when we have a weblogic 8.1
            if ("8.1".equals(releaseLevel))
            {
                // Each 8.1 release overwrites the variables, so when there are several, the last
                // one in the file wins.
                installerProxy.setVariable(WEBLOGIC_VAR,installDir);
                installerProxy.setVariable(BEA_JAVA_HOME_VAR,javaHome);
            }
        }
    }

    public void startPrefixMapping(String prefix,
                                   String uri)
        throws SAXException
    {
    }

/// <from ContentHandler
    
    protected String productName = null;
    /**
     * These fields hold the attributes of the release now open during a parse; they are null
     * outside a release element.
     */
    protected String installDir = null;
    protected String releaseLevel = null;
    protected String javaHome = null;

    public static final String REGISTRY_XML     = "registry.xml";
    /**
     * The same variable DetectBEAHOME uses for the BEA home.
     */
    public static final String BEAHOME_VAR      = "$USER_MAGIC_FOLDER_4$";
    public static final String WEBLOGIC_VAR     = "$USER_MAGIC_FOLDER_3$";
    public static final String BEA_JAVA_HOME_VAR = "$BEA_JAVA_HOME$";
}
