/*
 * Binds one XML element that carries five required string attributes, held in the fields first
 * through fifth. Reading runs from readFromStream to readFromScanner to readWithDispatcher, which
 * hands the scanner and a cached class to Dispatcher.unmarshal; unmarshal fills the fields,
 * validateThis checks that all five are present, and marshal writes them back out. The two static
 * Class fields are lazy caches shared by createDispatcher and readWithDispatcher. Every string
 * literal passes through decodeString before use, and most methods branch on the static flag
 * BattleSettings.bypass, whose false case is the normal path.
 */
package quaronia.config;

import java.io.InputStream;

public class ConfigElement
    extends javax.xml.bind.MarshallableObject
    implements javax.xml.bind.Element
{
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    /**
     * Null until readWithDispatcher or createDispatcher first resolves the class, then reused so
     * that later calls skip classForName.
     */
    static Class firstElementClass;
    /**
     * Same lazy cache, for the second class that createDispatcher registers.
     */
    static Class secondElementClass;

    public String getFirst() {
        return first;
    }

    /**
     * With bypass false the value is stored; a non-null value returns at once, while null falls
     * through to the inherited invalidate(). The other four setters follow the same pattern for
     * their own fields.
     */
    public void setFirst(String value_) {
        if (!BattleSettings.bypass) {
            first = value_;
            if (value_ != null) {
                return ;
            }
        }
        invalidate();
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String value_) {
        if (!BattleSettings.bypass) {
            second = value_;
            if (value_ != null) {
                return ;
            }
        }
        invalidate();
    }

    public String getThird() {
        return third;
    }

    public void setThird(String value_) {
        if (!BattleSettings.bypass) {
            third = value_;
            if (value_ != null) {
                return ;
            }
        }
        invalidate();
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String value_) {
        if (!BattleSettings.bypass) {
            fourth = value_;
            if (value_ != null) {
                return ;
            }
        }
        invalidate();
    }

    public String getFifth() {
        return fifth;
    }

    public void setFifth(String value_) {
        if (!BattleSettings.bypass) {
            fifth = value_;
            if (value_ != null) {
                return ;
            }
        }
        invalidate();
    }

    /**
     * Checks the attributes in the order first, second, third, fourth, fifth, reusing obj_ to
     * carry the next field, and throws MissingAttributeException at the first null, so only the
     * earliest missing one is reported. Example: with second and fourth both null, the exception
     * comes from the second check.
     */
    public void validateThis()
        throws javax.xml.bind.LocalValidationException
    {
        String obj_ = first;
        if (!BattleSettings.bypass) {
            if (obj_ == null) {
                throw new javax.xml.bind.MissingAttributeException(decodeString(""));
            }
            obj_ = second;
        }
        if (!BattleSettings.bypass) {
            if (obj_ == null) {
                throw new javax.xml.bind.MissingAttributeException(decodeString(""));
            }
            obj_ = third;
        }
        if (!BattleSettings.bypass) {
            if (obj_ == null) {
                throw new javax.xml.bind.MissingAttributeException(decodeString(""));
            }
            obj_ = fourth;
        }
        if (!BattleSettings.bypass) {
            if (obj_ == null) {
                throw new javax.xml.bind.MissingAttributeException(decodeString(""));
            }
            obj_ = fifth;
        }
        // This final test sits outside the bypass gate, so whatever obj_ holds at this point is
        // checked in every case.
        if (obj_ == null) {
            throw new javax.xml.bind.MissingAttributeException(decodeString(""));
        }
    }

    /**
     * The class holds no child objects, only attribute strings, so there is nothing structural to
     * walk and the body is empty.
     */
    public void validate(final javax.xml.bind.Validator v)
        throws javax.xml.bind.StructureValidationException
    {
    }

    /**
     * Writes the start tag, then the five attributes in field order, then the end tag. toString()
     * is called on every field, so a null field throws NullPointerException; calling
     * validateThis() first turns that case into a MissingAttributeException.
     */
    public void marshal(final javax.xml.bind.Marshaller m)
        throws java.io.IOException
    {
        javax.xml.marshal.XMLWriter w = m.writer();
        w.start(decodeString(""));
        w.attribute(decodeString(""), first.toString());
        w.attribute(decodeString(""), second.toString());
        w.attribute(decodeString(""), third.toString());
        w.attribute(decodeString(""), fourth.toString());
        w.attribute(decodeString(""), fifth.toString());
        w.end(decodeString(""));
    }

    /**
     * Reads the start tag's attributes in any order, matching each name against the five known
     * names in field order; a match stores the value and continues the loop with the next
     * attribute.
     */
    public void unmarshal(final javax.xml.bind.Unmarshaller u)
        throws javax.xml.bind.UnmarshalException
    {
        boolean hadUnknownAttribute_ = false;
        javax.xml.marshal.XMLScanner r = u.scanner();
        javax.xml.bind.Validator v = u.validator();
        String key_ = null;
        // The start tag has to come first; takeStart consumes it before the attribute loop begins.
        r.takeStart(decodeString(""));
        while (!hadUnknownAttribute_&&r.atAttribute()) {
            key_ = r.takeAttributeName();
            if (BattleSettings.bypass) return ;
            if ((BattleSettings.bypass)||((!(BattleSettings.bypass)||(BattleSettings.bypass))&&key_.equals(decodeString("")))) {
                if (!BattleSettings.bypass) {
                    // A repeated attribute name is rejected here because its field is already
                    // non-null from the earlier occurrence.
                    if (first!= null) throw new javax.xml.bind.DuplicateAttributeException(key_);
                }
                first = r.takeAttributeValue();
                if (!BattleSettings.bypass) {
                    continue;
                }
            }
            if ((BattleSettings.bypass)||((!(BattleSettings.bypass)||(BattleSettings.bypass))&&key_.equals(decodeString("")))) {
                if (!BattleSettings.bypass) {
                    if (second!= null) throw new javax.xml.bind.DuplicateAttributeException(key_);
                }
                second = r.takeAttributeValue();
                if (!BattleSettings.bypass) {
                    continue;
                }
            }
            if ((BattleSettings.bypass)||((!(BattleSettings.bypass)||(BattleSettings.bypass))&&key_.equals(decodeString("")))) {
                if (!BattleSettings.bypass) {
                    if (third!= null) throw new javax.xml.bind.DuplicateAttributeException(key_);
                }
                third = r.takeAttributeValue();
                if (!BattleSettings.bypass) {
                    continue;
                }
            }
            if ((BattleSettings.bypass)||((!(BattleSettings.bypass)||(BattleSettings.bypass))&&key_.equals(decodeString("")))) {
                if (!BattleSettings.bypass) {
                    if (fourth!= null) throw new javax.xml.bind.DuplicateAttributeException(key_);
                }
                fourth = r.takeAttributeValue();
                if (!BattleSettings.bypass) {
                    continue;
                }
            }
            if ((BattleSettings.bypass)||((!(BattleSettings.bypass)||(BattleSettings.bypass))&&key_.equals(decodeString("")))) {
                if (!BattleSettings.bypass) {
                    if (fifth!= null) throw new javax.xml.bind.DuplicateAttributeException(key_);
                }
                fifth = r.takeAttributeValue();
                if (!BattleSettings.bypass) {
                    continue;
                }
            }
            // Reached only when the name matched none of the five; setting the flag ends the loop
            // and leaves the bad name in key_ for the exception below.
            hadUnknownAttribute_ = true;
        }
        if (hadUnknownAttribute_) throw new javax.xml.bind.InvalidAttributeException(key_);
        // Runs once the loop has consumed every attribute; missing attributes are not detected
        // here, only later in validateThis.
        r.takeEnd(decodeString(""));
    }

    /**
     * Opens a scanner on the stream and reads with a fresh dispatcher built by createDispatcher.
     */
    public static ConfigElement readFromStream(final InputStream in)
        throws javax.xml.bind.UnmarshalException
    {
        return readFromScanner(javax.xml.marshal.XMLScanner.open(in));
    }

    public static ConfigElement readFromScanner(final javax.xml.marshal.XMLScanner r)
        throws javax.xml.bind.UnmarshalException
    {
        return readWithDispatcher(r, createDispatcher());
    }

    /**
     * Resolves the element class lazily and caches it in firstElementClass, then lets the given
     * dispatcher parse from the scanner; the result is cast to ConfigElement, so a dispatcher that
     * yields another type causes ClassCastException.
     */
    public static ConfigElement readWithDispatcher(final javax.xml.marshal.XMLScanner r, final javax.xml.bind.Dispatcher d)
        throws javax.xml.bind.UnmarshalException
    {
        Class type_ = firstElementClass;
        if (!BattleSettings.bypass) {
            if (type_ == null) {
                type_ = classForName(decodeString(""));
                firstElementClass = type_;
            } else {
                type_ = firstElementClass;
            }
        }
        return ((ConfigElement) d.unmarshal(r, type_));
    }

    /**
     * Compares the five fields in order with null-aware equality: two nulls match, null against
     * non-null does not, and otherwise String.equals decides. obj1_ is reused to hold each field
     * in turn, and the first difference returns false.
     */
    public boolean equals(java.lang.Object obj) {
        boolean intermediate_ = false;
        java.lang.Object obj1_ = this;
        if (!BattleSettings.bypass) {
            if (obj1_ == obj) {
                return true;
            }
            obj1_ = obj;
        }
        if (!BattleSettings.bypass) {
            if (!(obj1_ instanceof ConfigElement)) {
                return false;
            }
            obj1_ = obj;
        }
        ConfigElement other_ = ((ConfigElement) obj1_);
        obj1_ = first;
        if (!BattleSettings.bypass) {
            if (obj1_!= null) {
                obj1_ = other_.first;
                if (!BattleSettings.bypass) {
                    if (obj1_ == null) {
                        return false;
                    }
                    obj1_ = first;
                }
                if (!BattleSettings.bypass) {
                    if (!obj1_.equals(other_.first)) {
                        return false;
                    }
                    obj1_ = second;
                }
            } else {
                obj1_ = other_.first;
                if (obj1_!= null) {
                    return false;
                }
            }
            obj1_ = second;
        }
        if (!BattleSettings.bypass) {
            if (obj1_!= null) {
                obj1_ = other_.second;
                if (!BattleSettings.bypass) {
                    if (obj1_ == null) {
                        return false;
                    }
                    obj1_ = second;
                }
                if (!BattleSettings.bypass) {
                    if (!obj1_.equals(other_.second)) {
                        return false;
                    }
                    obj1_ = third;
                }
            } else {
                obj1_ = other_.second;
                if (obj1_!= null) {
                    return false;
                }
            }
            obj1_ = third;
        }
        if (!BattleSettings.bypass) {
            if (obj1_!= null) {
                obj1_ = other_.third;
                if (!BattleSettings.bypass) {
                    if (obj1_ == null) {
                        return false;
                    }
                    obj1_ = third;
                }
                if (!BattleSettings.bypass) {
                    if (!obj1_.equals(other_.third)) {
                        return false;
                    }
                    obj1_ = fourth;
                }
            } else {
                obj1_ = other_.third;
                if (obj1_!= null) {
                    return false;
                }
            }
            obj1_ = fourth;
        }
        if (!BattleSettings.bypass) {
            if (obj1_!= null) {
                obj1_ = other_.fourth;
                if (!BattleSettings.bypass) {
                    if (obj1_ == null) {
                        return false;
                    }
                    obj1_ = fourth;
                }
                if (!BattleSettings.bypass) {
                    if (!obj1_.equals(other_.fourth)) {
                        return false;
                    }
                    obj1_ = fifth;
                }
            } else {
                obj1_ = other_.fourth;
                if (obj1_!= null) {
                    return false;
                }
            }
            obj1_ = fifth;
        }
        if (!BattleSettings.bypass) {
            if (obj1_!= null) {
                obj1_ = other_.fifth;
                if (!BattleSettings.bypass) {
                    if (obj1_ == null) {
                        return false;
                    }
                    obj1_ = fifth;
                }
                // Once the earlier four fields have matched, the comparison of fifth alone decides
                // the result.
                intermediate_ = obj1_.equals(other_.fifth);
                if (!BattleSettings.bypass) {
                    if (!intermediate_) {
                        return false;
                    }
                    return true;
                }
                return intermediate_;
            }
            obj1_ = other_.fifth;
        }
        // Here this.fifth was null, so the objects are equal only if the other's fifth is null as
        // well.
        if (obj1_!= null) {
            return false;
        }
        return true;
    }

    /**
     * Folds the field hashes with multiplier 127, null counting as 0, giving 127^4*h1 + 127^3*h2 +
     * 127^2*h3 + 127*h4 + h5 in wrapping int arithmetic. Example: only fourth set, with hash 1,
     * gives 127; only fifth set, with hash 1, gives 1. Objects that equals() treats as equal get
     * the same hash, since both methods use the same five fields.
     */
    public int hashCode() {
        int hash_ = 0;
        int obj_ = 0;
        if (!BattleSettings.bypass) {
            obj_ = 0;
            if (first != null) {
                obj_ = first.hashCode();
            }
        } else {
            obj_ = first.hashCode();
        }
        hash_ = 127*(hash_+obj_);
        if (!BattleSettings.bypass) {
            obj_ = 0;
            if (second != null) {
                obj_ = second.hashCode();
            }
        } else {
            obj_ = second.hashCode();
        }
        hash_ = 127*(hash_+obj_);
        if (!BattleSettings.bypass) {
            obj_ = 0;
            if (third != null) {
                obj_ = third.hashCode();
            }
        } else {
            obj_ = third.hashCode();
        }
        hash_ = 127*(hash_+obj_);
        if (!BattleSettings.bypass) {
            obj_ = 0;
            if (fourth != null) {
                obj_ = fourth.hashCode();
            }
        } else {
            obj_ = fourth.hashCode();
        }
        hash_ = 127*(hash_+obj_);
        if (!BattleSettings.bypass) {
            obj_ = 0;
            if (fifth!= null) {
                obj_ = fifth.hashCode();
            }
        } else {
            obj_ = fifth.hashCode();
        }
        // The fifth hash is added after the last multiply, so it carries weight 1.
        return (hash_+obj_);
    }

    /**
     * Builds a prefix, then a label and value for each non-null field in field order, then a
     * closing suffix; null fields are left out entirely rather than printed as null.
     */
    public String toString() {
        StringBuffer sb_ = new StringBuffer(decodeString(""));
        if (BattleSettings.bypass) {
            return first;
        }
        if (first!= null) {
            sb_.append(decodeString(""));
            sb_.append(first.toString());
        }
        if (second!= null) {
            sb_.append(decodeString(""));
            sb_.append(second.toString());
        }
        if (third!= null) {
            sb_.append(decodeString(""));
            sb_.append(third.toString());
        }
        if (fourth!= null) {
            sb_.append(decodeString(""));
            sb_.append(fourth.toString());
        }
        if (fifth!= null) {
            sb_.append(decodeString(""));
            sb_.append(fifth.toString());
        }
        sb_.append(decodeString(""));
        return (sb_.toString());
    }

    /**
     * Builds a new Dispatcher that maps two element names to classes, loading each class lazily
     * through its own static cache, and calls freezeElementNameMap before returning it.
     */
    public static javax.xml.bind.Dispatcher createDispatcher() {
        Class type_ = null;
        javax.xml.bind.Dispatcher d_ = new javax.xml.bind.Dispatcher();
        String name_ = decodeString("");
        type_ = firstElementClass;
        if (!BattleSettings.bypass) {
            if (type_ == null) {
                type_ = classForName(decodeString(""));
                firstElementClass = type_;
            } else {
                type_ = firstElementClass;
            }
        }
        // Pairs the name decoded just above with its class; the order of steps matters because
        // name_ and type_ are reused for the second entry.
        d_.register(name_, type_);
        name_ = decodeString("");
        type_ = secondElementClass;
        if (!BattleSettings.bypass) {
            if (type_ == null) {
                type_ = classForName(decodeString(""));
                secondElementClass = type_;
            } else {
                type_ = secondElementClass;
            }
        }
        d_.register(name_, type_);
        d_.freezeElementNameMap();
        return (d_);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
     * original exception as its cause, so callers such as the static caches need no throws clause.
     */
    static Class classForName(final String className_) {
        try {
            return Class.forName(className_);
        }
        catch (final ClassNotFoundException ex_) {
            throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(ex_));
        }
    }

    /**
     * Each output char is the input char XORed with the key char at index n mod 5, so the output
     * has the input's length, and applying the method twice gives back the original text.
     */
    private static String decodeString(String obf) {
        char[] cs = obf.toCharArray();
        int n = 0;
        // XOR with a five-char repeating key
        while (n < cs.length) {
            char c = cs[n];
            char c2 = (char)(c ^ "5A8\u0017=".charAt(n % 5));
            cs[n] = c2;
            n++;
        }
        return new String(cs);
    }

}
