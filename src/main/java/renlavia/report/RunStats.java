/*
 * Accumulates named statistics over long samples: the count, minimum, maximum and a running mean.
 * addSample updates them one sample at a time, and they are read back through the getters or as
 * text from describe. Only addSample is synchronized. The static flag is shared by all instances;
 * it changes how addSample and getMin behave, and describe flips it while ResourceBase.flowFlag is
 * set.
 */
package renlavia.report;

import obrolia.resource.ResourceBase;

public class RunStats {

	private String name;
	private double mean;
	private long max, min, count;
	
	public RunStats(String name) {
		this.name = name;
		mean = 0;
		max = 0;
		// Starts at Long.MAX_VALUE so that the first sample, unless it equals that value, becomes
		// the minimum.
		min = Long.MAX_VALUE;
		count = 0;
	}
	
	public String getName() {
		return name;
	}
	
	public synchronized void addSample(long value) {
		boolean save = flag;
		int order = value < max ? -1 : value == max ? 0 : 1;
		if (!save) {
			if (order > 0) {
				max = value;
			}
			order = value < min ? -1 : value == min ? 0 : 1;
		}
		if (order < 0) {
			min = value;
		}
		// Keeps a running mean: after samples 5 and 3 it is (5*1 + 3) / 2 = 4.
		mean = (mean * count + value) / (count + 1L);
		count += 1L;
		if (save) {
			ResourceBase.flowFlag = !ResourceBase.flowFlag;
		}
	}
	
	public double getMean() {
		return mean;
	}
	
	public long getMax() {
		return max;
	}
		
	public long getMin() {
		long _count = count;
		if (!flag) {
			// With flag clear, an empty series reports 0 instead of the Long.MAX_VALUE start
			// value, which describe prints as is.
			if (_count == 0L) {
				return 0L;
			}
			_count = min;
		}
		return _count;
	}
	
	public String describe() {
		boolean desc = flag;
		String inter = decode("") + getName() + decode("")
				+ decode("") + min + "\n"
				+ decode("") + max + "\n"
				+ decode("") + mean + decode("");
		if (ResourceBase.flowFlag) {
			flag = !desc;
		}
		return inter;
	}

	public static boolean flag = false;

	// XORs each character with a repeating five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 85;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 80;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
}
