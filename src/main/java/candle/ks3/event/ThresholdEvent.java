package candle.ks3.event;

import java.util.EventObject;

/**
 * A limit of a document was reached; the id is one of EventID.
 */
public class ThresholdEvent extends EventObject
{
	/**
	 * One of the EventID values; the constructor does not check it.
	 */
	private final int id;

	public ThresholdEvent(Object source, int id)
	{
		super(source);
		this.id = id;
	}

	public int getID()
	{
		return id;
	}
}
