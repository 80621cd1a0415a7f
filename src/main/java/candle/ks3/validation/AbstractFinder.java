/*
 * Base for pattern finders. It holds the object to search and an op type that tells AbstractFilter
 * whether to hand over a whole collection or its elements one at a time. Subclasses supply find,
 * group, start and end; AbstractFilter calls find repeatedly and reads group after each true
 * result.
 */
package candle.ks3.validation;

import candle.kjr.trace.Unit;

public abstract class AbstractFinder implements PatternFinder {
    public static final String copyright =
        "\nLicensed Materials - Property of Sample Vendor\n" +
        "5698-A46\n" +
        "Copyright Sample Vendor 2006, 2007 All Rights Reserved\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with\n" +
        "Sample Vendor.\n";

    static Unit unit = null;

    static {
        unit = new Unit("AbstractPattern", "candle.ks3.validation", "$Revision: 1.5 $");
    }

    /**
     * AbstractFilter tests only OP_TYPE_COLLECTION; any other value makes it feed a collection
     * source to the finder element by element.
     */
    public static final int OP_TYPE_UNKNOWN    = 0;
    public static final int OP_TYPE_COLLECTION = 1;
    public static final int OP_TYPE_STRING     = 2;

    protected Object target = null;
    protected int opType = OP_TYPE_UNKNOWN;

    public void setTarget(Object obj) {
        this.target = obj;
    }

    public int getOpType() {
        return this.opType;
    }

	public void setOpType(int opType) {
		this.opType = opType;
	}

	abstract public boolean find();

    abstract public Object group();

    abstract public int start();

    abstract public int end();
}
