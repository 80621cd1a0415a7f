package candle.ks3.generic;

/**
 * Plain holder for a tab panel's settings. Position defaults to 0 and the strings stay null until
 * set.
 */
public class GTabBean {

    private int position;
    private String panelSerPath;
    private String panelTitle;
    private String panelIcon;

    

    /**
     * @param position The position to set.
     */
    public void setPosition(int position)
    {
        this.position = position;
    }
    
    public void setPanelSerPath(String panelSerPath)
    {
    	this.panelSerPath = panelSerPath;
    }

    /**
     * @param panelTitle The panelTitle to set.
     */
    public void setPanelTitle(String panelTitle)
    {
        this.panelTitle = panelTitle;
    }

    /**
     * @param panelIcon The panelIcon to set.
     */
    public void setPanelIcon(String panelIcon)
    {
        this.panelIcon = panelIcon;
    }

    /**
     * @return Returns the position.
     */
    public int getPosition()
    {
        return position;
    }
    
    public String getPanelSerPath()
    {
    	return panelSerPath;
    }

    /**
     * @return Returns the panelTitle.
     */
    public String getPanelTitle()
    {
        return panelTitle;
    }

    /**
     * @return Returns the panelIcon.
     */
    public String getPanelIcon()
    {
        return panelIcon;
    }


}
