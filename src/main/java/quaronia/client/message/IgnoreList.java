/*
 * Keeps a persisted set of ignored player names as a registry service. start loads the file before
 * the base service starts. ignore and unignore change the in-memory set and then rewrite the whole
 * file, while isIgnored checks memory only. Every name is trimmed and lower-cased on the way in,
 * so lookups ignore case and surrounding blanks.
 */
package quaronia.client.message;

import quaronia.data.DataPaths2;
import quaronia.misc.TextConstantsExtra;
import quaronia.util.FileUtil;
import quaronia.util.log.Logger;
import renlavia.service.AbstractService;
import renlavia.service.ServiceException;
import renlavia.store.GlobalRegistry;
import renlavia.store.StoreException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

public class IgnoreList extends AbstractService implements TextConstantsExtra
{ 
	/**
	 * The storage file's path is fixed once, at class load, by appending to the data directory.
	 */
	public static final String storagePath = new StringBuffer().append(DataPaths2.getDataDir()).append(xorText("")).toString();
	
	public static final String EMPTY = "";
	   	
	/**
	 * Holds normalized names only; being a set, repeated ignore calls store a name once.
	 */
	private Set ignored = new HashSet();
	
	public static boolean verbose;
	
	public static IgnoreList getInstance(){
		GlobalRegistry r  = GlobalRegistry.getInstance();
		try{
			return (IgnoreList)r.get(xorText(""));
		}catch(StoreException se){
			Logger.logMessage(xorText(""));
			return null;
		}
	}

	@Override
	public final String getKey() {
		return xorText("");
	}
	
	/**
	 * Loading first means the set is filled before the service counts as started.
	 */
	public void start() throws ServiceException {
		load();
		super.start();
	}

	/**
	 * A null name throws NullPointerException here, as it does in ignore and unignore.
	 */
	public boolean isIgnored(String name){
		name = name.trim().toLowerCase();
		return ignored.contains(name);
	}
	
	public void ignore(String name){
		name = name.trim().toLowerCase();
		ignored.add(name);
		save();
	}
	
	public void unignore(String name){
		name = name.trim().toLowerCase();
		ignored.remove(name);
		save();
	}
	
	/**
	 * Writes one name per line and overwrites the file; the line order follows HashSet iteration
	 * and is not stable. Failures are logged, not thrown.
	 */
	public void save(){
		boolean flag = verbose;
		try{	   
			File f = new File(storagePath);
			PrintWriter out = new PrintWriter(new FileOutputStream(f));
			for(Iterator i=ignored.iterator();i.hasNext();){
				String s = ((String)i.next());
				out.println(s);
				if(flag)
					return;
				if(flag)
					break;
			}
			out.close();
		}catch(Exception e){
			Logger.logWithCategory(xorText(""),xorText(""));
			Logger.logMessageWithThrowable(xorText(""),e);
		}


	}

	/**
	 * Splits the file on newlines and adds each line normalized, so entries written by save read
	 * back the same. A missing file leaves the set unchanged, and entries already in memory are
	 * kept, not replaced.
	 */
	public void load(){
       boolean flag = verbose;
       try{	   
		File f = new File(storagePath);
		if(flag || f.exists()){
			String s = FileUtil.readText(f);
			StringTokenizer tok = new StringTokenizer(s,"\n");
			while(tok.hasMoreTokens()){
				String ss = tok.nextToken();
				ignored.add(ss.trim().toLowerCase());
				if(flag || flag)
					break;
			}
		}
	}catch(Exception e){
		Logger.logWithCategory(xorText(""),xorText(""));
		Logger.logMessageWithThrowable(xorText(""),e);
	}
	
   }

	// decodes an obfuscated string constant
	private static String xorText(String s){
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++){
			int key;
			switch(i % 5){
			case 0: key = 98; break;
			case 1: key = 112; break;
			case 2: key = 73; break;
			case 3: key = 113; break;
			default: key = 121; break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars);
	}
}
