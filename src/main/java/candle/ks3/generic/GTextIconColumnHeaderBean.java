package candle.ks3.generic;

import javax.swing.Icon;

/**
 * Pairs a column header's text with its icon. Both stay null until set.
 */
public class GTextIconColumnHeaderBean
{

	private String	columnName;
	private Icon	columnIcon;

	/**
	 * @param columnName The columnName to set.
	 */
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	/**
	 * @param columnIcon The columnIcon to set.
	 */
	public void setColumnIcon(Icon columnIcon)
	{
		this.columnIcon = columnIcon;
	}

	/**
	 * @return Returns the columnName.
	 */
	public String getColumnName()
	{
		return columnName;
	}

	/**
	 * @return Returns the columnIcon.
	 */
	public Icon getColumnIcon()
	{
		return columnIcon;
	}

}
