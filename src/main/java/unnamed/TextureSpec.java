package unnamed;

final class TextureSpec {
    int width;
    int height;
    int columnSpan;
    int rowSpan;
    int anchorColumn;
    int anchorRow;

    /**
     * -1 marks an unset size or anchor; spans default to one cell.
     */
    TextureSpec() {
        width = -1;
        height = -1;
        columnSpan = 1;
        rowSpan = 1;
        anchorColumn = -1;
        anchorRow = -1;
    }
}
