package unnamed;

/**
 * Character helpers missing from CLDC.
 */
public final class CharUtil
{
    /** The digit character for digit in the radix, upper-case letters above 9; '\0' if out of range. */
    public static char forDigit(int digit, int radix)
    {
        // Example: forDigit(11, 16) gives 'B'; a radix outside 2-36 always gives '\0'.
        if (digit < 0 || digit >= radix || radix < 2 || radix > 36)
            return '\0';
        if (digit < 10)
            return (char) ('0' + digit);
        return (char) ('A' + digit - 10);
    }
}
