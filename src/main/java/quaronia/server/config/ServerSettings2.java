/*
 * Maps one XML settings element to a Java object and back. It holds four required numeric
 * attributes, each with its own set flag, one optional long that falls back to a static default,
 * five required string attributes and a list of child elements. unmarshal fills the fields from an
 * XMLScanner, rejecting repeated or unknown attributes, and then reads the children. validateThis
 * checks that every required value is present, and marshal writes the values out again in a fixed
 * order. Most branches run their main path only while the static stateFlag is zero.
 */
package quaronia.server.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

import obrolia.resource.ResourceBase;

/**
 * Element names, attribute names and toString labels all come from decodeString; the static parse
 * methods are the entry points for reading a whole document.
 */
public class ServerSettings2 extends MarshallableObject
	implements Element {

	public int getPrimaryInt() {

		// The value starts as 1 or 0 from the set flag and is replaced by the stored field only
		// when stateFlag is zero.
		int value = primaryIntSet ? 1 : 0;

		if (stateFlag == 0) {

			if (primaryIntSet == false) {

				// An unset value is an error rather than a silent 0, so callers should check
				// isPrimaryIntSet first; marshal calls this getter and so fails on an unset
				// attribute.
				throw new NoValueException(decodeString(""));

			}

			value = primaryInt;

		}

		return value;

	}

	public void setPrimaryInt(int primaryInt) {

		this.primaryInt = primaryInt;

		primaryIntSet = true;

		invalidate();

	}

	public boolean isPrimaryIntSet() {

		return primaryIntSet;

	}

	/**
	 * Only the flag is cleared and the old number stays in primaryInt, but equals and hashCode
	 * both check the flag before the value, so the stale number is ignored.
	 */
	public void clearPrimaryInt() {

		primaryIntSet = false;

		invalidate();

	}

	public int getSecondaryInt() {

		// Same scheme as getPrimaryInt: the flag-derived 1 or 0 is replaced by the field only when
		// stateFlag is zero.
		int value = secondaryIntSet ? 1 : 0;

		if (stateFlag == 0) {

			if (secondaryIntSet == false) {

				throw new NoValueException(decodeString(""));

			}

			value = secondaryInt;

		}

		return value;

	}

	public void setSecondaryInt(int secondaryInt) {

		this.secondaryInt = secondaryInt;

		secondaryIntSet = true;

		invalidate();

	}

	public boolean isSecondaryIntSet() {

		return secondaryIntSet;

	}

	public void clearSecondaryInt() {

		secondaryIntSet = false;

		invalidate();

	}

	public long getPrimaryLong() {

		// Unlike the int getters, this returns the field itself whenever stateFlag is non-zero.
		if (stateFlag == 0) {

			if (primaryLongSet == false) {

				throw new NoValueException(decodeString(""));

			}

		}

		return primaryLong;

	}

	public void setPrimaryLong(long primaryLong) {

		this.primaryLong = primaryLong;

		primaryLongSet = true;

		invalidate();

	}

	public boolean isPrimaryLongSet() {

		return primaryLongSet;

	}

	public void clearPrimaryLong() {

		primaryLongSet = false;

		invalidate();

	}

	public long getSecondaryLong() {

		if (stateFlag == 0) {

			if (secondaryLongSet == false) {

				throw new NoValueException(decodeString(""));

			}

		}

		return secondaryLong;

	}

	public void setSecondaryLong(long secondaryLong) {

		this.secondaryLong = secondaryLong;

		secondaryLongSet = true;

		invalidate();

	}

	public boolean isSecondaryLongSet() {

		return secondaryLongSet;

	}

	public void clearSecondaryLong() {

		secondaryLongSet = false;

		invalidate();

	}

	/**
	 * True from construction until setDefaultableLong or a parsed attribute gives an explicit
	 * value, and true again after resetDefaultableLong.
	 */
	public boolean isDefaultLongUsed() {

		return defaultLongFlag;

	}

	/**
	 * While the default is in effect, the static defaultLong is returned and defaultableLong is
	 * ignored.
	 */
	public long getDefaultableLong() {

		if (stateFlag == 0) {

			if (defaultLongFlag) {

				return defaultLong;

			}

		}

		return defaultableLong;

	}

	public void setDefaultableLong(long defaultableLong) {

		this.defaultableLong = defaultableLong;

		// Clearing the flag is what makes marshal write this attribute and equals compare it.
		defaultLongFlag = false;

		invalidate();

	}

	/**
	 * Always true, because this attribute has a static default to fall back on.
	 */
	public boolean canUseDefaultLong() {

		return true;

	}

	/**
	 * defaultableLong keeps its old number, but getDefaultableLong, marshal and equals all ignore
	 * it while the flag is set.
	 */
	public void resetDefaultableLong() {

		defaultLongFlag = true;

		invalidate();

	}

	public String getName() {

		return name;

	}

	/**
	 * When stateFlag is zero, a non-null name returns straight after storing. Only a null value
	 * goes on to invalidate(), and validateThis would then report the attribute as missing.
	 */
	public void setName(String name) {

		if (stateFlag == 0) {

			this.name = name;

			if (name != null) {

				return;

			}

		}

		invalidate();

	}

	public String getDescription() {

		return description;

	}

	public void setDescription(String description) {

		if (stateFlag == 0) {

			this.description = description;

			if (description != null) {

				return;

			}

		}

		invalidate();

	}

	public String getAddress() {

		return address;

	}

	public void setAddress(String address) {

		if (stateFlag == 0) {

			this.address = address;

			if (address != null) {

				return;

			}

		}

		invalidate();

	}

	public String getVersion() {

		return version;

	}

	public void setVersion(String version) {

		if (stateFlag == 0) {

			this.version = version;

			if (version != null) {

				return;

			}

		}

		invalidate();

	}

	public String getOwner() {

		return owner;

	}

	public void setOwner(String owner) {

		if (stateFlag == 0) {

			this.owner = owner;

			if (owner != null) {

				return;

			}

		}

		invalidate();

	}

	/**
	 * Returns the live list, not a copy, so changes made through it are changes to this object; it
	 * is null after clearChildren until resetChildren runs.
	 */
	public List getChildren() {

		return children;

	}

	public void clearChildren() {

		// With children null, validateThis throws MissingContentException.
		children = null;

		invalidate();

	}

	/**
	 * Installs a new empty list owned by this object and checked by childPredicate; unlike the
	 * other mutators, it does not call invalidate().
	 */
	public void resetChildren() {

		children = PredicatedLists.createInvalidating(
			this, childPredicate, new ArrayList());

	}

	/**
	 * Checks in a fixed order: the four numeric flags, then the five strings, then children, and
	 * throws on the first one missing. defaultableLong is never checked because it has a default.
	 */
	public void validateThis()
		throws LocalValidationException {

		int stateTrack = stateFlag;

		boolean boolFlag = primaryIntSet;

		if (stateTrack == 0) {

			if (boolFlag == false) {

				throw new MissingAttributeException(decodeString(""));

			}

			if (secondaryIntSet == false) {

				throw new MissingAttributeException(decodeString(""));

			}

			if (primaryLongSet == false) {

				throw new MissingAttributeException(decodeString(""));

			}

			boolFlag = secondaryLongSet;

		}

		if (boolFlag == false) {

			throw new MissingAttributeException(decodeString(""));

		}

		String stringValue = name;

		if (stateTrack == 0) {

			if (stringValue == null) {

				throw new MissingAttributeException(decodeString(""));

			}

			if (description == null) {

				throw new MissingAttributeException(decodeString(""));

			}

			if (address == null) {

				throw new MissingAttributeException(decodeString(""));

			}

			if (version == null) {

				throw new MissingAttributeException(decodeString(""));

			}

			stringValue = owner;

		}

		if (stringValue == null) {

			throw new MissingAttributeException(decodeString(""));

		}

		if (children == null) {

			throw new MissingContentException(decodeString(""));

		}

	}

	public void validate(Validator validator)
		throws StructureValidationException {

		// Passes each child to the validator in list order; the loop stops early only when
		// stateFlag is non-zero.
		for (Object child : children) {

			validator.validate((ValidatableObject)child);

			if (stateFlag != 0) {

				break;

			}

		}

	}

	/**
	 * Attributes are written in a fixed order. The four numbers go through their getters, which
	 * throw NoValueException when unset, and the strings call toString on the fields, so
	 * validateThis should pass before marshalling.
	 */
	public void marshal(Marshaller marshaller)
		throws IOException {

		int stateTrack = stateFlag;

		XMLWriter writer = marshaller.writer();

		writer.start(decodeString(""));

		writer.attribute(decodeString(""),
			Integer.toString(getPrimaryInt()));

		writer.attribute(decodeString(""),
			Integer.toString(getSecondaryInt()));

		writer.attribute(decodeString(""),
			Long.toString(getPrimaryLong()));

		writer.attribute(decodeString(""),
			Long.toString(getSecondaryLong()));

		if (stateTrack == 0) {

			// The defaultable long is written only when it was set explicitly. After
			// resetDefaultableLong it is left out, and a reader falls back to the default.
			if (defaultLongFlag == false) {

				writer.attribute(decodeString(""),
					Long.toString(defaultableLong));

			}

			writer.attribute(decodeString(""), name.toString());

			writer.attribute(decodeString(""), description.toString());

			writer.attribute(decodeString(""), address.toString());

			writer.attribute(decodeString(""), version.toString());

			writer.attribute(decodeString(""), owner.toString());

		}

		// Children are written in list order after all attributes and before the end tag.
		for (Object child : children) {

			marshaller.marshal((MarshallableObject)child);

			if (stateTrack != 0) {

				return;

			}

		}

		writer.end(decodeString(""));

	}

	public void unmarshal(Unmarshaller unmarshaller)
		throws UnmarshalException {

		// The local copy shadows the static field for the rest of the method.
		int stateFlag = ServerSettings2.stateFlag;

		XMLScanner scanner = unmarshaller.scanner();

		unmarshaller.validator();

		scanner.takeStart(decodeString(""));

		// Each attribute name is tested against the known names in turn. The first match parses
		// the value into its field and moves on to the next attribute, and a name that matches
		// none reaches InvalidAttributeException.
		while (scanner.atAttribute()) {

			boolean strFlag;

			String name = scanner.takeAttributeName();

			strFlag = name.equals(decodeString(""));

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						// Repeats are caught through the set flag, so this relies on the object
						// starting with every attribute unset, as a newly built one does.
						if (primaryIntSet) {

							throw new DuplicateAttributeException(name);

						}

					}

					try {

						// Any parse failure is wrapped with the attribute name; for example, "12x"
						// or "3000000000", which is above the int range, becomes a
						// ConversionException.
						primaryInt =
							Integer.parseInt(
							scanner.takeAttributeValue());

					}
					catch (Exception _exception) {

						throw new ConversionException(name, _exception);

					}

					primaryIntSet = true;

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						if (secondaryIntSet) {

							throw new DuplicateAttributeException(name);

						}

					}

					try {

						secondaryInt =
							Integer.parseInt(
							scanner.takeAttributeValue());

					}
					catch (Exception _exception) {

						throw new ConversionException(name, _exception);

					}

					secondaryIntSet = true;

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						if (primaryLongSet) {

							throw new DuplicateAttributeException(name);

						}

					}

					try {

						primaryLong =
							Long.parseLong(
							scanner.takeAttributeValue());

					}
					catch (Exception _exception) {

						throw new ConversionException(name, _exception);

					}

					primaryLongSet = true;

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						if (secondaryLongSet) {

							throw new DuplicateAttributeException(name);

						}

					}

					try {

						secondaryLong =
							Long.parseLong(
							scanner.takeAttributeValue());

					}
					catch (Exception _exception) {

						throw new ConversionException(name, _exception);

					}

					secondaryLongSet = true;

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						// A new object starts with defaultLongFlag true, so a false flag here
						// means this attribute was already read once.
						if (defaultLongFlag == false) {

							throw new DuplicateAttributeException(name);

						}

					}

					try {

						defaultableLong =
							Long.parseLong(
							scanner.takeAttributeValue());

					}
					catch (Exception _exception) {

						throw new ConversionException(name, _exception);

					}

					defaultLongFlag = false;

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						// this.name is the field, while name is the attribute name just read from
						// the scanner.
						if (this.name != null) {

							throw new DuplicateAttributeException(name);

						}

					}

					this.name = scanner.takeAttributeValue();

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						if (description != null) {

							throw new DuplicateAttributeException(name);

						}

					}

					description = scanner.takeAttributeValue();

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						if (address != null) {

							throw new DuplicateAttributeException(name);

						}

					}

					address = scanner.takeAttributeValue();

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (stateFlag == 0) {

				if (strFlag) {

					if (stateFlag == 0) {

						if (version != null) {

							throw new DuplicateAttributeException(name);

						}

					}

					version = scanner.takeAttributeValue();

					if (stateFlag == 0) {

						continue;

					}

				}

				strFlag = name.equals(decodeString(""));

			}

			if (strFlag) {

				if (stateFlag == 0) {

					if (owner != null) {

						throw new DuplicateAttributeException(name);

					}

				}

				owner = scanner.takeAttributeValue();

				if (stateFlag == 0) {

					continue;

				}

			}

			// Reached only when the name matched none of the ten attributes above.
			throw new InvalidAttributeException(name);

		}

		// Children are gathered in a predicated list made with PredicatedLists.create; only after
		// all have been read is the list wrapped with createInvalidating and stored in children.
		List list =
			PredicatedLists.create(this, childPredicate, new ArrayList());

		// Reads child elements for as long as the next start tag has the child element name; each
		// result is cast to ConfigElement2.
		while (scanner.atStart(decodeString(""))) {

			list.add((ConfigElement2)unmarshaller.unmarshal());

			if (stateFlag != 0) {

				return;

			}

		}

		children = PredicatedLists.createInvalidating(this, childPredicate, list);

		// The closing tag is expected directly after the last child.
		scanner.takeEnd(decodeString(""));

	}

	/**
	 * Opens a scanner over the stream and parses it with the default dispatcher.
	 */
	public static ServerSettings2 parseStream(InputStream stream)
		throws UnmarshalException {

		return parseScanner(XMLScanner.open(stream));

	}

	public static ServerSettings2 parseScanner(XMLScanner scanner)
		throws UnmarshalException {

		return parseScannerWith(scanner, getDefaultDispatcher());

	}

	public static ServerSettings2 parseScannerWith(XMLScanner scanner, Dispatcher dispatcher)
		throws UnmarshalException {

		// The root class is looked up once through classForName and then cached in the static
		// field for later calls.
		Class rootClass = ServerSettings2.rootClass;

		if (stateFlag == 0) {

			if (rootClass == null) {

				ServerSettings2.rootClass = rootClass = classForName(decodeString(""));

			}

		}

		// The dispatcher builds the object; the cast assumes it returns an instance of this class
		// for rootClass.
		return (ServerSettings2)dispatcher.unmarshal(scanner, rootClass);

	}

	/**
	 * Each numeric pair counts as equal when both are unset, or both set with the same value. For
	 * example, two objects with primaryIntSet false but primaryInt 5 and 9 are equal. The
	 * defaultable long is compared only when both hold explicit values, strings are compared
	 * null-safely, and the children lists are compared last.
	 */
	public boolean equals(Object object) {

		int stateTrack = stateFlag;

		Object other = this;

		if (stateTrack == 0) {

			if (this == object) {

				return true;

			}

			if (object instanceof ServerSettings2 == false) {

				return false;

			}

			other = object;

		}

		// when stateTrack is non-zero, castedObject refers to this object
		ServerSettings2 castedObject = (ServerSettings2)other;

		if (stateTrack == 0) {

			if (primaryIntSet) {

				if (castedObject.primaryIntSet == false) {

					return false;

				}

				if (primaryInt != castedObject.primaryInt) {

					return false;

				}

			}
			else if (castedObject.primaryIntSet) {

				return false;

			}

			if (secondaryIntSet) {

				if (castedObject.secondaryIntSet == false) {

					return false;

				}

				if (secondaryInt != castedObject.secondaryInt) {

					return false;

				}

			}
			else if (castedObject.secondaryIntSet) {

				return false;

			}

			if (primaryLongSet) {

				if (castedObject.primaryLongSet == false) {

					return false;

				}

				if (primaryLong != castedObject.primaryLong) {

					return false;

				}

			}
			else if (castedObject.primaryLongSet) {

				return false;

			}

			if (secondaryLongSet) {

				if (castedObject.secondaryLongSet == false) {

					return false;

				}

				if (secondaryLong != castedObject.secondaryLong) {

					return false;

				}

			}
			else if (castedObject.secondaryLongSet) {

				return false;

			}

			// A false flag means an explicit value, so the stored numbers are compared only when
			// both objects have one.
			if (defaultLongFlag == false) {

				if (castedObject.defaultLongFlag) {

					return false;

				}

				if (defaultableLong != castedObject.defaultableLong) {

					return false;

				}

			}
			else if (castedObject.defaultLongFlag == false) {

				return false;

			}

		}
		else if (primaryIntSet == false) {

			return false;

		}

		if (stateTrack == 0) {

			if (name != null) {

				if (castedObject.name == null) {

					return false;

				}

				if (name.equals(castedObject.name) == false) {

					return false;

				}

			}
			else if (castedObject.name != null) {

				return false;

			}

			if (description != null) {

				if (castedObject.description == null) {

					return false;

				}

				if (description.equals(castedObject.description) == false) {

					return false;

				}

			}
			else if (castedObject.description != null) {

				return false;

			}

			if (address != null) {

				if (castedObject.address == null) {

					return false;

				}

				if (address.equals(castedObject.address) == false) {

					return false;

				}

			}
			else if (castedObject.address != null) {

				return false;

			}

			if (version != null) {

				if (castedObject.version == null) {

					return false;

				}

				if (version.equals(castedObject.version) == false) {

					return false;

				}

			}
			else if (castedObject.version != null) {

				return false;

			}

			if (owner != null) {

				if (castedObject.owner == null) {

					return false;

				}

				if (owner.equals(castedObject.owner) == false) {

					return false;

				}

			}
			else if (castedObject.owner != null) {

				return false;

			}

		}
		else if (name != null) {

			return false;

		}

		if (stateTrack == 0) {

			if (children != null) {

				if (castedObject.children == null) {

					return false;

				}

				// children is the last field compared, so the list comparison decides the result.
				if (children.equals(castedObject.children)) {

					return true;

				}
				else {

					return false;

				}

			}

			return castedObject.children == null;

		}

		return children == null;

	}

	/**
	 * Folds the fields into the hash in the same order that equals compares them, and unset
	 * numeric fields add 0.
	 */
	public int hashCode() {

		int hashCode;

		hashCode = 31 *  0 + (primaryIntSet ? primaryInt : 0);

		hashCode = 31 * hashCode + (secondaryIntSet ? secondaryInt : 0);

		// A long is folded to an int by XOR of its upper and lower halves with the signed shift.
		// For example, 1L<<32 becomes (1L<<32) ^ 1, which the cast turns into 1.
		hashCode = 31 * hashCode + (primaryLongSet ? (int)(primaryLong ^ (primaryLong >> 32)) : 0);

		hashCode = 31 * hashCode + (secondaryLongSet ? (int)(secondaryLong ^ (secondaryLong >> 32)) : 0);

		hashCode = 31 * hashCode + (int)(defaultableLong ^ (defaultableLong >> 32));

		hashCode *= 67;

		int stateTrack = stateFlag;

		// When stateFlag is zero, adds 59 if the default is in effect and 61 if an explicit value
		// is set.
		hashCode += stateTrack != 0 ? (defaultLongFlag ? 1 : 0)
			: defaultLongFlag ? 59 : 61;

		hashCode *= 127;

		hashCode +=
			stateTrack != 0 ? name.hashCode()
				: name == null ? 0 : name.hashCode();

		hashCode *= 127;

		hashCode +=
			stateTrack != 0 ? description.hashCode()
				: description == null ? 0 : description.hashCode();

		hashCode *= 127;

		hashCode +=
			stateTrack != 0 ? address.hashCode()
				: address == null ? 0 : address.hashCode();

		hashCode *= 127;

		hashCode +=
			stateTrack != 0 ? version.hashCode()
				: version == null ? 0 : version.hashCode();

		hashCode *= 127;

		hashCode +=
			stateTrack != 0 ? owner.hashCode()
				: owner == null ? 0 : owner.hashCode();

		hashCode *= 127;

		hashCode +=
			stateTrack != 0 ? children.hashCode()
				: children == null ? 0 : children.hashCode();

		if (stateTrack != 0) {

			ResourceBase.enabled = ResourceBase.enabled == false;

		}

		return hashCode;

	}

	/**
	 * Appends a label and value only for set numeric fields and non-null strings. The defaultable
	 * long is always appended through its getter, and children are appended when the list is not
	 * null.
	 */
	public String toString() {

		int stateFlag = ServerSettings2.stateFlag;

		StringBuffer buffer = new StringBuffer(decodeString(""));

		boolean boolFlag = primaryIntSet;

		if (stateFlag == 0) {

			if (boolFlag) {

				buffer.append(decodeString(""));

				buffer.append(Integer.toString(primaryInt));

			}

			boolFlag = secondaryIntSet;

		}

		if (stateFlag == 0) {

			if (boolFlag) {

				buffer.append(decodeString(""));

				buffer.append(Integer.toString(secondaryInt));

			}

			boolFlag = primaryLongSet;

		}

		if (stateFlag == 0) {

			if (boolFlag) {

				buffer.append(decodeString(""));

				buffer.append(Long.toString(primaryLong));

			}

			boolFlag = secondaryLongSet;

		}

		// When stateFlag is non-zero, boolFlag still holds primaryIntSet here, because the three
		// blocks above are skipped.
		if (boolFlag) {

			buffer.append(decodeString(""));

			buffer.append(Long.toString(secondaryLong));

		}

		buffer.append(decodeString(""));

		buffer.append(Long.toString(getDefaultableLong()));

		String stringValue = name;

		if (stateFlag == 0) {

			if (stringValue != null) {

				buffer.append(decodeString(""));

				buffer.append(name.toString());

			}

			stringValue = description;

		}

		if (stateFlag == 0) {

			if (stringValue != null) {

				buffer.append(decodeString(""));

				buffer.append(description.toString());

			}

			stringValue = address;

		}

		if (stateFlag == 0) {

			if (stringValue != null) {

				buffer.append(decodeString(""));

				buffer.append(address.toString());

			}

			stringValue = version;

		}

		if (stateFlag == 0) {

			if (stringValue != null) {

				buffer.append(decodeString(""));

				buffer.append(version.toString());

			}

			stringValue = owner;

		}

		if (stringValue != null) {

			buffer.append(decodeString(""));

			buffer.append(owner.toString());

		}

		if (children != null) {

			buffer.append(decodeString(""));

			buffer.append(children.toString());

		}

		buffer.append(decodeString(""));

		return buffer.toString();

	}

	/**
	 * Used by parseScanner; the dispatcher comes from ConfigElement2.createDispatcher.
	 */
	public static Dispatcher getDefaultDispatcher() {

		return ConfigElement2.createDispatcher();

	}

	/**
	 * Rethrows ClassNotFoundException as NoClassDefFoundError, with the original as its cause, so
	 * that parseScannerWith does not have to declare a checked exception.
	 */
	static Class classForName(String className) {

		try {

			return Class.forName(className);

		}
		catch (ClassNotFoundException _x) {

			throw (NoClassDefFoundError)
				new NoClassDefFoundError().initCause(_x);

		}

	}

	private int primaryInt;

	/**
	 * Primitives cannot be null, so each numeric attribute pairs its value with a flag that tells
	 * 0 apart from an attribute that is not there.
	 */
	private boolean primaryIntSet;

	private int secondaryInt;

	private boolean secondaryIntSet;

	private long primaryLong;

	private boolean primaryLongSet;

	private long secondaryLong;

	private boolean secondaryLongSet;

	private long defaultableLong;

	/**
	 * Starts true, meaning the static default is in effect until an explicit value arrives.
	 */
	private boolean defaultLongFlag = true;

	private final static long defaultLong =
		Long.parseLong("");

	private String name;

	private String description;

	private String address;

	private String version;

	private String owner;

	/**
	 * Instance initializers run in textual order, so childPredicate is still null at this point;
	 * that is why this list gets its own new ConfigElement2Predicate.
	 */
	private List children =
		PredicatedLists.createInvalidating(
		this, new ConfigElement2Predicate(null), new ArrayList());

	/**
	 * Shared by resetChildren and unmarshal when they build new child lists.
	 */
	private PredicatedLists.Predicate childPredicate =
		new ConfigElement2Predicate(null);

	/**
	 * Package-level cache filled on the first parseScannerWith call.
	 */
	static Class rootClass;

	static Class fallbackClass;

	/**
	 * This static field is used to modify certain branches in the code
	 * at runtime.  Do not modify it!
	 */
	public static int stateFlag;

	static int controlFlag;

	/**
	 * XORs each character with one of five constants chosen by index % 5; for index 7, 7 % 5 is 2,
	 * so the key is 0x7. Because XOR undoes itself, applying the method twice returns the input.
	 */
	private static String decodeString(String toBeDecoded) {

		char[] chars = toBeDecoded.toCharArray();

		int length = chars.length;

		// For a one-character input, stateTrack is 1, so the loop condition passes the first time.
		// The body then resets it to 0, and the loop ends after index 0.
		int stateTrack = length != 1 ? 0 : 1;

		for (int index = 0; stateTrack == 0 ? index < length : true; index++) {

			stateTrack = 0;

			chars[index] ^=
				((index % 5) == 0) ? (char)0x16 :
				((index % 5) == 1) ? (char)0x7 :
				((index % 5) == 2) ? (char)0x7 :
				((index % 5) == 3) ? (char)0x2a : (char)0x3a;

		}

		return new String(chars);

	}

}
