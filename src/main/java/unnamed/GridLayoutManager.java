/*
 * Places a container's items into equal-size grid cells, filling each row of the configured column
 * count before moving to the next. layoutContainer sizes each item to its cell less its margins,
 * mirroring the column order in right-to-left containers. preferredLayoutSize multiplies the
 * largest item's size by the column and row counts. When there are more items than rows times
 * columns, rows are added so every item gets a cell.
 */
package unnamed;

public final class GridLayoutManager extends BaseLayoutManager {
   private int rows;
   private int columns;

   /**
    * Zero or negative counts are rejected, which keeps the divisions by columns and rows in layout
    * from dividing by zero.
    */
   public GridLayoutManager(int rows, int columns) {
      this.rows = rows;
      this.columns = columns;
      if (rows > 0 && columns > 0) {
      } else {
         throw new IllegalArgumentException("rows and columns must be greater then zero");
      }
   }

   public final void layoutContainer(LayoutContainer container) {
      int availableWidth = container.getInnerWidth() - container.getScrollBarWidth() - container.getMargins().getPadding(false, 3) - container.getMargins().getPadding(false, 1);
      int availableHeight = container.getInnerHeight() - container.getScrollBarHeight() - container.getMargins().getPadding(false, 2) - container.getMargins().getPadding(false, 0);
      int left = container.getMargins().getPadding(container.isRightToLeft(), 1);
      int top = container.getMargins().getPadding(false, 0);
      int count = container.getComponentCount();
      boolean rightToLeft;
      if (rightToLeft = container.isRightToLeft()) {
         left += container.getScrollBarWidth();
      }

      // Integer division drops the remainder; e.g. a width of 224 over 3 columns gives 74-pixel
      // cells and leaves 2 pixels unused.
      int cellWidth = availableWidth / this.columns;
      int cellHeight;
      // Example: 7 items in a 2 by 3 grid need 7/3 + 1 = 3 rows, so each cell gets a third of the
      // available height.
      if (count > this.rows * this.columns) {
         // more items than cells: add rows as needed
         cellHeight = availableHeight / (count / this.columns + (count % this.columns == 0 ? 0 : 1));
      } else {
         cellHeight = availableHeight / this.rows;
      }

      int row = 0;

      for(int index = 0; index < count; ++index) {
         Item item;
         Style margins;
         int marginLeft = (margins = (item = container.getComponentAt(index)).getMargins()).getDirectionalMargin(container.isRightToLeft(), 1);
         int marginTop = margins.getDirectionalMargin(false, 0);
         item.setWidth(cellWidth - marginLeft - margins.getDirectionalMargin(container.isRightToLeft(), 3));
         item.setHeight(cellHeight - marginTop - margins.getDirectionalMargin(false, 2));
         if (rightToLeft) {
            // Right-to-left reverses the column: with 3 columns, index 0 goes to column 2 and
            // index 2 to column 0.
            item.setX(left + (this.columns - 1 - index % this.columns) * cellWidth + marginLeft);
         } else {
            item.setX(left + index % this.columns * cellWidth + marginLeft);
         }

         item.setY(top + row * cellHeight + marginTop);
         // row advances after every columns-th item; with 3 columns, items 0 to 2 share row 0 and
         // item 3 begins row 1.
         if ((index + 1) % this.columns == 0) {
            ++row;
         }
      }

   }

   /**
    * The cell size is the largest preferred width and height of any item, margins included, so
    * every cell fits the biggest item.
    */
   public final Dimension preferredLayoutSize(LayoutContainer container) {
      int width = 0;
      int height = 0;
      int count = container.getComponentCount();

      for(int index = 0; index < count; ++index) {
         Item item;
         width = Math.max(width, (item = container.getComponentAt(index)).getPreferredWidth() + item.getMargins().getDirectionalMargin(false, 1) + item.getMargins().getDirectionalMargin(false, 3));
         height = Math.max(height, item.getPreferredHeight() + item.getMargins().getDirectionalMargin(false, 0) + item.getMargins().getDirectionalMargin(false, 2));
      }

      if (this.columns > 1) {
         width *= this.columns;
      }

      // Height is multiplied only when there is more than one row or the items spill past one row,
      // using the same overflow row count as layoutContainer.
      if (this.rows > 1 || count > this.columns) {
         if (count > this.rows * this.columns) {
            height *= count / this.columns + (count % this.columns == 0 ? 0 : 1);
         } else {
            height *= this.rows;
         }
      }

      return new Dimension(width + container.getMargins().getPadding(false, 1) + container.getMargins().getPadding(false, 3), height + container.getMargins().getPadding(false, 0) + container.getMargins().getPadding(false, 2));
   }
}
