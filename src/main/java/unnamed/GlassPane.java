package unnamed;

/**
 * Removes a painter from a form's glass pane.
 */
final class GlassPane
{
    static void removePainter(Display form, Painter painter)
    {
        if (painter != null && form.getGlassPane() == painter)
        {
            form.setGlassPane(null);
        }
    }
}
