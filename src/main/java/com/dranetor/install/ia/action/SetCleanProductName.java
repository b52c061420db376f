package com.dranetor.install.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.StringTokenizer;

/**
 * The IA variable "$PRODUCT_NAME$" includes the various symbols like
 * registered trademark, and trademark embedded in the product name as unicode.
 * This custom code returns a simple clean string without any of that junk.
 */
public class SetCleanProductName extends CustomCodeAction
{
    /**
     * Create the clean string and set the IA variable
     */
    public void install(InstallerProxy installerProxy) throws InstallException
    {
        // StringTokenizer treats each character as its own delimiter, so every ® and ™ is dropped
        // wherever it occurs. For example, "Name® Tool™" gives "Name Tool".
        final String PRODUCT_tm = "\u00AE\u2122"; // product name token separator

        String productName = installerProxy.substitute(PRODUCT_NAME_VAR);

        StringTokenizer tokenizer = new StringTokenizer(productName, PRODUCT_tm);

        String cleanProductName = "";

        while (tokenizer.hasMoreTokens())
            cleanProductName += tokenizer.nextToken();
        
        // get rid of leading and trailing whitespace
        cleanProductName = cleanProductName.trim();

        installerProxy.setVariable(CLEAN_PRODUCT_NAME_VAR, cleanProductName);
        
        // Set $IPL_LANG$ from the installer selected locale
        
        // get the user selected locale, e.g "fr_FR"
        // For Simplified Chinese, set locale abbreviation to CHS
        // A locale such as "fr_FR" becomes "FR_FR". Only zh_CN is mapped to a different code,
        // "CHS".
        String installerLocale = installerProxy.substitute(INSTALLER_LOCALE_VAR);
        
        String IPL_lang;
        
        // special handling for zh_CN
        if (installerLocale.equals("zh_CN"))
            IPL_lang = "CHS";  // Chinese Simplified
        else
            IPL_lang = installerLocale.toUpperCase();
        
        installerProxy.setVariable(IPL_LANG_VAR, IPL_lang);
    }

    /**
     * Nothing here
     */
    public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
    {
        // this method intentionally left (almost) blank
    }

    /**
     * Return null
     */
    public String getInstallStatusMessage()
    {
        return null;
    }

    /**
     * Return null
     */
    public String getUninstallStatusMessage()
    {
        return null;
    }

    final private String PRODUCT_NAME_VAR = "$PRODUCT_NAME$";
    final private String CLEAN_PRODUCT_NAME_VAR = "$CLEAN_PRODUCT_NAME$";

    final private String INSTALLER_LOCALE_VAR = "$INSTALLER_LOCALE$";
    final private String IPL_LANG_VAR = "$IPL_LANG$";
}
