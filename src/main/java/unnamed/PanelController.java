package unnamed;

import java.util.Hashtable;

/**
 * The controller bound to a panel; RefreshController looks it up per panel or creates one.
 */
public class PanelController
{
    /**
     * Shared by all controllers: each panel maps to the controller that bound it last, so binding
     * the panel again replaces its entry.
     */
    private static final Hashtable bound = new Hashtable();
    private Panel panel;

    public PanelController()
    {
    }

    static PanelController forPanel(Panel panel)
    {
        return (PanelController) bound.get(panel);
    }

    static int modeFor(Panel panel)
    {
        return 0;
    }

    boolean isBoundTo(Panel panel)
    {
        return this.panel == panel;
    }

    void bind(Panel panel)
    {
        this.panel = panel;
        bound.put(panel, this);
    }

    void apply()
    {
    }
}
