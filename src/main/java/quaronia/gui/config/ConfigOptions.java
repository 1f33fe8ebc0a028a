/*
 * Holds one configuration record of four optional-presence integers and five strings, and reads
 * and writes it as a single XML element whose attributes carry the values. Setters update a field
 * and call the inherited invalidate, and getters for the integers refuse to answer until a value
 * is present. validateThis sets which values are required. marshal writes the attributes,
 * unmarshal reads them back from an XMLScanner, and the static read methods route a stream or
 * scanner through a Dispatcher that is given this class. equals, hashCode and toString use the
 * same nine fields.
 */
package quaronia.gui.config;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.bind.ConversionException;
import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.NoValueException;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

public class ConfigOptions
    extends MarshallableObject
    implements Element
{


    public ConfigOptions() {
        super();
    }


    /**
     * Presence is tracked by hasCount rather than by a sentinel, so zero is a real value; an unset
     * count throws NoValueException instead of returning the default 0, and callers that may meet
     * a partial record should test hasCount first.
     */
    public int getCount()
    {
        if (!this.hasCount)
        {
            throw new NoValueException("");
        }
        else return this.count;
        }


    /**
     * Setting marks the value present before invalidate runs, so anything reacting to the
     * invalidation already sees hasCount true.
     */
    public void setCount(final int count)
    {
        this.count = count;
        this.hasCount = true;
        invalidate();
    }


    public boolean hasCount()
    {
        return this.hasCount;
    }


    /**
     * Only the flag is dropped; the old number stays in the field, but getCount throws and equals
     * ignores it from now on.
     */
    public void clearCount()
    {
        this.hasCount= false;
        invalidate();
    }


    /**
     * Same presence rule as getCount: an unset size throws rather than yielding 0.
     */
    public int getSize()
    {
        if (!this.hasSize)
        {
            throw new NoValueException("");
        }
        else return this.size;
        }


    public void setSize(final int size)
    {
        this.size = size;
        this.hasSize = true;
        invalidate();
    }


    public boolean hasSize()
    {
        return this.hasSize;
    }


    public void clearSize()
    {
        this.hasSize= false;
        invalidate();
    }


    /**
     * offset is optional, so this throws in normal use whenever the attribute was absent.
     */
    public int getOffset()
    {
        if (!this.hasOffset)
        {
            throw new NoValueException(decodeString(""));
        }
        else return this.offset;
        }


    public void setOffset(final int offset)
    {
        this.offset = offset;
        this.hasOffset = true;
        invalidate();
    }


    public boolean hasOffset()
    {
        return this.hasOffset;
    }


    public void clearOffset()
    {
        this.hasOffset= false;
        invalidate();
    }


    /**
     * limit follows the same optional pattern as offset.
     */
    public int getLimit()
    {
        if (!this.hasLimit)
        {
            throw new NoValueException(decodeString(""));
        }
        else return this.limit;
        }


    public void setLimit(final int limit)
    {
        this.limit = limit;
        this.hasLimit = true;
        invalidate();
    }


    public boolean hasLimit()
    {
        return this.hasLimit;
    }


    public void clearLimit()
    {
        this.hasLimit= false;
        invalidate();
    }


    public String getTitle()
    {
        return this.title;
    }


    /**
     * Invalidates only when the value is cleared to null.
     *
     * @param title
     */
    public void setTitle(final String title)
    {
        this.title = title;
        // For strings null doubles as the absent marker, so passing null clears the title and
        // makes validateThis reject the object.
        if (title == null) {
            invalidate();
        }
    }


    public String getSubtitle()
    {
        return this.subtitle;
    }


    public void setSubtitle(final String subtitle)
    {
        // subtitle is also required by validateThis, so a null here likewise leaves the record
        // invalid until it is set again.
        this.subtitle = subtitle;
        if (subtitle == null) {
            invalidate();
        }
    }


    public String getAuthor()
    {
        return this.author;
    }


    public void setAuthor(final String author)
    {
        this.author = author;
        if (author == null) {
            invalidate();
        }
    }


    public String getPublisher()
    {
        return this.publisher;
    }


    public void setPublisher(final String publisher)
    {
        // publisher is optional: a null only omits its attribute from marshal and toString output.
        this.publisher = publisher;
        if (publisher == null) {
            invalidate();
        }
    }


    public String getNote()
    {
        return this.note;
    }


    public void setNote(final String note)
    {
        // note is optional like publisher and is never checked by validateThis.
        this.note = note;
        if (note == null) {
            invalidate();
        }
    }


    /**
     * count, size, title, subtitle and author must be present, while offset, limit, publisher and
     * note may be absent; checks run in that order, so only the first missing value is reported.
     */
    public void validateThis()
        throws LocalValidationException
    {
        if (!this.hasCount)
        {
            throw new MissingAttributeException("");
        }
        if (!this.hasSize)
        {
            throw new MissingAttributeException("");
        }
        if (this.title == null)
        {
            throw new MissingAttributeException(decodeString(""));
        }
        if (this.subtitle == null)
        {
            throw new MissingAttributeException(decodeString(""));
        }
        if (this.author == null)
        {
            throw new MissingAttributeException(decodeString(""));
        }
    }


    /**
     * Does no checking, because the element has no nested content and every rule for it lives in
     * validateThis.
     */
    public void validate(final Validator validator)
        throws StructureValidationException
    {
    }


    public void marshal(final Marshaller out)
        throws IOException
    {


        // Writes a single element with attributes only and no child content, so start and end
        // enclose nothing but the attribute calls.
        XMLWriter handler = out.writer();
        handler.start(decodeString(""));
        // getCount and getSize throw NoValueException when unset, so marshal can only succeed once
        // both are present.
        handler.attribute("", Integer.toString(getCount()));

        handler.attribute("", Integer.toString(getSize()));

        // Optional integers are written only when flagged, so an unset offset never appears as a
        // stale or default 0.
        if (this.hasOffset) {
            handler.attribute(decodeString(""), Integer.toString(getOffset()));
        }
        if (this.hasLimit) {
            handler.attribute(decodeString(""), Integer.toString(getLimit()));
        }

        // title, subtitle and author are dereferenced without a null test, so a null here ends in
        // NullPointerException; running validateThis first catches that as
        // MissingAttributeException instead.
        handler.attribute(decodeString(""), this.title.toString());
        handler.attribute(decodeString(""), this.subtitle.toString());
        handler.attribute(decodeString(""), this.author.toString());
        // Optional strings are emitted only when non-null, which keeps absent values out of the
        // output.
        if (this.publisher != null) {
            handler.attribute(decodeString(""), this.publisher.toString());
        }
        if (this.note != null) {
            handler.attribute(decodeString(""), this.note.toString());
        }
        handler.end(decodeString(""));
    }


    public void unmarshal(final Unmarshaller in)
        throws UnmarshalException
    {


        // Consumes the start tag, then each attribute in turn: its name is compared with a fixed
        // set of names in order, the matching branch fills one field and continues, and a name
        // matching none throws InvalidAttributeException.
        XMLScanner scan = in.scanner();
        in.validator();
        scan.takeStart(decodeString(""));
        while(scan.atAttribute()) {
            String name = scan.takeAttributeName();
            if (name.equals(""))
            {
                // A repeat of an attribute is detected through its presence flag, so the object
                // must start with hasCount false; unmarshalling into an instance that already has
                // a count fails on the first such attribute.
                if (this.hasCount) {
                    throw new DuplicateAttributeException(name);
                }
                // Any failure while reading or parsing, for example a value of "12a" causing
                // NumberFormatException, is rethrown as ConversionException carrying the attribute
                // name; hasCount is set only after a successful parse, so a bad value never marks
                // count present.
                try
                {
                    this.count = java.lang.Integer.parseInt(scan.takeAttributeValue());

                    this.hasCount= true;
                } catch (Exception ex) {
                    throw new ConversionException(name, ex);
                }
                // continue stops the later name tests, so each attribute fills exactly one field.
                continue;
            }
            if (name.equals(""))
            {
                if (this.hasSize) {
                    throw new DuplicateAttributeException(name);
                }
                try
                {
                    this.size = java.lang.Integer.parseInt(scan.takeAttributeValue());

                    this.hasSize= true;
                } catch (Exception ex) {
                    throw new ConversionException(name, ex);
                }
                continue;
            }
            if (name.equals(decodeString("")))
            {
                if (this.hasOffset) {
                    throw new DuplicateAttributeException(name);
                }
                try
                {
                    // offset and limit use the same duplicate check and conversion wrapping as
                    // count and size.
                    this.offset = java.lang.Integer.parseInt(scan.takeAttributeValue());

                    this.hasOffset= true;
                } catch (Exception ex) {
                    throw new ConversionException(name, ex);
                }
                continue;
            }
            if (name.equals(decodeString("")))
            {
                if (this.hasLimit) {
                    throw new DuplicateAttributeException(name);
                }
                try
                {
                    this.limit = java.lang.Integer.parseInt(scan.takeAttributeValue());

                    this.hasLimit= true;
                } catch (Exception ex) {
                    throw new ConversionException(name, ex);
                }
                continue;
            }
            if (name.equals(decodeString("")))
            {
                {
                    // String fields detect repeats by being non-null, so they too must start null
                    // for unmarshal to accept them.
                    if (this.title != null) {
                        throw new DuplicateAttributeException(name);
                    }
                }
                this.title = scan.takeAttributeValue();
                continue;
            }
            if (name.equals(decodeString("")))
            {
                {
                    if (this.subtitle != null) {
                        throw new DuplicateAttributeException(name);
                    }
                }
                this.subtitle = scan.takeAttributeValue();
                continue;
            }
            if (name.equals(decodeString("")))
            {
                {
                    if (this.author != null) {
                        throw new DuplicateAttributeException(name);
                    }
                }
                this.author = scan.takeAttributeValue();
                continue;
            }
            if (name.equals(decodeString("")))
            {
                {
                    if (this.publisher != null) {
                        throw new DuplicateAttributeException(name);
                    }
                }
                this.publisher = scan.takeAttributeValue();
                continue;
            }
            if (name.equals(decodeString("")))
            {
                if (this.note != null) {
                    throw new DuplicateAttributeException(name);
                }
                this.note = scan.takeAttributeValue();
                continue;
            }
            // Reached only when no branch above matched the name.
            throw new InvalidAttributeException(name);
        }
        // Required values are not enforced during reading; a record missing title or count
        // unmarshals without error and is rejected only by validateThis.
        scan.takeEnd(decodeString(""));
    }


    /**
     * 
     * 
     * @param reader
     * @return the unmarshaled ConfigOptions
     */
    public static ConfigOptions readStream(
            final InputStream reader)
    throws UnmarshalException
    {
        // Opens a scanner on the stream and continues with the default dispatcher.
        return readScanner(XMLScanner.open(reader));
    }


    /**
     * 
     * 
     * @param scanner
     * @return the unmarshaled ConfigOptions
     */
    public static ConfigOptions readScanner(
            final XMLScanner scanner)
    throws UnmarshalException
    {
        return readScannerWith(scanner, defaultDispatcher());
    }


    /**
     * 
     * 
     * @param scanner
     * @param dispatcher the custom dispatcher to use for unmarshaling.
     * @return the unmarshaled ConfigOptions
     */
    public static ConfigOptions readScannerWith(
            final XMLScanner scanner, final Dispatcher dispatcher)
    throws UnmarshalException
    {
        // The class object is looked up by name only on the first call and stored in the static
        // cachedClass, so later calls skip the lookup; the dispatcher's result is cast, and a
        // ClassCastException follows if it returns another type.
        Class cls = cachedClass;
        if (cls == null) {
            cachedClass = cls = loadClass(decodeString(""));
        }
        return (ConfigOptions) dispatcher.unmarshal(scanner, cls);
    }


    public boolean equals(final Object obj)
    {
        if ( this == obj )
            return true;

        if (obj instanceof ConfigOptions) {

            ConfigOptions temp = (ConfigOptions)obj;
            boolean thstmp;
            // For each integer the presence flags must match first, and the values are compared
            // only when both are set; two records with count unset and different leftover numbers
            // in the field still compare equal.
            thstmp = this.hasCount;
            if (thstmp) {
                if (temp.hasCount) {
                    if (this.count != temp.count) {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
            else if (temp.hasCount)
                return false;
            thstmp = this.hasSize;
            if (thstmp) {
                if (temp.hasSize) {
                    if (this.size != temp.size) {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
            else if (temp.hasSize)
                return false;
            thstmp = this.hasOffset;
            if (thstmp) {
                if (temp.hasOffset) {
                    if (this.offset != temp.offset) {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
            else if (temp.hasOffset)
                return false;
            thstmp = this.hasLimit;
            if (thstmp) {
                if (temp.hasLimit) {
                    if (this.limit != temp.limit) {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
            else if (temp.hasLimit)
                return false;
            // Strings compare null-aware: both null matches, one null does not, otherwise
            // String.equals decides.
            if (this.title != null) {
                if (temp.title == null) return false;
                else if (!(this.title.equals(temp.title))) {
                    return false;
                }
            }
            else if (temp.title != null)
                return false;
            if (this.subtitle != null) {
                if (temp.subtitle == null) return false;
                else if (!(this.subtitle.equals(temp.subtitle))) {
                    return false;
                }
            }
            else if (temp.subtitle != null)
                return false;
            if (this.author != null) {
                if (temp.author == null) return false;
                else if (!(this.author.equals(temp.author))) {
                    return false;
                }
            }
            else if (temp.author != null)
                return false;
            if (this.publisher != null) {
                if (temp.publisher == null) return false;
                else if (!(this.publisher.equals(temp.publisher))) {
                    return false;
                }
            }
            else if (temp.publisher != null)
                return false;
            if (this.note != null) {
                if (temp.note == null) return false;
                else if (!(this.note.equals(temp.note))) {
                    return false;
                }
            }
            else if (temp.note != null)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object)


    /**
     * 
     * 
     * @return a hash code value for the object.
     */
    public int hashCode()
    {
        // Folds the four integers with multiplier 31 and the five strings with 127; for example
        // count 2 and size 3 with all else zero or null give 2, then 65, then 2015 and 62465, and
        // each of the five string steps then multiplies by 127.
        int result = 0;

        int temp;

        // The raw field value is used whatever its presence flag says.
        temp = this.count;
        result = 31 * result + temp;

        temp = this.size;
        result = 31 * result + temp;

        temp = this.offset;
        result = 31 * result + temp;

        temp = this.limit;
        result = 31 * result + temp;

        // A null string contributes 0 at its step but still multiplies the running result by 127.
        temp = ((this.title != null) ?
         this.title.hashCode() : 0);
        result = 127 * result + temp;

        temp = ((this.subtitle != null) ?
         this.subtitle.hashCode() : 0);
        result = 127 * result + temp;

        temp = ((this.author != null) ?
         this.author.hashCode() : 0);
        result = 127 * result + temp;

        temp = ((this.publisher != null) ?
         this.publisher.hashCode() : 0);
        result = 127 * result + temp;

        temp = ((this.note != null) ?
         this.note.hashCode() : 0);
        result = 127 * result + temp;

        return result;
    } //-- int hashCode()


    /**
     * 
     * 
     * @return a string representation of the object.
     */
    public String toString()
    {
        // Builds the text from a fixed prefix, then a label and value for each present field in
        // declaration order, then a fixed suffix; absent fields are left out entirely.
        StringBuffer sb = new StringBuffer(decodeString(""));

        if (this.hasCount) {
            sb.append(decodeString(""));
            sb.append(java.lang.Integer.toString(this.count));
        }
        if (this.hasSize) {
            sb.append(decodeString(""));
            sb.append(java.lang.Integer.toString(this.size));
        }
        if (this.hasOffset) {
            sb.append(decodeString(""));
            sb.append(java.lang.Integer.toString(this.offset));
        }
        if (this.hasLimit) {
            sb.append(decodeString(""));
            sb.append(java.lang.Integer.toString(this.limit));
        }
        if (this.title != null) {
            sb.append(decodeString(""));
            sb.append(this.title.toString());
        }
        if (this.subtitle != null) {
            sb.append(decodeString(""));
            sb.append(this.subtitle.toString());
        }
        if (this.author != null) {
            sb.append(decodeString(""));
            sb.append(this.author.toString());
        }
        if (this.publisher != null) {
            sb.append(decodeString(""));
            sb.append(this.publisher.toString());
        }
        if (this.note != null) {
            sb.append(decodeString(""));
            sb.append(this.note.toString());
        }
        sb.append(decodeString(""));
        return sb.toString();
    } //-- java.lang.String toString()


    /**
     * 
     * 
     * @return dispatcher
     */
    public static Dispatcher defaultDispatcher()
    {
        // Each call obtains a dispatcher from ConfigEntry.createDispatcher; nothing is kept here
        // between calls.
        return ConfigEntry.createDispatcher();
    }


    /**
     * A missing class is turned into NoClassDefFoundError with the original ClassNotFoundException
     * as its cause, so callers do not have to declare a checked exception.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }


    /**
     * Each integer is paired with a has-flag because every int value, zero included, is a legal
     * setting; the string fields use null to mean absent instead.
     */
    private int count;
    private boolean hasCount;
    private int size;
    private boolean hasSize;
    private int offset;
    private boolean hasOffset;
    private int limit;
    private boolean hasLimit;
    private String title;
    private String subtitle;
    private String author;
    private String publisher;
    private String note;
    /**
     * Left null until readScannerWith first needs it and then reused for the rest of the run.
     */
    static Class cachedClass;


    /**
     * Works on a char copy of the input, XORs each character with one of five fixed constants and
     * returns a new string of the same length; because XOR undoes itself, applying it twice
     * returns the original text.
     */
    private static String decodeString(String arg) {
        final char[] chars = arg.toCharArray();
        final int size = chars.length;

        for (int index = 0; index < size; index++) {
            // The constant is chosen by position modulo 5, so the five keys repeat; for example
            // index 7 gives 7 % 5 = 2 and that char is XORed with 63.
            switch (index % 5) {
                case 0:
                    chars[index] ^= 58;
                    break;

                case 1:
                    chars[index] ^= 87;
                    break;

                case 2:
                    chars[index] ^= 63;
                    break;

                case 3:
                    chars[index] ^= 57;
                    break;

                default:
                    chars[index] ^= 32;
                    break;
            }//end switch
        }//end for

        return new String(chars);
    }//end decodeString

}
