/*
 * Splits a URL into its base directory, host part and scheme, and resolves relative links against
 * them. parse first resolves the given string against the current fields, then recomputes baseUrl,
 * hostUrl and protocol from the result. A query can be held separately, and getFullUrl appends it
 * unless it is marked as a path.
 */
package unnamed;

public final class ResourceUrl 
{
	private static int DEFAULT_MODE = 0;

	public static int MODE_STRICT = 1;

	public static int MODE_LENIENT = 2;

	private String url;

	private String baseUrl;

	private String hostUrl;

	private String protocol;

	private String query;

	private boolean queryPath;

	private String encoding;
		
	ResourceUrl(String url)
	{
		encoding = "ISO-8859-1";
		parse(url);
	}

	ResourceUrl(String url, int mode)
	{
		encoding = "ISO-8859-1";
		parse(url);
	}

	ResourceUrl(String baseurl, String url, boolean queryAsPath)
	{
		encoding = "ISO-8859-1";
		query = url;
		queryPath = queryAsPath;
		parse(baseurl);
	}

	public final String getUrl(){
		return url;
	}

	public final String getFullUrl(){
		if(queryPath || query == null || query.equals(""))
			return url;
		return new StringBuffer().append(url).append("?").append(query).toString();
	}

	public final void parse(String url){
		this.url = resolve(url);
		int index;
		if((index = this.url.lastIndexOf('/')) == -1){			
			baseUrl = "";
			hostUrl = "";
			protocol = "";
			return;
		}
		
		baseUrl = this.url.substring(0, index + 1);
		int schemeEnd;
		if((schemeEnd = this.url.indexOf("://")) != -1)
			protocol = this.url.substring(0, schemeEnd + 1);
		int hostEnd;
		if((hostEnd = this.url.indexOf('/', schemeEnd + 3)) != -1)
			hostUrl = this.url.substring(0, hostEnd);
		else{
			hostUrl = this.url;
			if(!protocol.startsWith("file"))
				baseUrl = new StringBuffer().append(this.url).append("/").toString();
		}
	}

	public final boolean isQueryPath(){
		return queryPath;
	}

	public final String getQuery(){
		return query;
	}

	public final String getEncoding(){
		return encoding;
	}

	public final void setEncoding(String encoding){
		this.encoding = encoding;
	}

	static boolean isAbsolute(String url)
	{
		// Only the first ten characters are searched for "://", so a scheme marker that appears
		// later does not count.
		if(url.substring(0, Math.min(10, url.length())).indexOf("://") != -1)
			return true;
		return false;
	}

	final String resolve(String link){
		if(link == null)
			return url;
		if(isAbsolute(link))
			return link;
		
		if(link.startsWith("//"))
			return new StringBuffer().append(protocol).append(link).toString();
		
		if(link.startsWith("/"))
			return new StringBuffer().append(hostUrl).append(link).toString();
		
		// Leading "./" and a bare "." are dropped, and each "../" or a bare ".." climbs one
		// directory of baseUrl below the host; any other name starting with '.' is kept.
		if(link.startsWith(".")){
			int k = 0;
			while(link.length() > 0 && link.charAt(0) == '.') 
				if(link.startsWith("./"))
					link = link.substring(2);
				else if(link.startsWith("../")){
					link = link.substring(3);
					k++;
				}
				else if(link.equals("..")){
					link = "";
					k++;
				}
				else if(link.equals("."))
					link = "";
				else
					break;
			
			String path = baseUrl.substring(hostUrl.length() + 1);
			while(k > 0 && path.length() > 0) 
			{
				k--;
				int l;
				String trimmed;
				String parent = (trimmed = path.substring(0, path.length() - 1)).substring(0, (l = trimmed.lastIndexOf('/')) + 1);
				// When no slash remains the path becomes empty, so any further ../ steps stop at
				// the host root.
				if(l == -1)
					path = "";
				else
					path = parent;
			}
			return new StringBuffer().append(hostUrl).append("/").append(path).append(link).toString();
		} 
		else{
			return new StringBuffer().append(baseUrl).append(link).toString();
		}
	}
	
	public final void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}
}
