package candle.ks3.validators;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.ks3.validation.PatternFinder;

import java.util.StringTokenizer;

/**
 * This class simply divides up the entire DSN so that we can validate each level
 * Due to the barely there syntax, we make no attempt at full recognition checking
 */
public class DSNQualifierFinder implements PatternFinder {
   
	public static final String copyright = "\nLicensed Materials - Property of Acme Software\n5698-A46\nCopyright Acme Software 2006, 2007 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nAcme Software.\n";
   
	private String target = null;
	private StringTokenizer stoken = null;
   
	static Unit unit = null;
   
	static {
		unit = new Unit("StringFilter","candle.ks3.validation","$Revision: 1.5 $");
	}
   
	public void setTarget(Object target) {
		Function function = null;
		function = unit.entry(entryOf.Public,"setTarget(Object)");
		// A non-String target throws ClassCastException, and a null target makes StringTokenizer
		// throw NullPointerException.
		this.target = (String)target;
		// StringTokenizer skips empty tokens, so "A..B" yields only A and B, and leading or
		// trailing dots yield nothing.
		stoken = new StringTokenizer(this.target,".");
		function.exit();
	}
   
	/**
	 * The tokenizer stays null until setTarget runs, so find() or group() called before that
	 * throws NullPointerException.
	 */
	public DSNQualifierFinder() {};
	public DSNQualifierFinder(String target) {
		Function function = null;
		function = unit.entry(entryOf.Public,"DSNQualifierFinder(String)");
		setTarget(target);
		function.exit();
	}
	/* (non-Javadoc)
	 * @see candle.ks3.validation.PatternFinder#find()
	 */
	public boolean find() {
		Function function = null;
		function = unit.entry(entryOf.Public,"find()");
		return function.exitFunction(stoken.hasMoreTokens());
	}
   
	/* (non-Javadoc)
	 * @see candle.ks3.validation.PatternFinder#group()
	 */
	public Object group() {
		Function function = null;
		function = unit.entry(entryOf.Public,"group()");
		// Each call consumes a token. Call find() first, because an exhausted tokenizer throws
		// NoSuchElementException.
		return function.exitFunction(stoken.nextElement());
	}
   
	/* (non-Javadoc)
	 * @see candle.ks3.validation.PatternFinder#start()
	 */
	public int start() {
		// Positions are not tracked, so start(), end() and getOpType() always return 0.
		return 0;
	}
   
	/* (non-Javadoc)
	 * @see candle.ks3.validation.PatternFinder#end()
	 */
	public int end() {
		return 0;
	}
	/* (non-Javadoc)
	 * @see candle.ks3.validation.PatternFinder#getOpType()
	 */
	public int getOpType() {
		return 0;
	}
   
}
