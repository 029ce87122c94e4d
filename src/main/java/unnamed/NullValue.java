/*
 * A value that prints as "null" and is equal only to null or itself.
 */
package unnamed;

final class NullValue
{
	public final boolean equals(Object obj)
	{
		if(obj != null && obj != this)
			return false;
		else
			return true;
	}

	public final String toString()
	{
		return "null";
	}

	NullValue()
	{
	}

}
