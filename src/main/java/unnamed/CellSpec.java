/*
 * Layout options for one grid cell, where -1 means unset and spans default to one.
 */
package unnamed;

final class CellSpec {
    int width;
    int height;
    int columnSpan;
    int rowSpan;
    int anchorColumn;
    int anchorRow;

    CellSpec() {
        width = -1;
        height = -1;
        columnSpan = 1;
        rowSpan = 1;
        anchorColumn = -1;
        anchorRow = -1;
    }
}
