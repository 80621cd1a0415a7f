package candle.ks3.event;

import java.util.EventListener;

/**
 * Implementors must override tresholdReached with exactly this spelling, or the method is not
 * implemented.
 */
public interface ThresholdListener extends EventListener
{
	// method invoked when the threshold is reached
	public void tresholdReached(ThresholdEvent tEvent); 

}
