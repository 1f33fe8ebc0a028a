/*
 * Pairs an entry name with an optional DataConfig; hasConfig reports whether one is attached, and
 * only same-package or subclass code can attach one.
 */
package renlavia.data.summary;

import renlavia.data.DataConfig;

public class SummaryEntry {

	private String name;
	private DataConfig config;
	
	public SummaryEntry(String _name) {
		name = _name;		
	}
	
	protected void setConfig(DataConfig _config) {
		config = _config;
	}
	
	public boolean hasConfig() {
		return config != null;
	}
	
	public DataConfig getConfig() {
		return config;
	}
	
	public String getName() {
		return name;
	}
	
}
