package quaronia.game;

import java.util.StringTokenizer;

/**
 * A build version: major, minor and revision number, a build timestamp and
 * an optional tag. The no-argument constructor gives the running build.
 * The text form is major.minor.revision.timestamp, followed by -tag when
 * there is a tag.
 */
public class Version
{
	/** The running build. */
	public static final int MAJOR = 1;
	public static final int MINOR = 0;
	public static final int REVISION = 4;
	public static final long TIMESTAMP = 0L;
	public static final String TAG = "";

	public int major;
	public int minor;
	public int revision;
	public long timestamp;
	public String tag;

	public Version()
	{
		this(MAJOR, MINOR, REVISION, TIMESTAMP, TAG);
	}

	public Version(int major, int minor, int revision)
	{
		this(major, minor, revision, 0L, null);
	}

	public Version(int major, int minor, int revision, long timestamp, String tag)
	{
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.timestamp = timestamp;
		this.tag = tag;
	}

	/**
	 * Reads the text form written by toString().
	 */
	public static Version parse(String text)
	{
		text = text.trim();
		String tag = null;
		int dash = text.indexOf('-');
		if (dash >= 0) {
			tag = text.substring(dash + 1);
			text = text.substring(0, dash);
		}
		StringTokenizer tok = new StringTokenizer(text, ".");
		int major = Integer.parseInt(tok.nextToken());
		int minor = Integer.parseInt(tok.nextToken());
		int revision = Integer.parseInt(tok.nextToken());
		long timestamp = tok.hasMoreTokens() ? Long.parseLong(tok.nextToken()) : 0L;
		return new Version(major, minor, revision, timestamp, tag);
	}

	/**
	 * The timestamp of the running build as text.
	 */
	public static String getTimestampText()
	{
		return Long.toString(new Version().timestamp);
	}

	public boolean hasTag()
	{
		return tag != null && tag.length() > 0;
	}

	/**
	 * Whether this version is not older than the other (UpdateInfo: the
	 * running build is up to date with a release): compares number by
	 * number, then the timestamps.
	 */
	public boolean isNewerThan(Version other)
	{
		if (major != other.major) return major > other.major;
		if (minor != other.minor) return minor > other.minor;
		if (revision != other.revision) return revision > other.revision;
		return timestamp >= other.timestamp;
	}

	/**
	 * The text form, as XML element content (it holds no markup characters).
	 */
	public String toXml()
	{
		return toString();
	}

	public String toString()
	{
		return major + "." + minor + "." + revision + "." + timestamp + (hasTag() ? "-" + tag : "");
	}
}
