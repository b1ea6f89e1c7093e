/**
 * Looks up a 1-based index (1 to 9) in a fixed nine-entry table.
 */
public final class FontWidthTable
{
    public static int widthFor(final int index) {
        return new int[] { 22, 22, 22, 24, 24, 22, 24, 24, 26 }[index - 1];
    }
}
