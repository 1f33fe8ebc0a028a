/*
 * Builds a SummaryConfig from an XML element. Each child that matchesTag accepts becomes a
 * SummaryEntry named by a required attribute, and an optional nested element, parsed by
 * DataConfigBuilder, becomes its config. SummaryConfig.buildCount is read once at the start.
 * Entries are built and added only when it is zero; otherwise the loop stops at the first entry
 * and an empty summary is returned. Writing a summary back to a Document always throws.
 */
package renlavia.data.summary;

import quaronia.util.ElementIterator;

import renlavia.data.DataConfig;
import renlavia.data.DataConfigBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import obrolia.resource.ResourceBase;
import obrolia.resource.Resource;
import obrolia.resource.ResourceFactory;

public class SummaryConfigBuilder extends ResourceFactory {

	private DataConfigBuilder configBuilder;
	
	public static final String CONFIG_TAG = "";
	public static final String NAME_TAG = "";
	public static final String DATA_TAG = "";
	
	public SummaryConfigBuilder() {
		configBuilder = new DataConfigBuilder();
	}
	
	public Resource create(Element element) throws Exception {
		int currentBuildCount = SummaryConfig.buildCount;
		ElementIterator entries = new ElementIterator(element);
		SummaryConfig summary = new SummaryConfig();
		while(matchesTag(decode(""), entries)) {
			Element entryE = expectElement(decode(""), entries);
			SummaryEntry sentry = new SummaryEntry(requireAttribute(decode(""), entryE));
			ElementIterator entryChildren = new ElementIterator(entryE);
			if (currentBuildCount == 0) {
				if (matchesTag(decode(""), entryChildren)) {
					Element configE = expectElement(decode(""), entryChildren);
					DataConfig config = (DataConfig) configBuilder.create(configE);
					sentry.setConfig(config);
				}
				summary.addEntry(sentry);
			}
			boolean bail = currentBuildCount != 0;
			if (bail) {
				break;
			}
		}
		// When ResourceBase.flowFlag is set, buildCount becomes the value read at entry plus one,
		// so later builds return empty summaries.
		if (ResourceBase.flowFlag) {
			currentBuildCount++;
			SummaryConfig.buildCount = currentBuildCount;
		}
		return summary;
	}

	public Document createDoc(Object obj) throws Exception {
		throw new Exception(decode(""));
	}

	// XORs each character with a repeating five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
	
}
