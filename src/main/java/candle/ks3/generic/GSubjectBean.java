/*
 * Holds one subject's type, name, pattern, value list and expandable flag, set through
 * constructors and setters and read back unchanged.
 */
package candle.ks3.generic;

import java.util.ArrayList;

public class GSubjectBean {
	
	/**
	 * Starts true. The string fields start empty rather than null, so readers get "" for anything
	 * not set.
	 */
	private boolean isExpandable =true;
    private String subjectType = "";
    private String subjectName = "";
    /**
     * The only field that starts null, so getSubjectValue returns null until setSubjectValue is
     * called. The list passed in is stored as it is, so later changes by the caller show through.
     */
    private ArrayList subjectValue = null;
    private String subjectPattern = "";
    
	public GSubjectBean(){
		
	}
    
	public GSubjectBean(String subjectName) {
		this.subjectName = subjectName;
	}
    
    public GSubjectBean(String subjectName, String subjectPattern) {
        this.subjectName = subjectName;
        this.subjectPattern = subjectPattern;
    }

    /**
     * @param subjectPattern The subjectPattern to set.
     */
    public void setSubjectPattern(String subjectPattern)
	{
		this.subjectPattern = subjectPattern;
	}
    
    /** 
     * @param subjectType The subjectType to set.
     */
    public void setSubjectType(String subjectType)
    {
        this.subjectType = subjectType;
    }
    
    public void setSubjectName(String subjectName) {
    	this.subjectName = subjectName;
    }

    public void setSubjectValue(ArrayList subjectValue) {
        this.subjectValue = subjectValue;
    }
    
    /**
     * @return Returns the subjectPattern.
     */
    public String getSubjectPattern()
	{
		return subjectPattern;
	}
    /** 
     * @return Returns the subjectType.
     */
    public String getSubjectType()
    {
        return subjectType;
    }
    
	public String getSubjectName() {
		return subjectName;
	}
    
    public ArrayList getSubjectValue() {
        return subjectValue;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    /**
     * @param isExpandable The isExpandable flag to set.
     */
    public void setExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }

}
