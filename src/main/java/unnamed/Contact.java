package unnamed;

/**
 * A phone-book entry that may stand in a recipient list beside plain number strings; it carries
 * no number of its own.
 */
public class Contact
{
}
