package istad.swing.jtable;

/**
 * Test stand-in for the column class that JTableModelCopy recognises by name.
 */
public class NumberEditor {
}
