package candle.ks3.resources;

import candle.kjr.resource.Bundle;

/** Captions of table columns (TABLE.ATTRIBUTE) and of their enumerated values (TABLE.ATTRIBUTE.ENUM.value), in English. */
public class DocKs3Bundle extends Bundle {
	/**
	 * A single shared instance, made when the class loads.
	 */
	private static final Bundle bundle = new DocKs3Bundle();

	public static Bundle getBundle() {
		return bundle;
	}

	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * An enumerated key holds the value as the query returns it, quotes included: 'Y' gives
	 * APPL.IOMONFLAG.ENUM.'Y'.
	 */
	private static final Object[][] contents = {
		// Application groups (ApplManageDialog, ApplEditDialog): the APPL table
		{"APPL.IOMONFLAG", "I/O monitoring"},
		{"APPL.IOMONFLAG.ENUM.'N'", "Off"},
		{"APPL.IOMONFLAG.ENUM.'Y'", "On"},

		// Application groups: hidden columns of the group list query (the stand-in server names a query
		// result table after its query)
		{"KS3_GRP_DEF_QUERY_V9.GRPDEFDAT", "Group definition"},
		{"KS3_GRP_DEF_QUERY_V9.ORIGINNODE", "Origin node"},

		// Toolkit requests (SubmitCmdDialog): command type; 0 also stands for any type without a caption
		{"TK_REQ.TYPE.ENUM.0", "Other"},
	};
}
