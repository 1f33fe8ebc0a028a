/*
 * Holds a settings element with width, height, depth, timestamp and name attributes, and reads and
 * writes it as XML through the javax.xml.bind marshalling classes it extends. Each numeric
 * attribute pairs a value with a presence flag, while a null name means the name is absent.
 * Reading runs from parseStream through parseScanner to parseScannerWith, where a Dispatcher from
 * createDispatcher calls back into unmarshal. Writing runs through marshal, which needs every
 * attribute present, the same condition validateThis checks. Most branches read the static flag
 * BattleSettings.bypass, and the comments here describe the path taken when it is false.
 */
package quaronia.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableRootElement;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.RootElement;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class BattleSettings2 extends MarshallableRootElement implements RootElement {
	/**
	 * An int cannot be null, so widthSet records whether width holds a real value; the same
	 * pairing is used for height, depth and timestamp.
	 */
	private int width;
	/**
	 * Cleared by clearWidth without resetting width, so a stale number can remain; equals,
	 * hashCode and toString look at the flag first and ignore that number.
	 */
	private boolean widthSet;
	private int height;
	private boolean heightSet;
	private int depth;
	private boolean depthSet;
	private long timestamp;
	private boolean timestampSet;
	private String name;
	/**
	 * Resolved on first use by parseScannerWith or createDispatcher and then reused by both, so
	 * the class is looked up by name only once.
	 */
	static Class cachedClass;

	public int getWidth() {
		int value = this.widthSet?1:0;
		// When the value was never set or has been cleared, the getter throws NoValueException
		// instead of returning the default 0.
		if(!BattleSettings.bypass) {
			if(value == 0) {
				throw new NoValueException(decryptString(""));
			}

			value = this.width;
		}

		return value;
	}

	public void setWidth(int value) {
		this.width = value;
		this.widthSet = true;
		// Each setter and clear method calls the inherited invalidate after changing state.
		this.invalidate();
	}

	public boolean isWidthSet() {
		return this.widthSet;
	}

	public void clearWidth() {
		this.widthSet = false;
		this.invalidate();
	}

	public int getHeight() {
		int value = this.heightSet?1:0;
		if(!BattleSettings.bypass) {
			if(value == 0) {
				throw new NoValueException(decryptString(""));
			}

			value = this.height;
		}

		return value;
	}

	public void setHeight(int value) {
		this.height = value;
		this.heightSet = true;
		this.invalidate();
	}

	public boolean isHeightSet() {
		return this.heightSet;
	}

	public void clearHeight() {
		this.heightSet = false;
		this.invalidate();
	}

	public int getDepth() {
		int value = this.depthSet?1:0;
		if(!BattleSettings.bypass) {
			if(value == 0) {
				throw new NoValueException(decryptString(""));
			}

			value = this.depth;
		}

		return value;
	}

	public void setDepth(int value) {
		this.depth = value;
		this.depthSet = true;
		this.invalidate();
	}

	public boolean isDepthSet() {
		return this.depthSet;
	}

	public void clearDepth() {
		this.depthSet = false;
		this.invalidate();
	}

	/**
	 * Same presence rule as the int getters: an unset timestamp throws NoValueException.
	 */
	public long getTimestamp() {
		if(!BattleSettings.bypass) {
			if(!this.timestampSet) {
				throw new NoValueException(decryptString(""));
			}
		}

		return this.timestamp;
	}

	public void setTimestamp(long value) {
		this.timestamp = value;
		this.timestampSet = true;
		this.invalidate();
	}

	public boolean isTimestampSet() {
		return this.timestampSet;
	}

	public void clearTimestamp() {
		this.timestampSet = false;
		this.invalidate();
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Name has no separate flag, so storing null is how the name becomes absent for validateThis,
	 * equals, hashCode and toString.
	 */
	public void setName(String value) {
		if(!BattleSettings.bypass) {
			this.name = value;
			if(value != null) {
				return;
			}
		}

		this.invalidate();
	}

	/**
	 * Checks presence in the order width, height, depth, timestamp, name and throws
	 * MissingAttributeException at the first one missing. Only presence is checked; values such as
	 * a negative width pass.
	 */
	public void validateThis() throws LocalValidationException {
		boolean bypass = BattleSettings.bypass;
		boolean present = this.widthSet;
		if(!bypass) {
			if(!present) {
				throw new MissingAttributeException(decryptString(""));
			}

			present = this.heightSet;
		}

		if(!bypass) {
			if(!present) {
				throw new MissingAttributeException(decryptString(""));
			}

			present = this.depthSet;
		}

		if(!bypass) {
			if(!present) {
				throw new MissingAttributeException(decryptString(""));
			}

			present = this.timestampSet;
		}

		if(!present) {
			throw new MissingAttributeException(decryptString(""));
		}

		if(this.name == null) {
			throw new MissingAttributeException(decryptString(""));
		}
	}

	public void validate(Validator validator) throws StructureValidationException {
	}

	/**
	 * The getters throw NoValueException for unset fields, and name.toString() needs a non-null
	 * name, so this succeeds only when validateThis would pass. Attributes are written in the
	 * fixed order width, height, depth, timestamp, name.
	 */
	public void marshal(Marshaller marshaller) throws IOException {
		XMLWriter writer = marshaller.writer();
		writer.start(decryptString(""));
		writer.attribute(decryptString(""), Integer.toString(this.getWidth()));
		writer.attribute(decryptString(""), Integer.toString(this.getHeight()));
		writer.attribute(decryptString(""), Integer.toString(this.getDepth()));
		writer.attribute(decryptString(""), Long.toString(this.getTimestamp()));
		writer.attribute(decryptString(""), this.name.toString());
		writer.end(decryptString(""));
	}

	public void unmarshal(Unmarshaller unmarshaller) throws UnmarshalException {
		boolean bypass = BattleSettings.bypass;
		XMLScanner scanner = unmarshaller.scanner();
		unmarshaller.validator();
		// Consumes the start tag, then reads attributes in whatever order they appear until none
		// remain, and finally consumes the end tag.
		scanner.takeStart(decryptString(""));

		while(scanner.atAttribute()) {
			String attributeName = scanner.takeAttributeName();
			if(bypass) {
				return;
			}

			if(attributeName.equals(decryptString(""))) {
				// A duplicate is detected through the flag, so unmarshalling into an object whose
				// width is already set reports a duplicate even on the first occurrence.
				if(this.widthSet) {
					throw new DuplicateAttributeException(attributeName);
				}

				// Any parse failure, for example the text 12x, is rethrown as ConversionException
				// carrying the attribute name.
				try {
					this.width = Integer.parseInt(scanner.takeAttributeValue());
				} catch (Exception e) {
					throw new ConversionException(attributeName, e);
				}

				this.widthSet = true;
				continue;
			}

			if(attributeName.equals(decryptString(""))) {
				if(this.heightSet) {
					throw new DuplicateAttributeException(attributeName);
				}

				try {
					this.height = Integer.parseInt(scanner.takeAttributeValue());
				} catch (Exception e) {
					throw new ConversionException(attributeName, e);
				}

				this.heightSet = true;
				continue;
			}

			if(attributeName.equals(decryptString(""))) {
				if(this.depthSet) {
					throw new DuplicateAttributeException(attributeName);
				}

				try {
					this.depth = Integer.parseInt(scanner.takeAttributeValue());
				} catch (Exception e) {
					throw new ConversionException(attributeName, e);
				}

				this.depthSet = true;
				continue;
			}

			if(attributeName.equals(decryptString(""))) {
				if(this.timestampSet) {
					throw new DuplicateAttributeException(attributeName);
				}

				try {
					this.timestamp = Long.parseLong(scanner.takeAttributeValue());
				} catch (Exception e) {
					throw new ConversionException(attributeName, e);
				}

				this.timestampSet = true;
				continue;
			}

			// A name matching none of the five expected attributes is rejected with
			// InvalidAttributeException.
			if(!attributeName.equals(decryptString(""))) {
				throw new InvalidAttributeException(attributeName);
			}

			// A non-null name serves as the duplicate marker in place of a flag.
			if(this.name != null) {
				throw new DuplicateAttributeException(attributeName);
			}

			this.name = scanner.takeAttributeValue();
		}

		scanner.takeEnd(decryptString(""));
	}

	public static BattleSettings2 parseStream(InputStream stream) throws UnmarshalException {
		return parseScanner(XMLScanner.open(stream));
	}

	public static BattleSettings2 parseScanner(XMLScanner scanner) throws UnmarshalException {
		return parseScannerWith(scanner, createDispatcher());
	}

	/**
	 * Takes the target class from the shared cache, loading it by name on first use, and lets the
	 * dispatcher create and fill the instance.
	 */
	public static BattleSettings2 parseScannerWith(XMLScanner scanner, Dispatcher dispatcher) throws UnmarshalException {
		Class type = cachedClass;
		if(!BattleSettings.bypass) {
			if(type == null) {
				type = loadClass(decryptString(""));
				cachedClass = type;
			} else {
				type = cachedClass;
			}
		}

		return (BattleSettings2)dispatcher.unmarshal(scanner, type);
	}

	/**
	 * Two objects are equal when each field has the same presence on both sides and, where
	 * present, the same value. Values behind cleared flags are ignored, and two null names count
	 * as equal.
	 */
	public boolean equals(Object other) {
		boolean bypass = BattleSettings.bypass;
		Object candidate = this;
		if(!bypass) {
			if(candidate == other) {
				return true;
			}

			candidate = other;
		}

		if(!bypass) {
			if(!(candidate instanceof BattleSettings2)) {
				return false;
			}

			candidate = other;
		}

		BattleSettings2 that = (BattleSettings2)candidate;
		boolean flag = this.widthSet;
		if(!bypass) {
			if(flag) {
				if(!that.widthSet) {
					return false;
				}

				if(this.width != that.width) {
					return false;
				}
			} else if(that.widthSet) {
				return false;
			}

			flag = this.heightSet;
		}

		if(!bypass) {
			if(flag) {
				if(!that.heightSet) {
					return false;
				}

				if(this.height != that.height) {
					return false;
				}
			} else if(that.heightSet) {
				return false;
			}

			flag = this.depthSet;
		}

		if(!bypass) {
			if(flag) {
				if(!that.depthSet) {
					return false;
				}

				if(this.depth != that.depth) {
					return false;
				}
			} else if(that.depthSet) {
				return false;
			}

			flag = this.timestampSet;
		}

		if(!bypass) {
			if(flag) {
				if(!that.timestampSet) {
					return false;
				}

				if(this.timestamp != that.timestamp) {
					return false;
				}
			} else if(that.timestampSet) {
				return false;
			}
		} else if(flag) {
			return false;
		}

		String ownName = this.name;
		if(!bypass) {
			if(ownName != null) {
				if(that.name == null) {
					return false;
				}

				return this.name.equals(that.name);
			}

			ownName = that.name;
		}

		return ownName == null;
	}

	public int hashCode() {
		// Unset fields add 0, as equals ignores them. The timestamp is folded with t ^ (t >> 32),
		// so 4294967296 becomes 1. Example: width 2, height 3, depth 4, no timestamp and null name
		// give 127*(31*(31*(31*2+3)+4)+0) = 7948803.
		int hash = 127*(31*(31*(31*(31*0 + (this.widthSet ? this.width : 0)) + (this.heightSet ? this.height : 0)) + (this.depthSet ? this.depth : 0)) + (this.timestampSet ? (int)(this.timestamp^this.timestamp >> 32) : 0));
		String ownName = this.name;
		int nameHash;
		if(!BattleSettings.bypass) {
			if(ownName == null) {
				nameHash = 0;
			} else {
				nameHash = ownName.hashCode();
			}
		} else {
			nameHash = ownName.hashCode();
		}

		return hash + nameHash;
	}

	public String toString() {
		boolean bypass = BattleSettings.bypass;
		// Starts from a fixed prefix, appends a label and value only for set fields and a non-null
		// name, then closes with a suffix.
		StringBuffer buffer = new StringBuffer(decryptString(""));
		boolean flag = this.widthSet;
		if(!bypass) {
			if(flag) {
				buffer.append(decryptString(""));
				buffer.append(Integer.toString(this.width));
			}

			flag = this.heightSet;
		}

		if(!bypass) {
			if(flag) {
				buffer.append(decryptString(""));
				buffer.append(Integer.toString(this.height));
			}

			flag = this.depthSet;
		}

		if(!bypass) {
			if(flag) {
				buffer.append(decryptString(""));
				buffer.append(Integer.toString(this.depth));
			}

			flag = this.timestampSet;
		}

		if(flag) {
			buffer.append(decryptString(""));
			buffer.append(Long.toString(this.timestamp));
		}

		String result = this.name;
		if(!bypass) {
			if(result != null) {
				buffer.append(decryptString(""));
				buffer.append(this.name.toString());
			}

			buffer.append(decryptString(""));
			result = buffer.toString();
		}

		return result;
	}

	/**
	 * A new Dispatcher is built on every call, and only the class lookup is cached; the single
	 * element name is registered before the map is frozen and returned.
	 */
	public static Dispatcher createDispatcher() {
		Dispatcher dispatcher = new Dispatcher();
		String elementName = decryptString("");
		Class type = cachedClass;
		if(!BattleSettings.bypass) {
			if(type == null) {
				type = loadClass(decryptString(""));
				cachedClass = type;
			} else {
				type = cachedClass;
			}
		}

		dispatcher.register(elementName, type);
		dispatcher.freezeElementNameMap();
		return dispatcher;
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError with the ClassNotFoundException as its
	 * cause, and rethrowUnchecked lets any Throwable escape without a throws clause.
	 */
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable thrown) {
			throw rethrowUnchecked(thrown);
		}
	}

	// XOR each character with a repeating five-character key
	private static String decryptString(String encoded) {
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		boolean checkEnd;
		// A one-character input skips the initial bound test and goes straight to the inner loop,
		// which transforms that character before the end check runs.
		if(length == 1) {
			checkEnd = false;
		} else {
			checkEnd = true;
		}

		while(true) {
			if(checkEnd) {
				if(index >= length) {
					return new String(chars);
				}

				checkEnd = false;
				continue;
			}

			char[] target = chars;
			int position = index;

			while(true) {
				char current = target[position];
				char key;
				// The key character depends on index modulo 5, so the same key repeats every five
				// characters of the input.
				switch(index % 5) {
				case 0:
					key = '$';
					break;
				case 1:
					key = '\'';
					break;
				case 2:
					key = 'g';
					break;
				case 3:
					key = '0';
					break;
				default:
					key = 'w';
				}

				// The transformation works in place on the array from toCharArray, and the result
				// is built from that array once index reaches length.
				target[position] = (char)(current^key);
				++index;
				if(length != 0) {
					checkEnd = true;
					break;
				}

				target = chars;
				position = length;
			}
		}
	}

	/**
	 * The unchecked cast to T is erased at runtime, so the original Throwable is thrown unchanged.
	 * The declared RuntimeException return type lets callers write throw rethrowUnchecked(...) so
	 * the compiler sees the path end.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T)thrown;
	}
}
