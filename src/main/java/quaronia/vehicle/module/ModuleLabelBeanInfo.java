/*
 * JavaBeans BeanInfo that exposes exactly one property, found by a decoded property name on a
 * class loaded by a decoded class name. The Introspector looks up a BeanInfo by naming it as the
 * bean class name plus a BeanInfo suffix.
 */
package quaronia.vehicle.module;

import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class ModuleLabelBeanInfo extends SimpleBeanInfo
{
  public ModuleLabelBeanInfo() {}
  
  /**
   * Caches the loaded class after the first successful load. It is not synchronized, so two first
   * calls at once may both load it; Class.forName returns the same Class either way.
   */
  static Class beanClass;
  
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    try
    {
      // PropertyDescriptor throws IntrospectionException when the class lacks matching accessors
      // for the property.
      java.beans.PropertyDescriptor descriptor = 
        new PropertyDescriptor(decodeString(""), beanClass == null ? 
        (beanClass = loadClass(decodeString(""))) : beanClass);
      return new PropertyDescriptor[] { descriptor };
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // Reached only after an Exception has been printed. A null return tells the Introspector to
    // fall back to automatic reflection for the properties.
    return null;
  }
  
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex) {
      // Turns the checked ClassNotFoundException into an Error that keeps the cause. Because it is
      // an Error, the catch in getPropertyDescriptors does not stop it, and it reaches the caller.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
    }
  }
  
  // Reverses the rotating XOR applied to string constants
  private static String decodeString(String str)
  {
    // Five keys cycled by index modulo 5, each XORed into the char at that position.
    char[] chars;
    int j = (chars = str.toCharArray()).length;
    if (j <= 1) {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x75));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x62));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x5C));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x25));
          break;
        default:
          chars[k] = ((char)(c ^ 0x3D));
        }
        
      }
    } else {
      for (int k = 0; k < j; k++) {
        char c = chars[k];
        switch (k % 5) {
        case 0:
          chars[k] = ((char)(c ^ 0x75));
          break;
        case 1:
          chars[k] = ((char)(c ^ 0x62));
          break;
        case 2:
          chars[k] = ((char)(c ^ 0x5C));
          break;
        case 3:
          chars[k] = ((char)(c ^ 0x25));
          break;
        default:
          chars[k] = ((char)(c ^ 0x3D));
        }
        
      }
    }
    return new String(chars);
  }
}
