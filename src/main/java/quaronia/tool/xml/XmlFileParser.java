/*
 * A Xerces DOM parser that reads a File through loadFile and gives both processWhitespace
 * overloads empty bodies, so calls to them do nothing.
 */
package quaronia.tool.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.xerces.parsers.DOMParser;
import org.xml.sax.InputSource;

public class XmlFileParser extends DOMParser
{
    public void loadFile(File xmlFile)
        throws Exception
    {
        InputStream in = new FileInputStream(xmlFile);
        super.parse(new InputSource(in));
    }

    public void processWhitespace(int n) {}
    public void processWhitespace(char[] chars, int n1, int n3) {}
}
