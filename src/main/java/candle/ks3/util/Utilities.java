/*
 * Converts between Swing document offsets and row/column positions by treating the root element's
 * children as lines, reads a whole line's text, and strips whitespace from strings.
 */
package candle.ks3.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

public class Utilities extends javax.swing.text.Utilities
{

	public static String removeWhiteSpace(String text)
	{
		Pattern pattern = Pattern.compile("\\s+");
		Matcher matcher = pattern.matcher(text);
		return matcher.replaceAll("");		
	}
	
	public static int createCaretPosition(Document doc, int rowIndex, int columnIndex) throws BadLocationException
	{
		Element e = doc.getDefaultRootElement().getElement(rowIndex);
		// Returns the row's start offset plus columnIndex; getText throws BadLocationException if
		// columnIndex exceeds the document length, so a row starting at 40 with column 5 gives 45.
		return (doc.getText(0, columnIndex).length()+e.getStartOffset());
	}
	
	public static int createRowIndex(Document doc, int offset) throws BadLocationException
	{
		return doc.getDefaultRootElement().getElementIndex(offset);
	}
	
	public static int createColumnIndex(Document doc, int offset) throws BadLocationException
	{
		Element e = doc.getDefaultRootElement().getElement(doc.getDefaultRootElement().getElementIndex(offset));
		// The column is the offset minus the start of the line containing it, so offset 45 on a
		// line starting at 40 gives 5.
		return (doc.getText(0, offset).length()-e.getStartOffset());
	}
	
	public static String getLine(Document doc, int rowIndex) throws BadLocationException
	{
		Element e = doc.getDefaultRootElement().getElement(rowIndex);
		if(e != null)
			return doc.getText(e.getStartOffset(), (e.getEndOffset()-e.getStartOffset())-1);
		return "";
	}

	public static int getLineCount(Document doc)
	{
		return doc.getDefaultRootElement().getElementCount();
	}
	
	public static String removeTrailingSpace(String text)
	{
		return text.replaceAll("\\s+$", ""); 
	}
	
	public static String removeLeadingSpace(String text)
	{
		return text.replaceAll("^\\s+", ""); 
	}

}
