/*
 * Checked IOException subtype for sharing failures; the Throwable constructor keeps only the
 * cause's message.
 */
package unnamed;

import java.io.IOException;

public final class ShareException extends IOException
{
	public ShareException(){}
	public ShareException(String msg)
	{
		super(msg);
	}
	public ShareException(Throwable e)
	{
		super(e.getMessage());
	}
}
