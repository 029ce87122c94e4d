package unnamed;

/**
 * Marks the owner a StatusForm is created for; the form does not keep it.
 */
public interface AppController
{
}
