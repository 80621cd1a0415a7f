/*
 * Defines two distinct integer constants, ROW_MAX as 1 and COLUMN_MAX as 2.
 */
package candle.ks3.event;

public class EventID {
	public final static int ROW_MAX 	= 1;
	public final static int COLUMN_MAX = 2;	
}
