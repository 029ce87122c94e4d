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

	/**
	 * query holds the relative part. When queryAsPath is true, getFullUrl does not append it after
	 * '?'.
	 */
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
		int index1;
		if((index1 = this.url.indexOf("://")) != -1)
			protocol = this.url.substring(0, index1 + 1);
		int index2;
		if((index2 = this.url.indexOf('/', index1 + 3)) != -1)
			hostUrl = this.url.substring(0, index2);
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

	public final void setEncoding(String s){
		encoding = s;
	}

	static boolean isAbsolute(String url)
	{
		// Only the first 10 characters are searched for "://", so longer schemes count as
		// relative.
		if(url.substring(0, Math.min(10, url.length())).indexOf("://") != -1)
			return true;
		return false;
	}

	final String resolve(String query){
		if(query == null)
			return url;
		if(isAbsolute(query))
			return query;
		
		if(query.startsWith("//"))
			return new StringBuffer().append(protocol).append(query).toString();
		
		if(query.startsWith("/"))
			return new StringBuffer().append(hostUrl).append(query).toString();
		
		// Leading "./" and a bare "." are dropped, and each "../" or a bare ".." climbs one
		// directory of baseUrl below the host; any other name starting with '.' is kept.
		if(query.startsWith(".")){
			int k = 0;
			while(query.length() > 0 && query.charAt(0) == '.') 
				if(query.startsWith("./"))
					query = query.substring(2);
				else if(query.startsWith("../")){
					query = query.substring(3);
					k++;
				}
				else if(query.equals("..")){
					query = "";
					k++;
				}
				else if(query.equals("."))
					query = "";
				else
					break;
			
			Object obj = baseUrl.substring(hostUrl.length() + 1);
			while(k > 0 && ((String) (obj)).length() > 0) 
			{
				k--;
				int l;
				String s1;
				String s2 = (s1 = ((String) (obj)).substring(0, ((String) (obj)).length() - 1)).substring(0, (l = s1.lastIndexOf('/')) + 1);
				if(l == -1)
					obj = "";
				else
					obj = s2;
			}
			return new StringBuffer().append(hostUrl).append("/").append(((String) (obj))).append(query).toString();
		} 
		else{
			return new StringBuffer().append(baseUrl).append(query).toString();
		}
	}
	
	public final void setBaseUrl(String s)
	{
		baseUrl = s;
	}
}
