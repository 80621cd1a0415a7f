/*
 * Holds the thirteen settings of one launch entry as a mutable bean. The no-argument constructor
 * keeps the field initializers, and the full constructor sends every argument through the matching
 * setter. Each String setter turns null into an empty string, and every String initializer is
 * non-null, so no String getter ever returns null. The int fields take any value unchanged, and
 * toString joins all fields into one line of label=value pairs.
 */
package candle.ks3.launch;

public class LaunchPoint 
{
	
	
private String launchId = "";
/**
 * This default applies only to objects built with the no-argument constructor; passing null
 * through setUserId or the full constructor stores an empty string, not this value.
 */
private String userId = "SYSADMIN";
private String createdById = "*";
private int typeId = 0;
private String typeValue = "";
private String affinities = "";
private String nodeId = "";
private String name = "";
private String target = "";
private String arguments = "";
private String startin = "";
private int editBeforeExecute = 0;
private int appliesTo = 0;

public LaunchPoint()
{
	
}

/**
 * Calling the setters instead of assigning the fields applies their null-to-empty rule, so new
 * LaunchPoint(null, null, null, ...) ends up with userId and createdById both empty rather than
 * holding their defaults.
 */
public LaunchPoint(String launchId, String userId, String createdById, 
		int typeId, String typeValue, String affinities, String nodeId, String name , String target, 
		String arguments,  String startin, int editBeforeExecute, int appliesTo)
{
	setLaunchId (launchId);  
	setUserId (userId);
	setCreatedById (createdById);
	setTypeId (typeId);
	setTypeValue(typeValue);
	setAffinities(affinities);
	setNodeId(nodeId);  
	setName(name);
    setTarget(target);
	setArguments(arguments);
	setStartin(startin);
	setEditBeforeExecute(editBeforeExecute);
	setAppliesTo(appliesTo);
    
}

public void setLaunchId(String launchId                ) {  if   (launchId  == null) this.launchId = ""; else   this.launchId = launchId  ;}
public String getLaunchId(){      return launchId; }

public void setUserId(String userId                           ) {  if   (userId  == null) this.userId = ""; else  this.userId   = userId               ;}
public String getUserId(){ return userId; }

public void setCreatedById(String createdById       ) {                       if   (createdById  == null) this.createdById = ""; else   this.createdById   = createdById ;}
public String getCreatedById(){ return createdById; }

/**
 * The int settings are stored without any range check; zero is their default.
 */
public void setTypeId(int typeId) {  this.typeId = typeId; }
public int getTypeId(){ return typeId; }

public void setTypeValue(String typeValue) { if   (typeValue  == null) this.typeValue = ""; else   this.typeValue = typeValue; }
public String getTypeValue(){ return typeValue; }

public void setAffinities(String affinities) { if   (affinities  == null) this.affinities = ""; else   this.affinities = affinities ; }
public String getAffinities(){ return affinities; }

public void setNodeId(String nodeId  ) {  if   (nodeId  == null) this.nodeId = ""; else   this.nodeId = nodeId ; }
public String getNodeId(){ return nodeId; }

public void setName(String name) {  if   (name  == null) this.name = ""; else   this.name = name    ; }
public String getName(){ return name; }

public void setTarget(String target) {  if   (target  == null) this.target= ""; else  this.target = target  ; }
public String getTarget(){ return target; }

public void setArguments(String arguments ) {  if   (arguments  == null) this.arguments= ""; else  this.arguments = arguments; }
public String getArguments(){ return arguments; }

public void setStartin(String startin ) {  if   (startin  == null) this.startin= ""; else  this.startin = startin; }
public String getStartin(){ return startin; }

public void setEditBeforeExecute(int editBeforeExecute) {  this.editBeforeExecute = editBeforeExecute; }
public int getEditBeforeExecute(){ return editBeforeExecute; }

public void setAppliesTo(int appliesTo) {  this.appliesTo = appliesTo;}
public int getAppliesTo(){ return appliesTo; }


/**
 * Every pair, the first included, starts with a space, and the launch id is labelled launch, so
 * the result looks like " launch=L1 userId=SYSADMIN ..."; an empty String field shows as its label
 * with nothing after the equals sign.
 */
public String toString()
{
	return  
	" launch=" + this.launchId +
	" userId=" + this.userId +
	" createdById=" + this.createdById +
	" typeId=" + this.typeId +
	" typeValue=" + this.typeValue +
	" affinities=" + this.affinities +
	" nodeId=" + this.nodeId +
	" name=" + this.name +
	" target=" + this.target +
	" arguments=" + this.arguments +
	" startin=" + this.startin +
	" editBeforeExecute=" + this.editBeforeExecute + 
	" appliesTo=" + this.appliesTo ;
}


}
