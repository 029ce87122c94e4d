package unnamed;

/**
 * A table of cells addressed by row and column. ResultTable implements it; nothing calls through
 * this type, so it declares no members.
 */
interface Table
{
}
