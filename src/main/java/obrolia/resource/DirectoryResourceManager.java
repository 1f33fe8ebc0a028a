/*
 * Loads resources from XML files under a root directory and caches each one by a path key relative
 * to that root. loadResource normalizes the path and checks resourceCache. When nothing is cached
 * it parses the file through XmlUtils and passes the document to ResourceLoader. It then stores
 * either the finished resource or, if that is not yet loaded, the parsed document for the next
 * call. While a load runs, the calling thread is registered in the inherited loading-thread set,
 * and each constructed instance becomes the one getCurrent returns.
 */
package obrolia.resource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;

import quaronia.tool.xml.XmlUtils;

public class DirectoryResourceManager extends ResourceManager
{

    public static DirectoryResourceManager getCurrent()
    {
        return instance;
    }

    public DirectoryResourceManager()
    {
        this(System.getProperties().getProperty(decodeString("")));
    }

    /**
     * A null path falls back to a built-in default, and the root is stored absolute with forward
     * slashes so that prefix checks against normalized paths can match.
     */
    public DirectoryResourceManager(String s)
    {
		boolean flag = ResourceFactory.verbose;
        if(flag)
            return;
		if(s == null)
		{
			s = decodeString("");
		}
        rootPath = normalizeSlashes((new File(s)).getAbsolutePath());
        resourceCache = new HashMap();
        instance = this;
    }

    public String getRootPath()
    {
        return rootPath;
    }

    /**
     * A cached Resource is returned as is. A cached Document skips parsing but still goes through
     * ResourceLoader, so a resource that was incomplete last time gets another chance to finish
     * loading.
     */
    public Resource loadResource(String s)
        throws Exception
    {
        boolean flag = ResourceFactory.verbose;
        s = normalizeSlashes(s);
        String cacheKey = toCacheKey(s);
        Document document = null;
        // The cache holds either a loaded resource or its parsed document
        if(flag || resourceCache.containsKey(cacheKey))
        {
			Object obj = resourceCache.get(cacheKey);
			if(!flag)
			{
				if(obj instanceof Resource)
					return(Resource)obj;
			}
			document = (Document)obj;
        }
        Resource resource;
        try
        {
            addLoadingThread(Thread.currentThread());
            if(!flag && document == null)
            {
                if(!s.startsWith(""))
                	s = (new StringBuilder("")).append(s).toString();
                File file = new File((new StringBuilder(String.valueOf(rootPath))).append(s).toString());
				// Paths ending with one particular suffix are parsed as plain XML, and all others
				// go through the encoded parser.
				if(!file.getPath().endsWith(decodeString("")))
                {
					document = XmlUtils.parseEncodedFile(file);
					if(flag)
					{
						document = XmlUtils.parseFile(file);
					}
				}
				else
				{
					document = XmlUtils.parseFile(file);
				}
            }
			resource = ResourceLoader.loadResource(document);
			resource.setName(s);
			if(!flag)
			{
				// Only a resource that reports itself loaded is cached as a Resource; otherwise
				// the document is kept so the next request does not reparse the file.
				if(resource.isLoaded())
				{
					resourceCache.put(cacheKey, resource);
					if(flag)
						resourceCache.put(cacheKey, document);
				} else
				{
					resourceCache.put(cacheKey, document);
				}
			}
			// Both the success path and the catch block remove the thread, so a failed load does
			// not leave it registered as loading.
			removeLoadingThread(Thread.currentThread());
        }
        catch(Exception exception)
        {
            removeLoadingThread(Thread.currentThread());
            throw exception;
        }
        if(ResourceBase.enabled)
        	ResourceFactory.verbose = !flag;
        return resource;
    }

    /**
     * The key is the path with the root stripped and surrounding whitespace trimmed, so an
     * absolute path and its root-relative form share one cache entry.
     */
    public String toCacheKey(String s)
    {
        boolean flag = ResourceFactory.verbose;
        String s1 = stripRoot(s);
        if((flag || !s1.startsWith("")) && !flag)
            s1 = (new StringBuilder("")).append(s1).toString();
        return s1;
    }

    /**
     * The prefix test is case-sensitive, unlike readFile and relativePath; with root /data/res,
     * the path /data/res/a.xml becomes /a.xml.
     */
    public String stripRoot(String s)
    {
        boolean flag = ResourceFactory.verbose;
        if(!flag)
        {
        	if(s.startsWith(rootPath))
        	{
        		s = s.substring(rootPath.length(), s.length());
        	}
        	s = s.trim();
        }
        return s;
    }

    public Resource readFile(File file)
        throws Exception
    {
		return readFile(file, true);
    }

    public Resource readFileRaw(File file)
        throws Exception
    {
		return readFile(file, false);
    }

    /**
     * encoded selects the encoded parser. The name given to the result is the path with the root
     * removed, matched ignoring case: root /data/res and file /Data/Res/x.xml give /x.xml. Nothing
     * read here is cached.
     */
    public Resource readFile(File file, boolean encoded)
        throws Exception
    {
        boolean flag2 = ResourceFactory.verbose;
        Document document = null;
        if(encoded)
        {
			document = XmlUtils.parseEncodedFile(file);
			if(flag2)
			{
				ResourceBase.enabled = !ResourceBase.enabled;
				document = XmlUtils.parseFile(file);
			}
		}
        else
        {
            document = XmlUtils.parseFile(file);
        }
        Resource resource = ResourceLoader.loadResource(document);

        String s = normalizeSlashes(file.getPath());
        if(!flag2)
        {
	        if(s.toLowerCase().startsWith(getRootPath().toLowerCase()))
	        {
	            s = s.substring(getRootPath().length(), s.length());
	        }
	        resource.setName(s);
	    }

        return resource;
    }


    /**
     * Returns the same string when it has no backslash; otherwise it builds a copy with each
     * backslash turned into a forward slash, so a\b\c.xml becomes a/b/c.xml.
     */
    public static String normalizeSlashes(String s)
    {
		boolean flag = ResourceFactory.verbose;
		if(!flag && s.indexOf('\\') >= 0)
		{
			StringBuffer stringbuffer = new StringBuffer();
			int i;
			for(i = 0; i < s.length(); i++)
			{
				char c = s.charAt(i);
				if(c == '\\')
				{
					c = '/';
				}
				if(!flag)
                    stringbuffer.append(c);
				if(flag)
				{
                    break;
				}
			}

			s = stringbuffer.toString();
		}
		return s;
	}

    /**
     * The name is appended to the root with no separator added, so it needs a leading slash to
     * resolve inside the root directory.
     */
    public ImageIcon loadIcon(String s)
        throws Exception
    {
        return new ImageIcon((new StringBuilder(String.valueOf(rootPath))).append(s).toString());
    }

    /**
     * Throws when the path does not start with the root, ignoring case; with root /data/res, the
     * input /DATA/res/img/a.png yields /img/a.png.
     */
    public String relativePath(String s)
        throws Exception
    {
        boolean flag = ResourceFactory.verbose;
        s = normalizeSlashes(s);
        String s1 = s.toLowerCase();
        String s2 = rootPath.toLowerCase();
        if(!flag)
        {
            if(!s1.startsWith(s2))
            {
                throw new Exception((new StringBuilder(String.valueOf(decodeString(""))))
                        .append(s).append(decodeString("")).append(rootPath)
                        .append("").toString());
            }
            // The check ignores case, the result keeps the original case
            s1 = s;
            s2 = rootPath;
        }
        return s1.substring(s2.length(), s.length());
    }

    public static final String prefix = "";
    /**
     * Created during class initialization from the default root, so getCurrent returns a manager
     * before any explicit construction.
     */
    private static DirectoryResourceManager instance = new DirectoryResourceManager();
    private String rootPath;
    /**
     * Maps cache keys to either a Resource or a Document, and loadResource tells them apart with
     * instanceof.
     */
    private Map resourceCache;

    // Reverses the XOR obfuscation of string constants
    private static String decodeString(String s)
    {
	char ac[] = s.toCharArray();
	int i = ac.length;
	int k = 0;
	boolean flag = i != 1;
	do
	{
		if(flag)
		{
			if(k >= i)
			{
				return new String(ac);
			}
			flag = false;
			continue;
		}
		char ac1[] = ac;
		do
		{
			char c1 = ac1[k];
			int i1;
			switch(k % 5)
			{
			case 0: // '\0'
				i1 = 81;
				break;
			case 1: // '\001'
				i1 = 62;
				break;
			case 2: // '\002'
				i1 = 46;
				break;
			case 3: // '\003'
				i1 = 74;
				break;
			default:
				i1 = 106;
				break;
			}
			ac1[k] = (char)(c1 ^ i1);
			k++;
		} while(i == 0);
		flag = true;
	} while(true);
	}

}
