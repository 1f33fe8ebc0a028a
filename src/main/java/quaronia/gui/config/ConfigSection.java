/*
 * Binds one XML element to an object with three required string attributes, one required
 * ConfigEntry2 child and six repeatable child lists, each list limited to one element class.
 * Reading goes through parse, which hands an XMLScanner to a Dispatcher whose unmarshal call ends
 * in unmarshal here. Writing goes through marshal. Both handle the attributes first, then detail,
 * then the lists in one fixed order. Setters and the clear methods call invalidate when they leave
 * a part missing, and validateThis and validate check the required parts and then every child.
 * equals, hashCode and toString all cover the same ten properties.
 */
package quaronia.gui.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.Dispatcher;
import javax.xml.bind.DuplicateAttributeException;
import javax.xml.bind.Element;
import javax.xml.bind.InvalidAttributeException;
import javax.xml.bind.LocalValidationException;
import javax.xml.bind.MarshallableObject;
import javax.xml.bind.Marshaller;
import javax.xml.bind.MissingAttributeException;
import javax.xml.bind.MissingContentException;
import javax.xml.bind.PredicatedLists;
import javax.xml.bind.StructureValidationException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidatableObject;
import javax.xml.bind.Validator;
import javax.xml.marshal.XMLScanner;
import javax.xml.marshal.XMLWriter;

 /**
  * State sits in plain fields, and each list is wrapped by PredicatedLists with an inner predicate
  * class, so an element of the wrong class is refused when it is added.
  */
 public class ConfigSection extends MarshallableObject implements Element{ 
 
      
     private String name;
      
     public String getName() {
         return name;
     }
     
     
     /**
      * Null is accepted, but invalidate is then called, and validateThis throws
      * MissingAttributeException while the name stays null.
      */
     public void setName( String name ) {
        this.name = name;
        if(name == null) invalidate();
    }
            
      
     private String title;
      
     public String getTitle() {
         return title;
     }
     
     
     /**
      * Same rule as setName: a null title is stored, and it is reported by validateThis.
      */
     public void setTitle( String title ) {
        this.title = title;
        if(title == null) invalidate();
    }
            
      
     private String label;
      
     public String getLabel() {
         return label;
     }
     
     
     /**
      * Same rule as setName: a null label is stored, and it is reported by validateThis.
      */
     public void setLabel( String label ) {
        this.label = label;
        if(label == null) invalidate();
    }
            
      
     private ConfigEntry2 detail;
      
     public ConfigEntry2 getDetail() {
         return detail;
     }
     
     
     /**
      * A null detail is stored too, but validateThis reports it with MissingContentException
      * rather than a missing-attribute error, because detail is child content.
      */
     public void setDetail( ConfigEntry2 detail ) {
        this.detail = detail;
        if(detail == null) invalidate();
    }
     
     /**
      * Starts as an empty checked list owned by this object. Its predicate is a separate
      * ItemPredicate instance from itemPredicate, and both behave the same because the class keeps
      * no state.
      */
     private List items = PredicatedLists.createInvalidating(this,new ItemPredicate(),new ArrayList());
     private PredicatedLists.Predicate itemPredicate = new ItemPredicate();
     
     private class ItemPredicate implements PredicatedLists.Predicate {
         public void check(Object o) {
             
             // instanceof is false for null, so null is refused along with any object that is not
             // a WindowSettings.
             if(!(o instanceof WindowSettings)) throw new IllegalArgumentException();
         }
     }
     
     public List getItems() { return items; }
     
     /**
      * Leaves the field null rather than empty, so getItems returns null until resetItems installs
      * a new list.
      */
     public void clearItems() { items=null; invalidate(); }
     
     public void resetItems() {
        // Uses the shared itemPredicate, so the rebuilt list checks elements exactly as the
        // initial one did and starts empty.
        items = PredicatedLists.createInvalidating(this,itemPredicate,new ArrayList());
         }
     
      
     /**
      * The pages group follows the same pattern as items, with ConfigOptions as the only accepted
      * class.
      */
     private List pages = PredicatedLists.createInvalidating(this,new PagePredicate(),new ArrayList());
     private PredicatedLists.Predicate pagePredicate = new PagePredicate();
     
     private class PagePredicate implements PredicatedLists.Predicate {
         public void check(Object o) {
             
             if(!(o instanceof ConfigOptions)) throw new IllegalArgumentException();
         }
     }
     
     public List getPages() { return pages; }
     
     /**
      * After this call getPages returns null until resetPages runs.
      */
     public void clearPages() { pages=null; invalidate(); }
     
     public void resetPages() {
        pages = PredicatedLists.createInvalidating(this,pagePredicate,new ArrayList());
         }
     
      
     /**
      * The tags group accepts only ConfigElement objects.
      */
     private List tags = PredicatedLists.createInvalidating(this,new TagPredicate(),new ArrayList());
     private PredicatedLists.Predicate tagPredicate = new TagPredicate();
     
     private class TagPredicate implements PredicatedLists.Predicate {
         public void check(Object o) {
             
             if(!(o instanceof ConfigElement)) throw new IllegalArgumentException();
         }
     }
     
     public List getTags() { return tags; }
     
     public void clearTags() { tags=null; invalidate(); }
     
     public void resetTags() {
        tags = PredicatedLists.createInvalidating(this,tagPredicate,new ArrayList());
         }
     
      
     /**
      * The options group accepts only DisplayConfig objects.
      */
     private List options = PredicatedLists.createInvalidating(this,new OptionPredicate(),new ArrayList());
     private PredicatedLists.Predicate optionPredicate = new OptionPredicate();
     
     private class OptionPredicate implements PredicatedLists.Predicate {
         public void check(Object o) {
             
             if(!(o instanceof DisplayConfig)) throw new IllegalArgumentException();
         }
     }
     
     public List getOptions() { return options; }
     
     public void clearOptions() { options=null; invalidate(); }
     
     public void resetOptions() {
        options = PredicatedLists.createInvalidating(this,optionPredicate,new ArrayList());
         }
     
      
     /**
      * The rows group accepts only GuiSettings objects.
      */
     private List rows = PredicatedLists.createInvalidating(this,new RowPredicate(),new ArrayList());
     private PredicatedLists.Predicate rowPredicate = new RowPredicate();
     
     private class RowPredicate implements PredicatedLists.Predicate {
         public void check(Object o) {
             
             if(!(o instanceof GuiSettings)) throw new IllegalArgumentException();
         }
     }
     
     public List getRows() { return rows; }
     
     public void clearRows() { rows=null; invalidate(); }
     
     public void resetRows() {
        rows = PredicatedLists.createInvalidating(this,rowPredicate,new ArrayList());
         }
     
      
     /**
      * The entries group accepts only ConfigEntry objects, the same type whose createDispatcher
      * supplies the default dispatcher below.
      */
     private List entries = PredicatedLists.createInvalidating(this,new EntryPredicate(),new ArrayList());
     private PredicatedLists.Predicate entryPredicate = new EntryPredicate();
     
     private class EntryPredicate implements PredicatedLists.Predicate {
         public void check(Object o) {
             
             if(!(o instanceof ConfigEntry)) throw new IllegalArgumentException();
         }
     }
     
     public List getEntries() { return entries; }
     
     public void clearEntries() { entries=null; invalidate(); }
     
     public void resetEntries() {
        entries = PredicatedLists.createInvalidating(this,entryPredicate,new ArrayList());
         }
     
 
    /**
     * Checks only the three attributes and the single detail child. The six lists may be empty and
     * are not looked at here, since validate walks their elements.
     */
    public void validateThis() throws LocalValidationException {
    
        if(name == null) {
            throw new MissingAttributeException(decrypt(""));
        }
         
        if(title == null) {
            throw new MissingAttributeException(decrypt(""));
        }
         
        if(label == null) {
            throw new MissingAttributeException(decrypt(""));
        }
         
        if(detail == null) {
            throw new MissingContentException(decrypt(""));
        }
         
    }
    
 
    /**
     * Validates the children rather than this object: detail first, then every element of each
     * list in declaration order. Each cast to ValidatableObject depends on the list predicates
     * having admitted only the bound child types.
     */
    public void validate(Validator $validator) throws StructureValidationException {
         $validator.validate(detail);
        
         for(Iterator itr = items.iterator(); itr.hasNext(); )  $validator.validate((ValidatableObject)itr.next());
        
         for(Iterator itr = pages.iterator(); itr.hasNext(); )  $validator.validate((ValidatableObject)itr.next());
        
         for(Iterator itr = tags.iterator(); itr.hasNext(); )  $validator.validate((ValidatableObject)itr.next());
        
         for(Iterator itr = options.iterator(); itr.hasNext(); )  $validator.validate((ValidatableObject)itr.next());
        
         for(Iterator itr = rows.iterator(); itr.hasNext(); )  $validator.validate((ValidatableObject)itr.next());
        
         for(Iterator itr = entries.iterator(); itr.hasNext(); )  $validator.validate((ValidatableObject)itr.next());
        
    }
    
 
 
     
    /**
     * Writes the start tag, the three attributes, detail and then the six groups. The group order
     * must match the order unmarshal reads in, or a written element will not read back into the
     * same lists.
     */
    public void marshal(Marshaller $m) throws java.io.IOException {
        XMLWriter $w = $m.writer();
        $w.start(decrypt(""));
        
            // name, title and label are turned into text with toString, so each must be non-null
            // when marshal runs.
            $w.attribute(decrypt(""),name.toString());
            $w.attribute(decrypt(""),title.toString());
            $w.attribute(decrypt(""),label.toString());
        
         $m.marshal(detail);
        
         // The size check only skips an empty group. An empty group writes no child elements, and
         // unmarshal reads that back as an empty list.
         if(items.size()>0) {
            for(Iterator itr = items.iterator(); itr.hasNext(); ) $m.marshal((MarshallableObject)itr.next());
         }
        
         if(pages.size()>0) {
            for(Iterator itr = pages.iterator(); itr.hasNext(); ) $m.marshal((MarshallableObject)itr.next());
         }
        
         if(tags.size()>0) {
            for(Iterator itr = tags.iterator(); itr.hasNext(); ) $m.marshal((MarshallableObject)itr.next());
         }
        
         if(options.size()>0) {
            for(Iterator itr = options.iterator(); itr.hasNext(); ) $m.marshal((MarshallableObject)itr.next());
         }
        
         if(rows.size()>0) {
            for(Iterator itr = rows.iterator(); itr.hasNext(); ) $m.marshal((MarshallableObject)itr.next());
         }
        
         if(entries.size()>0) {
            for(Iterator itr = entries.iterator(); itr.hasNext(); ) $m.marshal((MarshallableObject)itr.next());
         }
        
        
        // Closes the tag opened at the start, after the last group.
        $w.end(decrypt(""));
        return;
    }
    
 
    /**
     * Reverses marshal: it takes the start tag, reads attributes, reads detail as the first child,
     * then fills each group in turn and finally takes the end tag.
     */
    public void unmarshal(Unmarshaller $u) throws UnmarshalException {
        XMLScanner $p = $u.scanner();
        Validator $v = $u.validator();
        $p.takeStart(decrypt(""));
        
        // Attributes may come in any order. A non-null field means that name was already read, so
        // a repeat throws DuplicateAttributeException, and any unknown name throws
        // InvalidAttributeException. A missing attribute is not reported here; it stays null until
        // validateThis.
        while($p.atAttribute()) {
            String $attName = $p.takeAttributeName();
         
        
            if ($attName.equals(decrypt(""))) {
                if(name != null)
                    throw new DuplicateAttributeException($attName);
                name = $p.takeAttributeValue();
            } else 
        
            if ($attName.equals(decrypt(""))) {
                if(title != null)
                    throw new DuplicateAttributeException($attName);
                title = $p.takeAttributeValue();
            } else 
        
            if ($attName.equals(decrypt(""))) {
                if(label != null)
                    throw new DuplicateAttributeException($attName);
                label = $p.takeAttributeValue();
            } else 
            
                throw new InvalidAttributeException($attName);
        }
        
        //-------- element properties ---------------------------------
        detail = (ConfigEntry2)$u.unmarshal();
        
        // Each group is collected in a list built with the plain create call, and
        // createInvalidating wraps it only once the loop ends. Every added child still passes the
        // predicate check.
        List $new$items = PredicatedLists.create(this,itemPredicate,new ArrayList());
        // Reading continues while the scanner sits on this group's start tag, and the first other
        // tag ends the group. For example, children item, item, page give two items here, then the
        // pages loop takes the one page.
        while(true) {
            if($p.atStart(decrypt(""))) {
                $new$items.add((WindowSettings)$u.unmarshal());
            } else {
                break;
            }
        }
        // The collected list replaces whatever the field held before, so unmarshal never merges
        // with earlier contents.
        items = PredicatedLists.createInvalidating(this,itemPredicate,$new$items);
        
        List $new$pages = PredicatedLists.create(this,pagePredicate,new ArrayList());
        while(true) {
            if($p.atStart(decrypt(""))) {
                $new$pages.add((ConfigOptions)$u.unmarshal());
            } else {
                break;
            }
        }
        pages = PredicatedLists.createInvalidating(this,pagePredicate,$new$pages);
        
        List $new$tags = PredicatedLists.create(this,tagPredicate,new ArrayList());
        while(true) {
            if($p.atStart(decrypt(""))) {
                $new$tags.add((ConfigElement)$u.unmarshal());
            } else {
                break;
            }
        }
        tags = PredicatedLists.createInvalidating(this,tagPredicate,$new$tags);
        
        List $new$options = PredicatedLists.create(this,optionPredicate,new ArrayList());
        while(true) {
            if($p.atStart(decrypt(""))) {
                $new$options.add((DisplayConfig)$u.unmarshal());
            } else {
                break;
            }
        }
        options = PredicatedLists.createInvalidating(this,optionPredicate,$new$options);
        
        List $new$rows = PredicatedLists.create(this,rowPredicate,new ArrayList());
        while(true) {
            if($p.atStart(decrypt(""))) {
                $new$rows.add((GuiSettings)$u.unmarshal());
            } else {
                break;
            }
        }
        rows = PredicatedLists.createInvalidating(this,rowPredicate,$new$rows);
        
        List $new$entries = PredicatedLists.create(this,entryPredicate,new ArrayList());
        while(true) {
            if($p.atStart(decrypt(""))) {
                $new$entries.add((ConfigEntry)$u.unmarshal());
            } else {
                break;
            }
        }
        entries = PredicatedLists.createInvalidating(this,entryPredicate,$new$entries);
        
        // Expects the closing tag after the entries group. Any child that none of the loops
        // consumed is still in front of it at this point.
        $p.takeEnd(decrypt(""));
    }
    
 
 
    /**
     * Opens a scanner on the stream and continues with the default dispatcher.
     */
    public static ConfigSection parse( InputStream in ) throws UnmarshalException {
        return parse(XMLScanner.open(in));
    }
    
    public static ConfigSection parse( XMLScanner in ) throws UnmarshalException {
        return parse(in,defaultDispatcher());
    }
    
    /**
     * The dispatcher chooses how the element is read, and the result is cast back to
     * ConfigSection.
     */
    public static ConfigSection parse( XMLScanner in , Dispatcher disp ) throws UnmarshalException {
        return (ConfigSection)disp.unmarshal(in,ConfigSection.class);
    }
     
    /**
     * Compares all ten properties pairwise, and two nulls count as equal. Lists compare with
     * List.equals, so the same elements in a different order make the objects unequal.
     */
    public boolean equals(Object rhs) {
        if(this == rhs) return true;
        if(!(rhs instanceof ConfigSection)) return false;
        
        ConfigSection $same = (ConfigSection)rhs;
        
        
        if (name == null) {
            if ($same.name != null) return false;
        } else {
            if(!name.equals($same.name)) return false;
        }
        
        if (title == null) {
            if ($same.title != null) return false;
        } else {
            if(!title.equals($same.title)) return false;
        }
        
        if (label == null) {
            if ($same.label != null) return false;
        } else {
            if(!label.equals($same.label)) return false;
        }
        

        if (detail == null) {
            if ($same.detail != null) return false;
        } else {
            if(!detail.equals($same.detail)) return false;
        }
        
        if (items == null) {
            if ($same.items!= null) return false;
        } else {
            if(!items.equals($same.items)) return false;
        }
        
        if (pages == null) {
            if ($same.pages!= null) return false;
        } else {
            if(!pages.equals($same.pages)) return false;
        }
        
        if (tags == null) {
            if ($same.tags!= null) return false;
        } else {
            if(!tags.equals($same.tags)) return false;
        }
        
        if (options == null) {
            if ($same.options!= null) return false;
        } else {
            if(!options.equals($same.options)) return false;
        }
        
        if (rows == null) {
            if ($same.rows!= null) return false;
        } else {
            if(!rows.equals($same.rows)) return false;
        }
        
        if (entries == null) {
            if ($same.entries!= null) return false;
        } else {
            if(!entries.equals($same.entries)) return false;
        }
        
         return true;
    }
    
     // hashCode implementation depends only on actual properties
    public int hashCode() {
        // Folds the ten properties in a fixed order, scaling by 127 before each one and using 0
        // for null. If name hashes to 1, title to 2 and the rest are null, h goes 1, then 129,
        // then is multiplied by 127 for each of the eight remaining slots, wrapping in int
        // arithmetic.
        int h=0; 
        h = 127*h + ((name==null)?0:name.hashCode());
         
        h = 127*h + ((title==null)?0:title.hashCode());
         
        h = 127*h + ((label==null)?0:label.hashCode());
         
        h = 127*h + ((detail==null)?0:detail.hashCode());
         
        h = 127*h + ((items==null)?0:items.hashCode());
         
        h = 127*h + ((pages==null)?0:pages.hashCode());
         
        h = 127*h + ((tags==null)?0:tags.hashCode());
         
        h = 127*h + ((options==null)?0:options.hashCode());
         
        h = 127*h + ((rows==null)?0:rows.hashCode());
         
        h = 127*h + ((entries==null)?0:entries.hashCode());
         
        return h;
    }
     
     // toString implementation depends only on actual properties
    public String toString() {
        // Each non-null property is appended after the string returned by its decrypt call and
        // null ones are skipped, so a cleared list leaves nothing in the text. The closing string
        // is appended last.
        StringBuffer sb = new StringBuffer(decrypt(""));
        
        
        if(name!=null) {
            sb.append(decrypt(""));
            sb.append(name.toString());
        }
        
        if(title!=null) {
            sb.append(decrypt(""));
            sb.append(title.toString());
        }
        
        if(label!=null) {
            sb.append(decrypt(""));
            sb.append(label.toString());
        }
        

        if(detail!=null) {
            sb.append(decrypt(""));
            sb.append(detail.toString());
        }
        
        if(items!=null) {
            sb.append(decrypt(""));
            sb.append(items.toString());
        }
        
        if(pages!=null) {
            sb.append(decrypt(""));
            sb.append(pages.toString());
        }
        
        if(tags!=null) {
            sb.append(decrypt(""));
            sb.append(tags.toString());
        }
        
        if(options!=null) {
            sb.append(decrypt(""));
            sb.append(options.toString());
        }
        
        if(rows!=null) {
            sb.append(decrypt(""));
            sb.append(rows.toString());
        }
        
        if(entries!=null) {
            sb.append(decrypt(""));
            sb.append(entries.toString());
        }
        
        
        sb.append(decrypt(""));
        return sb.toString();
    }
    
    static int guard;

    /**
     * Supplies the dispatcher that the shorter parse overloads use, by delegating to
     * ConfigEntry.createDispatcher. A caller can pass its own Dispatcher to the three-argument
     * parse instead.
     */
    public static Dispatcher defaultDispatcher() { return ConfigEntry.createDispatcher(); }
        
// Decodes an obfuscated string constant by XOR-ing each character with a five-character key.
private static String decrypt(String x) { char[]z = x.toCharArray();int i=0;while(i < z.length) {char y0=z[i];switch(i%5) {case 0: y0^=0x65;break;case 1: y0^=0x70;break;case 2: y0^=0x48;break;case 3: y0^=0x13;break;default: y0^=0x34;}z[i++] = y0;}return new String(z);}
}
