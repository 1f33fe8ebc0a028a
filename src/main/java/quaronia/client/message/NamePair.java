/*
 * A mutable pair of two strings, stored as given with no checks.
 */
package quaronia.client.message;

public class NamePair {
    
    public String key;
	  
	public String value;
	
	public NamePair(String key_,String value_){
		key = key_;value = value_;
	}
	
}
