/*
 * An installer custom action that reads a keycode from $PIDKEY$, decodes it with a KeyDecoder from
 * KeycodeDecoderFactory, and accepts it only when the product property is 6, 27 or 34 and the
 * version property is 100. When it is accepted, the keycode is written back and $PIDKEY_IS_VALID$
 * is set to "1". Any exception leaves both variables as they were. The static helpers take a
 * VariableAccess, which the InstallerProxy passed to install is.
 */
package com.dranetor.install.ia.action;

import com.dranetor.common.keycode.KeyDecoder;
import com.dranetor.common.keycode.KeycodeDecoderFactory;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;
import com.zerog.ia.api.pub.VariableAccess;

/**
 * This is a simple implementation for validating keycodes.  It
 * only checks for product and version information.
 * 
 * It also stores the keycode and a validity flag in the
 * installer variables
 */
//----------------------------------------------------------------------------------
public class ValidateKeycode extends CustomCodeAction
//----------------------------------------------------------------------------------
{
	public static final String PIDKEY =
		"$PIDKEY$";
	public static final String PIDKEY_IS_VALID =
		"$PIDKEY_IS_VALID$";


	public String getInstallStatusMessage()
	//------------------------------------
	{
		return "";
	}

	
	public String getUninstallStatusMessage()
	//--------------------------------------
	{
		return "";
	}

	
	public void install(InstallerProxy ip)
	//------------------------------------
	{
		String keycode = getKeycode(ip);
		// validate runs first, so the keycode and the flag are written only for an accepted
		// keycode. Any exception, including one from the decoder, is swallowed here.
		try
		{
			validate(keycode);
			setKeycode(ip, keycode);
			setKeycodeIsValid(ip);
		}
		catch (Exception e)
		{
		}
	}

	
	public void uninstall(UninstallerProxy up)
	//----------------------------------------
	{
	}
	
	
	public static String getKeycode(VariableAccess va)
	//------------------------------------------------
	{
		// getVariable returns Object, and the cast assumes the variable holds a String.
		return (String)va.getVariable(PIDKEY);
	}
	
	
	public static void setKeycode(VariableAccess va, String keycode)
	//--------------------------------------------------------------
	{
		va.setVariable(PIDKEY, keycode);
	}
	
	
	public static void setKeycodeIsValid(VariableAccess va)
	//-----------------------------------------------------
	{
		va.setVariable(PIDKEY_IS_VALID, "1");
	}
	
	
	/**
	 * Returns normally only for an accepted key. For example, product 27 with version 100 passes,
	 * product 27 with version 90 throws "incorrect version", and product 5 throws "incorrect
	 * product type".
	 */
	public static void validate(String keycode)
		throws Exception
	//---------------------------------------------------------------
	{
		KeyDecoder kd = KeycodeDecoderFactory.getKeycodeDecoder();
		// The key is set before any property is read, since the properties come from the decoded
		// key.
		kd.SetKey(keycode);
		
		// property 1 is the product
		int productEnum = kd.GetIntProperty(1);
		
		switch (productEnum)
		{
			case 6:
			case 27:
			case 34:
			{
				// property 3 is the version
				if (kd.GetIntProperty(3) != 100 )
				{
					throw new Exception("incorrect version");
				}
				break;
			}
			default:
				throw new Exception("incorrect product type");
		}
	}
}
