package unnamed;

/**
 * The list of sent messages whose rows are TaggedFlag entries.
 */
public class MessageHistory
{
}
