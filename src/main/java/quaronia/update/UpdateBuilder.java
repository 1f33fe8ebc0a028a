package quaronia.update;

import quaronia.game.Version;
import quaronia.tool.xml.XmlUtils;
import quaronia.util.ElementIterator;
import quaronia.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.Resource;
import obrolia.resource.ResourceBase;
import obrolia.resource.ResourceFactory;

/**
 * 
 * UpdateBuilder
 * 
 * Builds the update metadata XML and reads it back into an UpdateInfo.
 * 
 */
public class UpdateBuilder extends ResourceFactory {

	public static final String EMPTY_FIRST = "";

	public static final String EMPTY_SECOND = "";

	public static final String EMPTY_THIRD = "";

	public static final String EMPTY_FOURTH = "";

	public static final String EMPTY_FIFTH = "";

	public static final String EMPTY_SIXTH = "";

	/**
	 * Main method.
	 * 
	 * @param args
	 *            parameters
	 * @throws Exception
	 *             on error
	 */
	public static void main(String[] args) throws Exception {

		String version = args[0];
		Version currentVersion = new Version(1, 0, 4, 0L, r(""));

		UpdateBuilder builder = new UpdateBuilder();
		String updateXml = builder.buildUpdateXml(currentVersion, version);
		PrintWriter out = new PrintWriter(new FileOutputStream(r("")));
		out.print(updateXml);
		out.flush();
		out.close();
	}

	/**
	 * Constructor.
	 */
	public UpdateBuilder() {
		super();
	}

	public String buildUpdateXml(Version currentVersion, String latestVersion)
			throws Exception {

		latestVersion = XmlUtils.escapeIfNeeded(latestVersion);

		File patchGuide = new File(r(""));

		String patchText = ((UpdateWindow.shown) || (patchGuide.exists())) ? FileUtil
				.readText(patchGuide)
				: r("");

		return buildXmlString(currentVersion, patchText, latestVersion,
				(int) new File(r("")).length());
	}

	/**
	 * Build the update XML metadata.
	 * 
	 * @param currentVersion
	 *            the current version
	 * @param patchText
	 *            the patch text
	 * @param latestVersion
	 *            the latest version
	 * @param packageSize
	 *            the size of the package file
	 * @return the XML text
	 * @throws Exception
	 *             on error
	 */
	public String buildXmlString(Version currentVersion, String patchText,
			String latestVersion, int packageSize) throws Exception {

		final boolean show = UpdateWindow.shown;

		StringBuffer result = new StringBuffer();
		Version lastVersion = new Version();

		result.append(r(""));
		result.append(r("") + latestVersion + r(""));
		result.append(r("") + packageSize + r(""));
		result.append(r(""));
		result.append(lastVersion.toXml());
		result.append(r(""));
		result.append(r(""));
		result.append(currentVersion.toXml());
		result.append(r(""));
		result.append(r(""));
		result.append(r("") + patchText + r(""));
		result.append(r(""));
		result.append(r(""));
		String text = result.toString();
		if (show) {
			ResourceBase.enabled = !ResourceBase.enabled;
		}
		return text;
	}

	/**
	 * Read the update metadata XML document.
	 * 
	 * @param doc
	 *            the XML document
	 */
	public UpdateInfo parseUpdateDocument(Document doc) throws Exception {
		return parseUpdateElement(doc.getDocumentElement());
	}

	/**
	 * Deserialize the XML metadata
	 */
	public UpdateInfo parseUpdateElement(Element element) throws Exception {

		final boolean show = UpdateWindow.shown;

		ElementIterator iterator = new ElementIterator(element);
		int size = Integer.parseInt(requireAttribute(r(""), element));
		String url = requireAttribute(r(""), element);

		// read the other fields as well
		Version primary = Version.parse(readTextElement(
				r(""), (Iterator) iterator));
		Version backup = Version.parse(readTextElement(
				r(""), (Iterator) iterator));
		String desc = readTextElement(r(""),
				(Iterator) iterator);
		UpdateInfo retObj = new UpdateInfo(primary, backup, desc, url, size);
		if (ResourceBase.enabled) {
			UpdateWindow.shown = !show;
		}
		return retObj;
	}

	/**
	 * Not supported by this factory.
	 * 
	 * @see obrolia.resource.ResourceFactory#create(org.w3c.dom.Element)
	 */
	public Resource create(Element docElement) throws Exception {
		throw new Exception(r(""));
	}

	/**
	 * Not supported by this factory.
	 * 
	 * @see obrolia.resource.ResourceFactory#createDoc(java.lang.Object)
	 */
	public Document createDoc(Object context) throws Exception {
		throw new Exception(r(""));
	}

	/**
	 * XOR-decodes the text with a five-value repeating key.
	 */
	private static String r(final String text) {
		char[] chs = text.toCharArray();
		final int len = chs.length;
		int i = 0;
		while (i < len) {
			int key;
			switch (i % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 11;
			}
			chs[i] = (char) (chs[i] ^ key);
			i++;
		}
		return new String(chs);
	}
}
