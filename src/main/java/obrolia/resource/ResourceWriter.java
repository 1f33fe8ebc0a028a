/*
 * Serializes a resource to XML through the given factory's createDoc and writes the text to a
 * file, replacing any existing contents.
 */
package obrolia.resource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import quaronia.tool.xml.XmlUtils;

public class ResourceWriter
{

    public ResourceWriter()
    {
    }

    public static void save(Resource resource, ResourceFactory resourcefactory, File file)
        throws Exception
    {
        String s = XmlUtils.documentToString(resourcefactory.createDoc(resource));
        PrintWriter printwriter = new PrintWriter(new FileOutputStream(file));
        printwriter.print(s);
        printwriter.flush();
        printwriter.close();
    }
}
