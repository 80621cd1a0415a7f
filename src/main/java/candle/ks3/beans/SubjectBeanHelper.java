package candle.ks3.beans;

import java.util.ArrayList;

/**
 * Defines the various helper methods used in the subject bean
 */
public class SubjectBeanHelper {

	/**
	 * This method creates a subject bean;
	 * 
	 * @param varName subject string in the form name:value
	 * @param defaultSubject Default subject name
	 *  
	 * @return a new subject bean with the parsed name and a single value
	 */
	public static SubjectBean createSubjectBean(
		String varName,
		String defaultSubject) {

		SubjectBean bean = new SubjectBean();
		ArrayList values = new ArrayList();
		String sub;

		// varName must contain ':'; otherwise indexOf gives -1 and substring throws.
		int targetIDX = varName.indexOf(":");

		String temp_sub = varName.substring(0, targetIDX);

		// For VAR's has seperator, remove prefix
		sub = temp_sub;
		if (SubjectBeanHelper.hasSeparator(temp_sub)) {
			int begin = temp_sub.lastIndexOf(".");
			sub = temp_sub.substring(begin + 1);
		}

		// Everything after the first ':' is the value: "x.CPU:5:1" gives name "CPU", value "5:1".
		String val = varName.substring(targetIDX + 1);

		if (sub.equals(defaultSubject)) {
			bean.setIsDefaultSubject(true);
			// Will be default subject type
			bean.setSubjectType(defaultSubject);

		} else {
			bean.setSubjectType(sub);
		}

		bean.setSubjectName(sub);

		values.add(val);
		bean.setSubjectValue(values);

		return bean;
	}

	private static boolean hasSeparator(String s) {
		// A dot at index 0 does not count, so ".CPU" keeps its leading dot.
		return s.indexOf(".") > 0;
	}

}
