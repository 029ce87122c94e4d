package unnamed;

/**
 * Created when a Twitter page is built; it holds no state.
 */
public class Initializer
{
    /**
     * Nothing to set up, since the class keeps no fields.
     */
    public Initializer()
    {
    }
}
