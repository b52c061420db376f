/*
 * Writes two JBuilder library definition XML files into the lib folder of the directory that the
 * installer variable $USER_MAGIC_FOLDER_2$ resolves to. install resolves that folder and calls the
 * two writers in turn. Each writer opens its file, prints the XML skeleton and passes each
 * classpath entry to addJar or addExternalJar. Those resolve jar names against the directory from
 * getCommonJavaLibPath and hand them to addPathElement. getCommonJavaLibPath caches its result in
 * java_path, so all entries in both files share one base directory. A missing jar raises
 * FileNotFoundException, which ends the current file early but does not stop the other writer.
 */
package com.dranetor.install.ia.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class WriteJBuilderLibrary extends CustomCodeAction
{

   public String getInstallStatusMessage()
   {
      return "";
   }

   public String getUninstallStatusMessage()
   {
      return "";
   }

   public void install(InstallerProxy ip)
   {
      String user_magic_folder_key = "$USER_MAGIC_FOLDER_2$";
      // substitute replaces the installer variable with its value at install time; the result is
      // treated as a directory whose lib subfolder receives both library files.
      String jbuilder_dir = ip.substitute(user_magic_folder_key);
      System.out.println("WriteJBuilderLibrary: JBuilder Directory = " + jbuilder_dir);
      File jbuilder_lib_dir = new File(jbuilder_dir, "lib");
      // The two writers are independent: each catches its own FileNotFoundException, so a failure
      // while writing the first file still lets the second run.
      writeCrystalReportLibrary(jbuilder_lib_dir);
      writeCrystalReportThirdPartyLibrary(jbuilder_lib_dir);
   }
   
   public void uninstall(UninstallerProxy up)
   {
   }
   
   /**
    * These names serve both as the file names created under the lib folder and as the text in each
    * writer's console line.
    */
   public static final String crystal_reports_library = "Crystal Reports Engine 10.library";
   public static final String crystal_reports_third_party_library = "Crystal Reports Engine 10 Third Party.library";
   
   public void writeCrystalReportLibrary(File jbuilder_lib_dir)
   {
      System.out.println("WriteJBuilderLibrary: writing " + crystal_reports_library);
      File full_path = new File(jbuilder_lib_dir, crystal_reports_library);
      // Declared outside the try so finally can close it; it stays null if the FileOutputStream
      // constructor fails, for example when the lib folder does not exist, and then nothing is
      // closed.
      PrintStream ps = null;
      try
      {
         FileOutputStream fos = new FileOutputStream(full_path);
         ps = new PrintStream(fos);
         ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
         ps.println("<library>");
         ps.println("<!--JBuilder Library Definition File-->");
         ps.println("<fullname>Crystal Reports Engine 10</fullname>");
         
         ps.println("<class>");
         // Each addJar call checks that the jar exists before printing; if one is missing, the
         // exception skips every later line of this try block, so the file ends after the entries
         // already printed.
         addJar(ps, "CrystalCharting.jar");
         addJar(ps, "CrystalCommon.jar");
         addJar(ps, "CrystalExporting.jar");
         addJar(ps, "CrystalFCM.jar");
         addJar(ps, "CrystalFormulas.jar");
         addJar(ps, "CrystalQueryEngine.jar");
         addJar(ps, "CrystalReportEngine.jar");
         addJar(ps, "keycodeDecoder.jar");
         addJar(ps, "MetafileRenderer.jar");
         addJar(ps, "rascore.jar");
         addJar(ps, "rpoifs.jar");
         addJar(ps, "serialization.jar");
         addJar(ps, "URIUtil.jar");
         addJar(ps, "webreporting-core.jar");
         addJar(ps, "webreportingtags.jar");
         ps.println("</class>");
         
         ps.println("<kit>");
         ps.println("<id>crystalreportsviewer</id>");
         ps.println("<data>");
         // Unlike the jars, a missing tld file does not end the file, because addTagLibElement
         // catches that case and leaves out only its path element.
         addTagLibElement(ps, "Crystal Reports Viewer Tags 10", "crviewer",
             "crystal-tags-reportviewer.tld", "/crystal-tags-reportviewer.tld",
             "/WEB-INF/crystal-tags-reportviewer.tld");
         ps.println("</data>");
         ps.println("</kit>");
         
         ps.println("</library>");
      }
      catch (FileNotFoundException e)
      {
         System.err.println(e.getMessage());
      }
      finally
      {
         if (ps != null)
            ps.close();
      }
   }
   
   public void writeCrystalReportThirdPartyLibrary(File jbuilder_lib_dir)
   {
      System.out.println("WriteJBuilderLibrary: writing " + crystal_reports_third_party_library);
      File full_path = new File(jbuilder_lib_dir, crystal_reports_third_party_library);
      PrintStream ps = null;
      try
      {
         FileOutputStream fos = new FileOutputStream(full_path);
         ps = new PrintStream(fos);
         ps.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
         ps.println("<library>");
         ps.println("<!--JBuilder Library Definition File-->");
         ps.println("<fullname>Crystal Reports Engine 10 Third Party</fullname>");
         
         ps.println("<class>");
         // External jars live in an external subfolder of the common lib path, so log4j.jar
         // resolves to common-dir/java/lib/external/log4j.jar.
         addExternalJar(ps, "Concurrent.jar");
         addExternalJar(ps, "icu4j.jar");
         addExternalJar(ps, "log4j.jar");
         addExternalJar(ps, "xercesImpl.jar");
         addExternalJar(ps, "xmlParserAPIs.jar");
         ps.println("</class>");
         
         ps.println("</library>");
      }
      catch (FileNotFoundException e)
      {
         System.err.println(e.getMessage());
      }
      finally
      {
         if (ps != null)
            ps.close();
      }
   }
   
   protected void addPathElement(PrintStream ps, File file, boolean withBracket) throws FileNotFoundException
   {
      // Existence is checked before anything is printed, so a missing file never leaves a
      // half-written path element in the output.
      if (!file.exists())
      {
         System.out.println(file + " does not exist");
         throw new FileNotFoundException(file + " does not exist");
      }
      ps.print("<path>");
      // Jar entries use brackets, giving for example <path>[D/java/lib/rascore.jar]</path>; the
      // tag library path is written without them.
      if (withBracket)
      {
         ps.print("[");
      }
      ps.print(file.getAbsolutePath());
      if (withBracket)
      {
         ps.print("]");
      }
      ps.println("</path>");
   }
   
   public void addExternalJar(PrintStream ps, String filename) throws FileNotFoundException
   {
      File full_path = new File("external", filename);
      addJar(ps, full_path.getPath());
   }
   
   public void addJar(PrintStream ps, String filename) throws FileNotFoundException
   {    
      // filename may include a subfolder, as addExternalJar passes names such as
      // external/log4j.jar.
      File full_path = new File(getCommonJavaLibPath(), filename);
      addPathElement(ps, full_path, true);
   }
   
   File java_path = null;
   
   File getCommonJavaLibPath()
   {
      // The path is resolved once per instance; later calls return the cached File even if the
      // installer variable changes afterwards.
      if (java_path != null)
      {
         return java_path;
      }
      
      String common_versioned_dir = installerProxy.substitute("$USER_MAGIC_FOLDER_1$");
      // Builds common-dir/java/lib with the platform separator, for example java\lib on Windows.
      java_path = new File(common_versioned_dir, "java" + File.separator + "lib");
      
      return java_path;
   }
   
   public void addTagLibElement(PrintStream ps,
                                String name,
                                String prefix,
                                String filename,
                                String uri,
                                String location)
         throws FileNotFoundException
   {     
      // Tag library files sit in a taglib subfolder of the common Java lib path.
      File full_path = new File(new File(getCommonJavaLibPath(), "taglib"), filename);
      
      ps.println("<taglib>");
      ps.print("<name>");
      ps.print(name);
      ps.println("</name>");
      ps.print("<prefix>");
      ps.print(prefix);
      ps.println("</prefix>");
      // A missing file is logged and skipped here, so the uri and location are still written and
      // the taglib element is still closed.
      try
      {
         addPathElement(ps, full_path, false);
      }
      catch (FileNotFoundException e)
      {
         System.err.println(e.getMessage());
      }
      ps.print("<uri>");
      ps.print(uri);
      ps.println("</uri>");
      ps.print("<location>");
      ps.print(location);
      ps.println("</location>");
      ps.println("</taglib>");
   }
}
