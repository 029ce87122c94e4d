/*
 * Lays out a container's items left to right in rows, wrapping to a new row when the next item
 * would reach the available width. layoutContainer places each item with its margins, mirroring x
 * in right-to-left containers. When a row closes, and again after the last item, it calls alignRow
 * to shift that row and reset its y. preferredLayoutSize estimates the size by summing item widths
 * and adding a row height whenever the running width reaches the container width.
 */
package unnamed;

public final class FlowLayoutManager extends BaseLayoutManager {
   /**
    * Selects the shift in alignRow: 3 adds all of a row's free space, 4 adds half of it, and any
    * other value, including the default 1, adds none.
    */
   private int alignment;

   {
      this.alignment = 1;
   }

   public FlowLayoutManager() {
   }

   public FlowLayoutManager(int alignment) {
      this.alignment = alignment;
   }

   public final void layoutContainer(LayoutContainer container) {
      int x = container.getMargins().getPadding(container.isRightToLeft(), 1);
      // Example: inner width 240, scroll bar 8 and paddings of 4 on each side give an
      // availableWidth of 224.
      int availableWidth = container.getInnerWidth() - container.getScrollBarWidth() - container.getMargins().getPadding(container.isRightToLeft(), 3) - x;
      boolean rightToLeft;
      if (rightToLeft = container.isRightToLeft()) {
         x += container.getScrollBarWidth();
      }

      int rowStartX = x;
      int y = container.getMargins().getPadding(false, 0);
      int rowHeight = 0;
      int rowStart = 0;
      int count = container.getComponentCount();

      for(int index = 0; index < count; ++index) {
         Item item;
         Style margins;
         // Each width is the preferred width capped at the available width less the item's own
         // left and right margins; the height is always the preferred height.
         int width = Math.min(availableWidth - ((margins = (item = container.getComponentAt(index)).getMargins()).getDirectionalMargin(false, 1) + margins.getDirectionalMargin(false, 3)), item.getPreferredWidth());
         item.setWidth(width);
         item.setHeight(item.getPreferredHeight());
         // x still equals the start padding before the first item is placed, so that item never
         // triggers a wrap, even when it is wider than availableWidth.
         if (x != container.getMargins().getPadding(container.isRightToLeft(), 1) && x + item.getPreferredWidth() >= availableWidth) {
            // the item does not fit any more: align the finished row and start a new one
            this.alignRow(container, container.getMargins().getPadding(container.isRightToLeft(), 1), y, availableWidth - x, rowStart, index);
            // The wrapped item opens the new row at rowStartX plus its left margin, and y moves
            // down by the finished row's height.
            int itemX = rowStartX + item.getMargins().getDirectionalMargin(false, 1);
            y += rowHeight;
            if (rightToLeft) {
               // Mirroring subtracts the item's offset from rowStartX and its width from the right
               // end, with a floor of its margin; e.g. rowStartX 0, width 224, offset 10 and item
               // 50 give x 164.
               item.setX(Math.max(availableWidth + rowStartX - (itemX - rowStartX) - item.getPreferredWidth(), margins.getDirectionalMargin(false, 1)));
            } else {
               item.setX(itemX);
            }

            item.setY(y + item.getMargins().getDirectionalMargin(false, 0));
            rowHeight = item.getPreferredHeight() + item.getMargins().getDirectionalMargin(false, 0) + item.getMargins().getDirectionalMargin(false, 2);
            x = itemX + (item.getPreferredWidth() + item.getMargins().getDirectionalMargin(false, 3));
            // rowStart marks the first index of the new row, so the next alignRow call covers from
            // here up to the item that wraps.
            rowStart = index;
         } else {
            int itemX = x + item.getMargins().getDirectionalMargin(false, 1);
            if (rightToLeft) {
               item.setX(Math.max(availableWidth + rowStartX - (itemX - rowStartX) - item.getPreferredWidth(), margins.getDirectionalMargin(false, 1)));
            } else {
               item.setX(itemX);
            }

            item.setY(y + item.getMargins().getDirectionalMargin(item.isRightToLeft(), 0));
            x = itemX + (item.getPreferredWidth() + item.getMargins().getDirectionalMargin(false, 3));
            // The row height is the tallest item seen so far in this row, counting its top and
            // bottom margins.
            rowHeight = Math.max(rowHeight, item.getPreferredHeight() + item.getMargins().getDirectionalMargin(false, 0) + item.getMargins().getDirectionalMargin(false, 2));
         }
      }

      // The last row is aligned after the loop, from rowStart up to count; with no items the range
      // is empty and nothing moves.
      this.alignRow(container, container.getMargins().getPadding(container.isRightToLeft(), 1), y, availableWidth - x, rowStart, count);
   }

   /**
    * Adds a shift to the x of every item in [from, to) and sets its y to the row top plus its top
    * margin. Example: offset 4 and free space 40 with alignment 4 give a shift of 24, or -16 in
    * right-to-left.
    */
   private void alignRow(LayoutContainer container, int offset, int y, int freeSpace, int from, int to) {
      switch(this.alignment) {
      case 3:
         offset += freeSpace;
         break;
      case 4:
         if (container.isRightToLeft()) {
            offset -= freeSpace / 2;
         } else {
            offset += freeSpace / 2;
         }
         break;
      default:
         break;
      }

      for(int index = from; index < to; ++index) {
         Item item;
         (item = container.getComponentAt(index)).setX(item.getX() + offset);
         item.setY(y + item.getMargins().getDirectionalMargin(false, 0));
      }
   }

   public final Dimension preferredLayoutSize(LayoutContainer container) {
      int width;
      if ((width = container.getWidth()) == 0) {
         container.invalidate();
      }

      // A width no greater than the two horizontal paddings, such as 0, never lets the wrap test
      // pass, so the estimate stays one row.
      int maxRowWidth = 0;
      int height = 0;
      int rowWidth = 0;
      int count = container.getComponentCount();
      Style margins = container.getMargins();
      int horizontalSpan = margins.getPadding(1) + margins.getPadding(3);

      for(int index = 0; index < count; ++index) {
         Item item = container.getComponentAt(index);
         height = Math.max(height, item.getPreferredHeight() + item.getMargins().getDirectionalMargin(false, 0) + item.getMargins().getDirectionalMargin(false, 2));
         int itemWidth = item.getPreferredWidth() + item.getMargins().getDirectionalMargin(false, 3) + item.getMargins().getDirectionalMargin(false, 1);
         rowWidth += itemWidth;
         // On reaching the container width, one row of height is added from the item that
         // overflowed, and that item's width starts the next row.
         if (width > horizontalSpan && rowWidth >= width) {
            height += item.getPreferredHeight() + item.getMargins().getDirectionalMargin(false, 0) + item.getMargins().getDirectionalMargin(false, 2);
            maxRowWidth = Math.max(rowWidth, maxRowWidth);
            rowWidth = itemWidth;
         }
      }

      int maxWidth = Math.max(rowWidth, maxRowWidth);
      // The widest row gets the side paddings added, and the height gets the top and bottom
      // paddings added.
      return new Dimension(maxWidth + container.getMargins().getPadding(false, 1) + container.getMargins().getPadding(false, 3), height + container.getMargins().getPadding(false, 0) + container.getMargins().getPadding(false, 2));
   }
}
