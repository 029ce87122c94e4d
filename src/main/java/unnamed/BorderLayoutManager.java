/*
 * Arranges up to five items in Center, North, South, East and West slots. The five slot fields are
 * the only state. addLayoutComponent and removeLayoutComponent maintain them, and layoutContainer
 * reads them. North and South take full-width rows at the top and bottom. East and West then take
 * the remaining height at the sides, and Center fills what is left. preferredLayoutSize combines
 * the same slots' preferred sizes into one size.
 */
package unnamed;

public final class BorderLayoutManager extends BaseLayoutManager {

	// --------------------------------------------------- //
	// --------------- cached data ----------------------- //

	private Item northComponent, southComponent,
												centerComponent, westComponent,
												eastComponent;

	// --------------------------------------------------- //
	// --------------------------------------------------- //
	// --------------------------------------------------- //

	/**
	 * @exception IllegalArgumentException if the constraint is null or unknown
	 */
	public final void addLayoutComponent ( Object constraint,
																												Item comp,
															LayoutContainer cntnr ) {

		// Constraints are matched with equals against the five slot names, so case matters:
		// "center" is rejected as unknown, just as null is here, before any slot changes.
		if ( constraint == null )
			throw new IllegalArgumentException (
							"Cannot add component to BorderLayout Container without constraint parameter" );

		Item old;

		if ( "Center".equals ( constraint ) ) {
			old = centerComponent;
			centerComponent = comp;

		} else if ( "North".equals ( constraint ) ) {
			old = northComponent;
			northComponent = comp;

		} else if ( "South".equals ( constraint ) ) {
			old = southComponent;
			southComponent = comp;

		} else if ( "East".equals ( constraint ) ) {
			old = eastComponent;
			eastComponent = comp;

		} else if ( "West".equals ( constraint ) ) {
			old = westComponent;
			westComponent = comp;

		} else {
			throw new IllegalArgumentException ( "cannot add to layout: unknown constraint: " +
												constraint);
		}

		// The slot is already overwritten at this point. The displaced item is removed from the
		// container only when it differs from the new one, so re-adding an item to its own slot
		// leaves the container alone.
		if ( old != null && old != comp ) {
			cntnr.remove ( old );
		}
	}

	// --------------------------------------------------- //

	public final void removeLayoutComponent ( Item o ) {
		// Compares by identity in the order Center, North, South, East, West. Only the first
		// matching slot is cleared, and an item held in no slot changes nothing.
		if ( o == centerComponent )
			centerComponent = null;
		else if ( o == northComponent )
			northComponent = null;
		else if ( o == southComponent )
			southComponent = null;
		else if ( o == eastComponent )
			eastComponent = null;
		else if ( o == westComponent )
			westComponent = null;
	}

	// --------------------------------------------------- //

	public final Object getConstraint ( Item o ) {
		// Anything not in the first four slots reports "West", even an item the layout does not
		// hold. Null matches the first empty slot, for example "Center" when there is no center
		// item.
		if ( o == centerComponent ) {
			return "Center";
		} else if ( o == northComponent ) {
			return "North";
		} else if ( o == southComponent ) {
			return "South";
		} else if ( o == eastComponent ) {
			return "East";
		} else {
			// the default
			return "West";
		}
	}

	// --------------------------------------------------- //

	public final void layoutContainer ( LayoutContainer cntnr ) {

		Style margins = cntnr.getMargins ();

		// currPosY and currPosX are the top and start edges of the free area and grow as items are
		// placed. boundsH and boundsW are its bottom and end edges; they are coordinates, not
		// sizes, and they shrink. Padding and margin indices 0 and 2 serve the vertical sides
		// here, and 1 and 3 the horizontal sides.
		int currPosY = margins.getPadding ( false, 0 );
		int boundsH = cntnr.getInnerHeight() -cntnr.getScrollBarHeight() -
														margins.getPadding ( false, 2 );

		int currPosX = margins.getPadding ( cntnr.isRightToLeft(), 1 );
		int boundsW = cntnr.getInnerWidth() -cntnr.getScrollBarWidth() -
														margins.getPadding ( cntnr.isRightToLeft(), 3 );

		int width = cntnr.getWidth ();
		int height = cntnr.getHeight ();

		boolean isFlipped = cntnr.isRightToLeft();
		if ( isFlipped ) {
			currPosX += cntnr.getScrollBarWidth();
		}

		// set "north" item
		if ( northComponent != null ) {
			Item comp = northComponent;
			// North spans from currPosX to boundsW, less its side margins, and its height is
			// capped at the container height. currPosY then moves below it and both its vertical
			// margins.
			fitAndPlaceColumn ( cntnr, comp, boundsW, currPosX, height );

			comp.setY ( currPosY + comp.getMargins().getMargin ( false, 0 ) );
			currPosY += comp.getHeight() +
														comp.getMargins().getMargin ( false, 0 ) +
														comp.getMargins().getMargin ( false, 2 );
		}

		// set "south" item
		if ( southComponent != null ) {
			Item comp = southComponent;
			fitAndPlaceColumn ( cntnr, comp, boundsW, currPosX, height );

			// Example: boundsH 300, height 40, top margin 2 and bottom margin 3 give y 257, and
			// boundsH becomes 255 for the items placed after.
			comp.setY ( boundsH -comp.getHeight () -
												 comp.getMargins().getMargin ( false, 2 ) );
			boundsH -= comp.getHeight() +
										comp.getMargins().getMargin ( false, 0 ) +
										comp.getMargins().getMargin ( false, 2 );

		}

		// "east" item is placed at the right, "west" at the left (swapped when flipped)
		Item first = eastComponent;
		Item last  = westComponent;
		if ( isFlipped ) {
			first = westComponent;
			last  = eastComponent;
		}

		if ( first != null ) {
			// Side items span from currPosY to boundsH, so North and South must be placed first.
			// Example: boundsW 195, width 40 and zero margins give x 155, and boundsW becomes 155.
			fitAndPlaceRow ( first, width, boundsH, currPosY );

			first.setX ( boundsW - first.getWidth() -
											first.getMargins().getMargin ( cntnr.isRightToLeft(), 3 ) );
			boundsW -= first.getWidth() +
								first.getMargins().getMargin ( false, 1 ) +
								first.getMargins().getMargin ( false, 3 );
		}

		if ( last != null ) {
			// Example: currPosX 5, width 30 and zero margins give x 5, and currPosX becomes 35.
			fitAndPlaceRow ( last, width, boundsH, currPosY );

			last.setX ( currPosX +
										last.getMargins().getMargin ( cntnr.isRightToLeft(), 1 ) );
			currPosX += last.getWidth() +
								last.getMargins().getMargin ( false, 1 ) +
								last.getMargins().getMargin ( false, 3 );
		}

		// set "centerComponent" item
		if ( centerComponent != null ) {
			int scWidth;
			Item comp = centerComponent;

			// Center takes the remaining area with no preferred-size cap. With the examples above,
			// 155 minus 35 gives width 120. If the other items overfill the container, the width
			// or height here can be zero or negative and is set as it is.
			scWidth = boundsW - currPosX - comp.getMargins().getMargin ( false, 1 ) -
								 comp.getMargins().getMargin ( false, 3 );
			comp.setWidth ( scWidth );

			comp.setHeight ( boundsH -currPosY -
					comp.getMargins().getMargin ( false, 0 ) -
					comp.getMargins().getMargin ( false, 2 ) );

			comp.setX ( currPosX + comp.getMargins().getMargin ( cntnr.isRightToLeft(), 1 ) );
			comp.setY ( currPosY + comp.getMargins().getMargin ( false, 0 ) );
		}
	}

	// --------------------------------------------------- //

	private static void fitAndPlaceRow ( Item item, int needW, int bndsH,
																											int currH ) {

		// Width is the preferred width capped by needW. Height fills from currH to bndsH, less the
		// vertical margins. The caller sets x.
		item.setWidth ( Math.min ( needW, item.getPreferredWidth() ) );
		item.setHeight( bndsH -currH -item.getMargins().getMargin ( false, 0 ) -
				item.getMargins().getMargin ( false, 2 ) );
		item.setY ( currH + item.getMargins().getMargin ( false, 0 ) );
	}

	// --------------------------------------------------- //

	private static void fitAndPlaceColumn ( Item parent, Item item, int needW, int currX,
						int bndsH ) {

		// Width fills from currX to the edge needW, less the horizontal margins. Height is the
		// preferred height capped by bndsH. The caller sets y.
		item.setWidth ( needW -currX -item.getMargins().getMargin ( false, 1 ) -
											item.getMargins().getMargin ( false, 3 ) );
		item.setHeight ( Math.min ( bndsH, item.getPreferredHeight() ) );
		item.setX ( currX + item.getMargins().getMargin ( parent.isRightToLeft(), 1 ) );
	}

	// --------------------------------------------------- //

	public final Dimension preferredLayoutSize ( LayoutContainer cntnr ) {
		// East, West and Center sit side by side, so their widths add and the tallest of them sets
		// the height. North and South stack, so their heights add and they can only widen the
		// result. Example: East 40x100, West 30x80, Center 100x50 and North 150x20 with zero
		// margins give 170 by 120 before padding.
		Dimension dim = new Dimension ( 0,0 );

		// eastComponent
		if ( eastComponent != null ) {
			dim.setWidth ( eastComponent.getPreferredWidth() +
							eastComponent.getMargins().getMargin ( false, 1 ) +
							eastComponent.getMargins().getMargin ( false, 3 ) );
			dim.setHeight(
							Math.max (
									eastComponent.getPreferredHeight () +
									eastComponent.getMargins().getMargin ( false, 0 ) +
									eastComponent.getMargins().getMargin ( false, 2 ), dim.getHeight() ) );
		}
		// westComponent
		if ( westComponent != null ) {
			dim.setWidth ( dim.getWidth() +
											westComponent.getPreferredWidth() +
											westComponent.getMargins().getMargin ( false, 1 ) +
											westComponent.getMargins().getMargin ( false, 3 ) );
			dim.setHeight (
					Math.max (
									westComponent.getPreferredHeight () +
									westComponent.getMargins().getMargin ( false, 0 ) +
									westComponent.getMargins().getMargin ( false, 2 ),
									dim.getHeight() ) );
		}
		// centerComponent
		if ( centerComponent != null ) {
			dim.setWidth ( dim.getWidth() +
											centerComponent.getPreferredWidth() +
											centerComponent.getMargins().getMargin ( false, 1 ) +
											centerComponent.getMargins().getMargin ( false, 3 ) );
			dim.setHeight (
					Math.max ( centerComponent.getPreferredHeight () +
										 centerComponent.getMargins().getMargin ( false, 0 ) +
										 centerComponent.getMargins().getMargin ( false, 2 ),
										 dim.getHeight() ) );
		}
		// northComponent
		if ( northComponent != null ) {
			dim.setWidth (
					Math.max (northComponent.getPreferredWidth() +
											northComponent.getMargins().getMargin ( false, 1 ) +
											northComponent.getMargins().getMargin ( false, 3 ),
											dim.getWidth() ) );
			dim.setHeight ( dim.getHeight() + northComponent.getPreferredHeight () +
										northComponent.getMargins().getMargin ( false, 0 ) +
										northComponent.getMargins().getMargin ( false, 2 ) );
		}
		// southComponent
		if ( southComponent != null ) {
			dim.setWidth (
					Math.max ( southComponent.getPreferredWidth() +
											southComponent.getMargins().getMargin ( false, 1 ) +
											southComponent.getMargins().getMargin ( false, 3 ),
											dim.getWidth() ) );
			dim.setHeight (dim.getHeight() + southComponent.getPreferredHeight () +
										southComponent.getMargins().getMargin ( false, 0 ) +
										southComponent.getMargins().getMargin ( false, 2 ) );
		}
		// container margins
		dim.setWidth ( dim.getWidth() + cntnr.getMargins().getPadding ( false, 1 ) +
								cntnr.getMargins().getPadding ( false, 3 ) );
		dim.setHeight (dim.getHeight() + cntnr.getMargins().getPadding ( false, 0 ) +
									cntnr.getMargins().getPadding ( false, 2 ) );
		return dim;
	}
}
