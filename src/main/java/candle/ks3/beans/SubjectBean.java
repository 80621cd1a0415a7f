package candle.ks3.beans;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a subject;
 */
public class SubjectBean {

	private boolean isDefaultSubject = false;
	private String subjectType = "";
	private String subjectName = "";
	private ArrayList subjectValue;
	private String subjectPattern = "";

	/**
	 * @param subPattern the pattern of this subject
	 */
	public void setSubjectPattern(String subPattern) {
		subjectPattern = subPattern;
	}

	/**
	 * @param subType the type of this subject
	 */
	public void setSubjectType(String subType) {
		subjectType = subType;
	}

	/**
	 * @param isDefault <code>true</code> to indicate that this subject is a default subject
	 * and <code>false</code> to indicate otherwise.
	 */
	public void setIsDefaultSubject(boolean isDefault) {
		isDefaultSubject = isDefault;
	}
	
	/**
	 * @param name the name of this subject
	 */
	public void setSubjectName(String name) {
		subjectName = name;
	}

	/**
	 * @param values a list containing the values of this subject
	 */
	public void setSubjectValue(ArrayList values) {
		subjectValue = values;
	}

	/**
	 * @return the pattern for this subject.
	 */
	public String getSubjectPattern() {
		return subjectPattern;
	}

	/**
	 * @return the type of this subject
	 */
	public String getSubjectType() {
		return subjectType;
	}

	/**
	 * @return <code>true</code> to indicate that this subject is a default subject
	 * and <code>false</code> to indicate otherwise.
	 */
	public boolean isDefaultSubject() {
		return isDefaultSubject;
	}

	/**
	 * @return the name of this subject;
	 */
	public String getSubjectName() {
		return subjectName;
	}

	/**
	 * @return the list of values defined for this subject
	 */
	public ArrayList getSubjectValue() {
		return subjectValue;
	}

	/**
	 * Returns a specified representation for this subject value
	 * @param representation one of the supported representations;
	 * @return the representation of this instance based on the specified param
	 */
	public Object getSubjectValuesAs(String representation) {
		Object retrun = null;

		// representation must be non-null; any name other than the two below returns null.
		if (representation.equals("STRING_VALUES")) {
			StringBuffer sb = new StringBuffer();
			String sepComa = ",";
			// subjectValue must be set before this call; toString, unlike this method, tolerates
			// null.
			int last = subjectValue.size() - 1;

			for (int i = 0; i < subjectValue.size(); i++) {
				// Add coma separator for values inside the subject;
				if (i == last) {
					// The last value gets no separator: ["a","b"] gives "a,b", and an empty list
					// gives "".
					sepComa = "";
				}

				// Every element must be a String or the cast fails.
				sb.append((String) subjectValue.get(i) + sepComa);
			}

			retrun = sb.toString();
		} else if (representation.equals("ARRAY_VALUES")) {
			// Returns the stored list itself, so changes through it alter this bean.
			retrun = subjectValue;
		}

		return retrun;
	}

	/**
	 * @see Object#toString()
	 */
	public String toString() {
		StringBuffer str = new StringBuffer(
			"Name=" + subjectName + ",Type="
			+ subjectType + ",Default="
			+ isDefaultSubject + ",Pattern="
			+ subjectPattern + ",Values=");

		int index = 0;

		if (subjectValue != null) {
			Iterator itr = subjectValue.iterator();

			while (itr.hasNext()) {
				str.append((String) itr.next());

				// Uses ", " with a space, so values ["a","b"] print as "Values=a, b".
				if (index < subjectValue.size() - 1) {
					str.append(", ");
				}

				index++;
			}
		}

		return str.toString();
	}

}
