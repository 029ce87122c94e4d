package unnamed;

import java.util.Vector;

/**
 * One line of a link that wraps over several lines: the first segment has no parent and lists the
 * later segments as children.
 */
public class TreeNodeItem extends Button
{
    /**
     * Null for the first segment, which holds the later ones as children.
     */
    TreeNodeItem parent;
    Vector children;
}
