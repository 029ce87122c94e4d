/*
 * Holds the grid layout settings for one component: cell position, desired size, column and row
 * spans, and margins. Public setters let callers adjust size, span and margin. Static accessors
 * give package code read access to every field and write access to the grid position and the
 * attached item.
 */
package unnamed;

public final class LayoutConstraints
{

    private Item element;

    private int gridX;

    private int gridY;

    private int width;

    private int height;

    private int colSpan;

    private int rowSpan;

    private int marginX;

    private int marginY;
    
    //Constructor
    public LayoutConstraints(){
    	// A value of -1 marks the grid position and margins as unset; the size defaults come from
    	// DisplayMetrics and each span defaults to one cell.
    	gridX = -1;
    	gridY = -1;
    	width = DisplayMetrics.getDefaultWidth();
    	height = DisplayMetrics.getDefaultHeight();
    	colSpan = 1;
    	rowSpan = 1;
    	marginX = -1;
    	marginY = -1;
    }

    /**
   	Sets the number of rows this component spans in the grid-layout
     */
    public final void setRowSpan(int n){
    	
        // A span must be at least 1; zero or a negative value throws before the field changes.
        if(n <= 0)
            throw new IllegalArgumentException("Illegal span");
        
        rowSpan = n;
    }
    
    /**
    Sets the number of columns this component spans in the grid-layout
     */
    public final void setColSpan(int n){
    	
        if(n <= 0)
            throw new IllegalArgumentException("Illegal span");
        
        colSpan = n;
    }

    /**
    Sets the desired width for the component
     */
    public final void setWidth(int w){
        // There is no check here, so any width is stored, including zero or a negative value.
        width = w;
    }
    
    /**
    Sets the desired height for the component
     */
    public final void setHeight(int h){
        height = h;
    }

    public final void setMarginX(int n){
        marginX = n;
    }

    public final void setMarginY(int n){
        marginY = n;
    }

    static Item getElement(LayoutConstraints layoutconstraints){
        return layoutconstraints.element;
    }

    static int getColSpan(LayoutConstraints layoutconstraints){
        return layoutconstraints.colSpan;
    }

    static int getRowSpan(LayoutConstraints layoutconstraints){
        return layoutconstraints.rowSpan;
    }

    static int getMarginX(LayoutConstraints layoutconstraints){
        return layoutconstraints.marginX;
    }

    static int getMarginY(LayoutConstraints layoutconstraints){
        return layoutconstraints.marginY;
    }

    static int getWidth(LayoutConstraints layoutconstraints){
        return layoutconstraints.width;
    }

    static int getHeight(LayoutConstraints layoutconstraints){
        return layoutconstraints.height;
    }

    static int getGridX(LayoutConstraints layoutconstraints){
        return layoutconstraints.gridX;
    }

    /**
     * Returns the assigned value, so the call can be used inside an expression.
     */
    static int setGridX(LayoutConstraints layoutconstraints, int i){
        return layoutconstraints.gridX = i;
    }

    static int getGridY(LayoutConstraints layoutconstraints){
        return layoutconstraints.gridY;
    }

    static int setGridY(LayoutConstraints layoutconstraints, int i){
        return layoutconstraints.gridY = i;
    }

    static Item setElement(LayoutConstraints layoutconstraints, Item component)
    {
        return layoutconstraints.element = component;
    }

}
