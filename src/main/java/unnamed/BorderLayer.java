/*
 * Combines up to four side borders and paints each one inside a strip cut from the item's bounds
 * by its padding. By the clip geometry, entries 0 to 3 are top, left, bottom and right. For tree
 * nodes, some vertical sides are left out depending on where the node sits in the tree.
 */
package unnamed;

final class BorderLayer extends Border {
	private Border[] children = new Border[4];

	/**
	 * Returns null when every entry is null, so an empty set yields no layer. Otherwise the given
	 * array itself is kept.
	 */
	static BorderLayer create(Border[] children, Item c) {
		boolean allNull = true;
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				allNull = false;
				break;
			}
		}

		if (allNull) {
			return null;
		} else {
			return new BorderLayer(children, c);
		}
	}

	/**
	 * Only non-null entries overwrite, so passing null for a side keeps the border already set
	 * there.
	 */
	final void setChildren(Border[] children) {
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				this.children[i] = children[i];
			}
		}

	}

	private BorderLayer(Border[] children, Item c) {
		this.children = children;
	}

	public final void paint(TranslatedGraphics g, Item c) {
		int x = c.getX();
		int y = c.getY();
		int w = c.getWidth();
		int h = c.getHeight();
		Style margins = c.getMargins();
		boolean left = true;
		boolean right = true;
		// A root node with children loses its right side. A child node always loses its left side,
		// and loses its right side unless it is the last child of its parent.
		if (c instanceof TreeNodeItem) {
			TreeNodeItem item = (TreeNodeItem) c;
			TreeNodeItem parent;
			if ((parent = item.parent) == null) {
				if (item.children != null) {
					right = false;
				}
			} else {
				left = false;
				if (parent.children.lastElement() != item) {
					right = false;
				}
			}
		}

		Localizer.getInstance().getTheme();
		if (children[0] != null) {
			// Each side narrows the clip, so the previous clip is saved first and put back before
			// the next side is painted.
			Rectangle savedClip = saveClip(g);
			g.clipRect(x, y, w, margins.getPadding(0));
			children[0].paint(g, c);
			restoreClip(g, savedClip);
		}

		if (children[2] != null) {
			Rectangle savedClip = saveClip(g);
			// Example: with y = 0, h = 40 and bottom padding 3, the strip covers rows 37 to 39.
			g.clipRect(x, y + h - margins.getPadding(2), w, margins.getPadding(2));
			children[2].paint(g, c);
			restoreClip(g, savedClip);
		}

		if (left && children[1] != null) {
			Rectangle savedClip = saveClip(g);
			// The left and right strips run only between the top and bottom paddings, so the
			// corners belong to the top and bottom strips.
			g.clipRect(x, y + margins.getPadding(0), margins.getPadding(1), h - margins.getPadding(0) - margins.getPadding(2));
			children[1].paint(g, c);
			restoreClip(g, savedClip);
		}

		if (right && children[3] != null) {
			Rectangle savedClip = saveClip(g);
			g.clipRect(x + w - margins.getPadding(3), y + margins.getPadding(0),
					margins.getPadding(3), h - margins.getPadding(0) - margins.getPadding(2));
			children[3].paint(g, c);
			restoreClip(g, savedClip);
		}

	}

	public final void paintLayout(TranslatedGraphics g, Item container) {
	}

	private static Rectangle saveClip(TranslatedGraphics g) {
		return new Rectangle(g.getClipX(), g.getClipY(), g
				.getClipWidth(), g.getClipHeight());
	}

	private static void restoreClip(TranslatedGraphics g,

	Rectangle savedClip) {
		g.setClip(savedClip.getX(), savedClip.getY(), savedClip

		.getSize().getWidth(), savedClip.getSize().getHeight());
	}
}
