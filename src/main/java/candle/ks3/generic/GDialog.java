package candle.ks3.generic;

import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedPanelDataPool;
import candle.fw.model.PBasedTable;
import candle.fw.model.UserManager;
import candle.fw.pres.DialogAdapter;
import candle.fw.pres.EditAdapter;
import candle.fw.pres.EditEvent;
import candle.fw.pres.adapters.PanelAdapter;
import candle.fw.pres.adapters.TabbedAdapter;
import candle.fw.pres.adapters.TableAdapter;
import candle.fw.resources.KfwBundle;
import candle.fw.resources.KfwIds;
import candle.kjr.help.HelpManager;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelHandler;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.ks3.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.JTextComponent;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A utility class that implements basic dialog behavior.  It is an extension
 * of the DialogAdapter class, as well as implements an additional
 * interface, which allows a GDialog to access 
 * its composed GComponent as components.
 * <p>
 * The layout of a dialog can consist of one single panel, or 
 * multiple panels managed via a tabbed pane.  Buttons to execute an OK, Cancel
 * or Help operation come with a GDialog.  They are handled by the editXXX
 * methods.
 * <p>
 * This class provides support to export and restore values from all its
 * internal fields via saveToString() and restoreFromString() calls.  Value
 * strings containing non-ASCII characters will be preserved via Base64 with
 * UTF8 encoding and marked by the prefix string #B64!.  
 */
public class GDialog extends DialogAdapter implements KfwIds, GIParmFinder {
    public static final String copyright =
       "\nLicensed Materials - Property of Example Corp.\n" +
       "5698-A46\n" +
       "Copyright Example Corp. 2006, 2007 All Rights Reserved\n" +
       "US Government Users Restricted Rights - Use, duplication or\n" +
       "disclosure restricted by GSA ADP Schedule Contract with\n" +
       "Example Corp.\n";

    /**
     * Shared by all GDialog instances, set by every constructor and cleared by dispose().
     */
    private static Container dialogOwner = null;

    /** The resource bundle */
    private static final Bundle bundle = KfwBundle.getBundle();
    
    /** Tracer */
    static Unit unit = null;
    static {
        unit = new Unit("GDialog", "candle.ks3.generic", "$Revision: 1.81 $");
    }
    
    public static final short PANEL_SINGLE = 1;
    public static final short PANEL_TABBED = 2;
    /**
     * Delimits parameters in import patterns, as in %0% or %name%.
     */
    public static final char PARM_MARKER = '%';
    /** 
     * The magic header that signals that a value string is Base64 encoded.
     */ 
    protected static final String ENC_HEADER = "#B64!";
    
    // fields
    private JPanel basePane = null;                 // To hold everything
    protected String fieldDefXML = null;             // To hold the XML portion of
                                                  // the customization bundle.
    protected Object rootComponent = null;                // This is the root panel that 
                                                  // holds all managed panels.

    protected ArrayList panels = new ArrayList(); // The array of panels to
                                                      // be managed
    protected Hashtable components = new Hashtable(); // A map containing all
                                                    // GComponents keyed by
                                                    // keys processed from
                                                    // components loaded
                                                    // from
                                                    // user-defined panel.
    protected Hashtable dialogVars = new Hashtable();  // Store extra info from
                                                    // the environment.

    protected String originNode = null;            // If this dialog is connected
                                                  // to a hub, the hub name is
                                                  // stored here.
    protected String helpPage = null;              // The help target keyword.
    protected String dialogTitle = null;           // The dialog box's title.
    protected String permissionPath = null;        // The path of the permission
                                                  // to lock the dialog.
    protected String lastMsg = null;               // The last string/message
                                                  // resource id set by the
                                                  // programmer to cover in
                                                  // validation problems
                                                  // reports.                                   
    
    protected Dimension dialogMinSize = null;     // The minimum dialog size. When zero,
                                                  // the natural minimal
                                                  // size as returned by Swing methods will
                                                  // be used.
    protected Dimension dialogMaxSize = null;     // The maximum dialog size
    protected short panelLayout = PANEL_SINGLE;   // The panel layout. Use
                                                  // PANEL_SINGLE for a single
                                                  // panel and PANEL_TABBED for
                                                  // a tabbed panel pane.
    protected boolean canModify = true;           // The default permission flag.
    protected boolean isResizable = true;         // The default resizable flag. 
    protected boolean checkDirty = true;          // The default flag for
                                                  // check for dirtiness before
                                                  // updating backend
    protected boolean validateAtEnd = true;       // When set, the
                                                  // validateAllComponents()
                                                  // method in GDialog class is 
                                                  // called after click of OK
                                                  // button. This method
                                                  // returns a boolean value
                                                  // and prevent the following
                                                  // checks unless all
                                                  // validation is correct.
                                                  // It operates on text,
                                                  // combo box and table
                                                  // components. 
    protected boolean isInvisible = false;        // For running queries only.
    
    protected Bundle appBundle = null;             // Bundle for local application resources. 
    protected Bundle msgBundle = null;             // Bundle for system messages.
    protected GPanel panelInError = null;             // Panel that failed validation when it lost focus.
    /**
     * Insertion order is kept, so getSubVarNames() lists subjects in the order first added.
     */
    protected LinkedHashMap subjects = new LinkedHashMap();   // Subject beans keyed by subject variable name
    protected Hashtable context = null;               // The context of the caller     
    protected Object[] targets = null;                // The target rows of the caller.
    protected String dataID = null;                   // App data identification.
    protected String dialogID = null;                 // The symbolic-name of this GDialog instance
    protected int dialogVersion = 1;                  // The version # of the GUI as defined by app.
    protected int backendVersion = 0;                 // The version code of the backend.

    protected String dataForRestore = null;           // Initial data string that can be applied in
                                                    // initializeClientFromModel() method via
                                                    // GDialog.setDataForRestore()
    // Query-based stuff...
    protected GQuery inputQuery = null;               // The query to get information from backend. 
    /**
     * GImportParm entries that readBackend() applies to the input query results.
     */
    protected ArrayList inputParms = new ArrayList();// The column to component mapping for inputQuery.
    protected GQuery outputQuery = null;              // The query to put modified data to backend.
    protected GQuery followupQuery = null;            // The query to use to get modified data from backend
                                                    // in same loop of output query.    
    protected boolean wasFollowupCalled = false;      // Flag to indicate if last updateBackend() method invoked
                                                    // followup query.                                                
    protected FocusListener focusListener = null;    // The focus listener common to all GComponents
    protected Hashtable eventListeners = new Hashtable();// The event listeners
    protected String tableQueryType = null;        // The querytype of the dialog's target
                                                      // A dialog may only have null or one 
                                                      // querytype, no mixing.
    protected JPanel panelInTransition = null;          // The panel to be activated after the validation is        
                                                      // fixed. Used by bringForward() and panelActivate()
                                                      
    /**
     * Default constructor.
     */
    public GDialog() {
        // The default constructors reuse the static owner of the most recently constructed dialog,
        // or none after resetDialogOwner().
        this(dialogOwner, 11, true, null);
    }

    /**
     * Constructor that initializes the origin node with the hub name.
     */
    public GDialog(String originNode) {
        this(dialogOwner, 11, true, originNode);
    }

    /**
     * The dialog constructor.
     * @param owner used to define the dialog owner; passed to DialogAdapter 
     * constructor.
     * @param buttons is a combination of the flags OK, CANCEL, HELP and their
     * variants.
     * @param modal whether this will be a modal dialog or not.
     * @param originNode the hub name for the endpoint used by this dialog.
     * (optional; default = null).
     */
    public GDialog(Container owner, int buttons, boolean modal, String originNode) {
        super(owner, modal, buttons, false);
        final String[] ID = {
            "Public", "GDialog(Container, Buttons, Modal, OriginNode)"
        };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        // The owner is stored statically, so it also becomes the owner of later dialogs built with
        // the constructors that take no owner.
        setDialogOwner(owner);
        setOriginNode(originNode);
        trace.exit();
    }

    /**
     * A constructor to create dialogs useable for multi-target actions. Also creates modal dialog.
     * 
     * Dialogs created with this constructor will operate on multiple targets and output data has
     * to be provided by queries.
     * @param buttons is a combination of the flags OK, CANCEL, HELP and their
     * variants.
     * @param context is the Hashtable of the caller object.
     * @param targets is the (array) of objects that holds which objects of the table are actually
     * to operate on.
     */
    public GDialog(int buttons, Hashtable context, Object[] targets) {
        this(dialogOwner, buttons, context, targets);
    }

    /**
     * A constructor to create dialogs useable for multi-target actions. Also creates modal dialog.
     * 
     * Dialogs created with this constructor will operate on multiple targets and output data has
     * to be provided by queries.
     * @param owner used to define the dialog owner; passed to DialogAdapter 
     * constructor.
     * @param buttons is a combination of the flags OK, CANCEL, HELP and their
     * variants.
     * @param context is the Hashtable of the caller object.
     * @param targets is the (array) of objects that holds which objects of the table are actually
     * to operate on.
     */
    public GDialog(Container owner, int buttons, Hashtable context, Object[] targets) {
        this(owner, buttons, true, null);
        // Context and targets are only stored here. setQueryType() in initDialog() reads the
        // context, and getValuesFromColumn() reads the targets.
        setDataContext(context);
        setDataTargets(targets);
        
            
    }
    /**
     * It runs the following methods in order: initDialog(), 
     * layoutClientPane(), setupPanels(), initializeClientFromModel(), pack(), 
     * beforeDisplay() and showDialog().
     */    
    public void start() {
        final String[] ID = {"Public", "start()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);

        // Order matters. initDialog() reads query type, parameters and permission;
        // layoutClientPane() loads the CPanels that setupPanels() binds;
        // initializeClientFromModel() fills components that must already exist.
        initDialog();
        layoutClientPane();
        setupPanels();
        initializeClientFromModel();

        // Permissions are applied after the data is loaded and before packing and beforeDisplay(),
        // which can still change individual components.
        if (!canModify)
            disallowModify();

        getWindow().pack();
        java.awt.Dimension dSize = dialog.getSize();
        // A zero minimum or maximum leaves that dimension free. A packed 300x500 with minimum
        // 400x0 and maximum 0x450 becomes 400x450.
        if (dialogMinSize != null) {
            if (dialogMinSize.width != 0 && dSize.width < dialogMinSize.width)
                dSize.width = dialogMinSize.width;

            if (dialogMinSize.height != 0
                    && dSize.height < dialogMinSize.height)
                dSize.height = dialogMinSize.height;
        }

        if (dialogMaxSize != null) {
            if (dialogMaxSize.width != 0 && dSize.width > dialogMaxSize.width)
                dSize.width = dialogMaxSize.width;

            if (dialogMaxSize.height != 0
                    && dSize.height > dialogMaxSize.height)
                dSize.height = dialogMaxSize.height;
        }

        dialog.setSize(dSize);
        // The dialog is centred using its final size: 400x450 on a 1280x1024 screen is placed at
        // (440, 287).
        Dimension screen = dialog.getToolkit().getScreenSize();
        dialog.setLocation((screen.width - getWindow().getSize().width) / 2,
                (screen.height - getWindow().getSize().height) / 2);
        
        beforeDisplay();
        
        // An invisible dialog still runs every step above, including the input query, and only
        // skips being shown.
        if (!isInvisible)
            showDialog();
        
        trace.exit();
    }

    /**
     * This method is called right before displaying the GDialog.  Use this
     * method to perform the steps necessary to set things before dialog
     * is shown.  In this method:
     * <li>Hide or show individual components</li>
     * <li>Enable or disable individual components</li>
     * <li>set the focused component.</li>
     */
    protected void beforeDisplay() {
        // default no-op
    }
    
    /**
     * Make it actually visible.
     */
    public void showDialog() {
        render();
        layout(true);
    }
    
    /**
     * Always returns true at this level; the ability of a dialog can only
     * be accurately evaluated by the child classes.
     * 
     * @param context
     * @param targets
     */
    public static boolean canDo(Hashtable context, Object[] targets) {
        // This method is static, so a subclass declares its own canDo() that hides this one rather
        // than overriding it.
        return true;
    }
    /**
     * This method is used by the start() method, which acts as a single point
     * entry for following initialization methods.<br><br>
     * 
     * It calls the following methods 
     * in order.  Please notice that this is not the place to call layoutClientPane() 
     * or setupPanels().
     * <ul>
     * <li> setQueryType() method.</li>
     * <li> setDialogParms() method.</li> 
     * <li> setPermission() method.</li>
     * <li> Set dialog title.</li>
     * <li> Set default resizable state.</li>
     */
    protected void initDialog() {
        final String[] ID = {"Public", "initialize()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        setQueryType();
        
        setDialogParms();
        
        setPermission();
        
        // Only a single-panel dialog without its own title borrows the first panel's title, so
        // panels must be added before start().
        if(dialogTitle==null && panelLayout==PANEL_SINGLE && panels.size()>0)
            dialogTitle = ((GPanel)panels.get(0)).getPanelTitle();
         
        // The title is a resource key in appBundle, which must be set whenever a title exists.
        if(dialogTitle != null)
            setTitle(appBundle.getString(dialogTitle));

        setResizable(isResizable);
        trace.exit();
    }

    /**
     * Sets user data as necessary.
     *
     */ 
    protected void setDialogParms() {
    }
    /**Sets the dialog owner. */
    protected static void setDialogOwner(Container owner) {
        dialogOwner = owner;
    }

    
    /**
     * Construct the dialog's content. This method can be overridden to suit cases where
     * manual manipulation of panels is required.
     */
    protected void layoutClientPane() {
        final String[] ID = {"Public", "layoutClientPane()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);

        JPanel clientPane = getClientPane();
        JPanel bounder = new JPanel(new BorderLayout());
        GPanel gp = null;

        // Without a client pane no panels are loaded, and later steps find GPanels with no CPanel.
        if (clientPane != null) {
            clientPane.add(bounder, BorderLayout.CENTER);
            loadPanels();
            if (panels.size() == 0) {
                // Do nothing, no panels specified.
            } else {
                switch (panelLayout) {
                // Single layout shows only the first panel. Further panels are still loaded and
                // bound but get no place in the window.
                case PANEL_SINGLE:
                    // Single panel case
                    gp = (GPanel) panels.get(0);
                    rootComponent = gp;
                    bounder.add(gp.getPanel(), BorderLayout.CENTER);
                    break;
                case PANEL_TABBED:
                    // Tabbed panel case
                    TabbedAdapter tabbedAdapter = new TabbedAdapter();
                    tabbedAdapter
                            .setLayoutConstraints(1);
                    tabbedAdapter.setSplittable(false);

                    tabbedAdapter.registerComponentListeners();

                    PanelAdapter pa = null;
                    int iTabID = 0;
                    for (int i = 0; i < panels.size(); i++) {
                        gp = (GPanel) panels.get(i);
                        CPanel cp = gp.getPanel();
                        // Panels whose CPanel failed to load get no tab, and tab indexes stay
                        // contiguous: panels A, B (not loaded) and C become tabs 0 and 1.
                        if (cp != null) {
                            pa = new GPanelAdapter(cp);
                            pa.setLayoutConstraints(iTabID++);
                            pa.putProperty("-1022", gp
                                    .getPanelTitle());
                            pa.putProperty("-3000", gp
                                    .getPanelIcon());
                            tabbedAdapter.addAdapter(pa);
                        }
                    }

                    rootComponent = tabbedAdapter;
                    bounder.add((Component) tabbedAdapter.getComponent(),
                            BorderLayout.CENTER);
                    break;
                default:
                    trace.print("Unrecognized panel layout");
                    break;
                }
            }
        }

        trace.exit();
    }

    /**
     * Loads the CPanel of each GPanel from the application bundle and
     * registers this dialog with GPanelHandler panel handlers.
     */
    protected void loadPanels() {
        final String[] ID = {"Public", "loadPanels()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);

        GPanel gp = null;
        CPanel cp = null;
        for (int i = 0; i < panels.size(); i++) {
            gp = (GPanel) panels.get(i);
            try {
                cp = appBundle.getPanel(gp.getPanelSer(), false);
                gp.setPanel(cp);
                CPanelHandler cpHandler = cp.getClassHandler();
                if (cpHandler != null) {
                    gp.setPanelHandler(cpHandler);
                    // Only a GPanelHandler is told about this dialog; other handlers are just
                    // stored on the GPanel.
                    if (cpHandler instanceof GPanelHandler) {
                        if (trace.isTracing(classOf.Detail))
                            trace.print("Dialog registered with the handler.");
                        ((GPanelHandler) cpHandler).setGDialog(this);
                    }
                }
            } catch (Exception x) {
                // A panel that fails to load is traced and skipped. Its GPanel keeps no CPanel,
                // and the remaining panels still load.
                trace.print("ERROR: Resource " + gp.getPanelSer() 
                        + " could not be found, exception: " + x);
            }
        }
        trace.exit();
    }

    /**
     * Obtain the panel's definition (XML) and create the GComponent
     * structure that will be used by the program.<br>
     * This method has the following call sequence: 
     * <br>loadFieldDef(); 
     * <br>bindFields(); 
     * <br>initFields(); 
     */
    protected void setupPanels() {
        final String[] ID = {"Public", "setupPanels()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        // An exception in any step is traced and skips the remaining steps. start() continues with
        // whatever was set up.
        try {
            loadFieldDef();
            bindFields();
            initFields();
        } catch (Exception x) {
            trace.print("ERROR: " + x);
        }

        trace.exit();
    }

    /**
     * This method is called by setupPanels() before bindFields().  By default,
     * it does not do anything.<br><br>
     * Implementation typically involve breaking up the fieldDefXML string by
     * "tokens", parsing it, generate and constructing controls from their
     * values.  The controls that are generated by this method shall be kept in
     * the components Map, which is used in subsequent steps.
     */
    protected void loadFieldDef() {
        // Please see the usage directions in the JavaDoc.
    }    

    /**
     * Construct a new GComponent and return it and register it with the 
     * GDialog.
     * @param fieldKey is the field key.
     * @return a new GComponent instance.
     */
    protected GComponent newField(String fieldKey) {
        GComponent gc = initCustomizableGComponent(fieldKey);
        // A component already stored under the same key is replaced.
        components.put(fieldKey, gc);
        return gc;
    }

    /**
     * Construct a new GTable and return it and register it with the 
     * GDialog.
     * @param fieldKey is the field key.
     * @return a new GTable instance.
     */
    protected GTable newTable(String fieldKey) {
        GTable gc = new GTable();
        components.put(fieldKey, gc);
        return gc;
    }

    /**
     * Construct a new GComboBox and return it and register it with the 
     * GDialog.
     * @param fieldKey is the field key.
     * @return a new GComboBox instance.
     */
    protected GComboBox newComboBox(String fieldKey) {
        GComboBox gc = new GComboBox();
        components.put(fieldKey, gc);
        return gc;
    }

    /**
     * Creates and returns a GComponent instance or sub. This method must
     * return a new GComponent. The newField() method will call this. 
     * For smooth integration, do not put this instance directly to the
     * hashtable. The default implementation returns a GComponent instance.
     * 
     * @param fieldKey is the field key.
     * @return a GComponent or sub class object.
     */
    protected GComponent initCustomizableGComponent(String fieldKey) {
        // Subclasses may return GComponent sub-class objects here.
        return new GComponent();
    }
    
    /**
     * Create and process fields in the components attribute.
     */
    protected void bindFields() {
        final String[] ID = { "Public", "bindFields()" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        GComponent gcomp = null;
        String sKey = null;
        CPanel cp;
        Enumeration eKeys;
        for(int i=0; i<panels.size(); i++) {
            cp = ((GPanel) panels.get(i)).getPanel();
    
            if (cp != null) {
                eKeys = cp.getComponentKeys();
                while (eKeys.hasMoreElements()) {
                    sKey = (String) eKeys.nextElement();
                    if(trace.isTracing(classOf.Detail))
                        trace.print("Processing key: " + sKey);
                    // A component created in loadFieldDef() under the same key is reused with its
                    // settings. Keys without one get the default from
                    // initCustomizableGComponent().
                    if (components.containsKey(sKey)) {
                        gcomp = (GComponent)components.get(sKey);
                        if(trace.isTracing(classOf.Detail))
                            trace.print("Found field definition for " + sKey + ": " + gcomp.getSelectedValue());
                    }
                    else {
                        // No definition for this key: register a default GComponent.
                        gcomp = initCustomizableGComponent(sKey);
                        components.put(sKey, gcomp);
                    }
                    // A name given beforehand is kept; otherwise the panel key becomes the name.
                    if (gcomp.getCompName() == null)
                        gcomp.setCompName(sKey);
                    // When two panels use the same key, the later panel's widget and GPanel
                    // replace the earlier ones here, while both panels list the component.
                    gcomp.setComponent(cp.getComponent(sKey));
                    gcomp.setGPanel((GPanel)panels.get(i));
                    ((GPanel)panels.get(i)).addGComponent(gcomp);
                    // A type preset before binding is kept; only an unset type is derived.
                    if (gcomp.getCompType() == GComponent.COMP_NULL)
                        gcomp.setCompType();
                    
                    // Mark the component types that are persisted automatically
                    if(	gcomp.getCompType() == GComponent.COMP_CHECKBOX ||
                            gcomp.getCompType() == GComponent.COMP_COMBOBOX ||
                            gcomp.getCompType() == GComponent.COMP_RADIOBUTTON ||
                            gcomp.getCompType() == GComponent.COMP_TEXTAREA ||
                            gcomp.getCompType() == GComponent.COMP_TEXTFIELD ||
                            gcomp.getCompType() == GComponent.COMP_TABLE) {
                        // Only these types take part in saveToString() and restoreFromString().
                        gcomp.setPersist(true);
                    }
                        
                }
            }
        }
        trace.exit();
    }

    /**
     * Initializes all GComponent instances, attaches the common focus
     * listener and links the registered event listeners to them.
     */
    protected void initFields() {
        Enumeration eFields;
        GComponent gc;

        eFields = components.elements();

        // Setup the listener for all components in this dialog.
        
        focusListener = new FocusListener() {
            public void focusGained(FocusEvent e) {
                if (e.getSource() instanceof JComponent)
                    focusOn((JComponent) e.getSource());
            }
            public void focusLost(FocusEvent e) {
                if (e.getSource() instanceof JComponent)
                    focusOff((JComponent) e.getSource());
            }
        };

        // Initialize listeners, then link them to their corresponding components.
        initEventListeners();
        while (eFields.hasMoreElements()) {
            gc = (GComponent) eFields.nextElement();
            // Each component is initialized before any listener is attached.
            gc.initialize();
            gc.addFocusListener(focusListener);
            setEventListeners(gc);
        }
    }
    
        /**
         * Registers an event listener for the given listener type.
         * @param listenerType is the listener type.
         * @param eventListener is the EventListener instance.
         */
        public void addEventListener(String listenerType, EventListener eventListener) {
            // There is one listener per type, and a later call for the same type replaces the
            // earlier one. Only components set up afterwards receive it.
            eventListeners.put(listenerType, eventListener);
        }

        /**
         * Set registered listeners to the component.
         * @param gc the GComponent.
         */
        public void setEventListeners(GComponent gc) {
            Component c = null;
            Object lKey = null;

            // Only components flagged for select actions get the listeners.
            if (gc.isSelectAction()) {
                c = gc.getComponent();
                Object[] lKeys = getListenerTypes(c);
 
                for (int i = 0; i < lKeys.length; i++) {
                    lKey = lKeys[i];
                    EventListener eListener = (EventListener) eventListeners.get(lKey);
                    if (eListener != null) {
                        try {
                            // A listener that cannot be attached to this component is skipped
                            // without notice.
                            gc.addEventListener(eListener);
                        }
                        catch (Exception e) {}                        
                    }
                }
            }
        }

        /**
         * Get all listener types from a component.
         * @param c is the component.
         * @return Object[] of listener types.
         */
        public Object[] getListenerTypes(Component c) {
            ArrayList keys = new ArrayList();
            String keyIndentifier1 = "add";
            int startIndex = keyIndentifier1.length();
            String keyIndentifier2 = "listener";

            // Get all methods
            Class cClass = c.getClass();
            Method[] methods = cClass.getMethods();

            // Select all methods whose names contain "add" and "listener".  
            // Collect the part after the first three characters.
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                String methodName = method.getName();
                // The test ignores case and position. addActionListener yields ActionListener,
                // which matches a key from initEventListeners(); types without a registered
                // listener are ignored later. Overloaded add methods give the same key more than
                // once.
                if (methodName.toLowerCase().indexOf(keyIndentifier1) >= 0 &&
                    methodName.toLowerCase().indexOf(keyIndentifier2) >= 0) {
                        // The first three characters are dropped whatever they are, so the map
                        // keys carry no add prefix.
                        keys.add(methodName.substring(startIndex));
                }         
            }

            return keys.toArray();
        }

        /**
         * Setup the most frequently used event listener callback method.
         */
        public void initEventListeners() {
            // All three types lead to selectAction(). The caret listener fires on caret moves as
            // well as typing, so selectAction() must tolerate repeated calls. Calling this again
            // replaces these three entries.
            eventListeners.put("ActionListener", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (e.getSource() instanceof JComponent) {
                        GComponent gc = getGComponent((JComponent)e.getSource());
                        if (gc != null)
                            selectAction(gc);
                    }
                }
            });

            eventListeners.put("ItemListener", new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getSource() instanceof JComponent) {
                        GComponent gc = getGComponent((JComponent)e.getSource());
                        if (gc != null)
                            selectAction(gc);
                    }
                }
            });

            eventListeners.put("CaretListener", new CaretListener() {
                public void caretUpdate(CaretEvent e) {
                    if (e.getSource() instanceof JComponent) {
                        GComponent gc = getGComponent((JComponent)e.getSource());
                        if (gc != null)
                            selectAction(gc);
                    }
                }
            });
        }
        
    /**
     * Applies the update permission to every non-container field.
     */
    protected void allowModify() {
        GComponent gc = null;
        Enumeration eFields = components.elements();

        while (eFields.hasMoreElements()) {
            gc = (GComponent) eFields.nextElement();
            // Containers keep their permission; only leaf fields change.
            if (!gc.isContainer())
                gc.applyPermission(GComponent.PERMISSION_MEDIUM);
        }
    }

    /**
     * Applies the display-only permission to every non-container field.
     *
     */
    protected void disallowModify() {
        GComponent gc = null;
        Enumeration eFields = components.elements();

        while (eFields.hasMoreElements()) {
            gc = (GComponent) eFields.nextElement();
            if (!gc.isContainer())
                gc.applyPermission(GComponent.PERMISSION_LOW);
        }
    }

    /**
     * Retrieve permission attributes associated with this dialog and set it
     * into the canModify Boolean variable. 
     */
    protected void setPermission() {
        // Without a permission path, canModify keeps its current value, which is true by default.
        if (permissionPath != null)
            canModify = UserManager.getCurrentUser().isPermitted(permissionPath);
    }
    
    /**
     * This method is called by initDialog().
     * Main purpose is to retrieve querytype attribute of the target.
     *
     */
    protected void setQueryType() {
        
        
        if (context != null) {
            Object oo = context.get("-4301");
            
            // The query type is taken only when the context entry is a TableAdapter whose model
            // holds a String property; otherwise tableQueryType stays null.
            if(oo != null && oo instanceof TableAdapter) {
                TableAdapter ta = (TableAdapter)oo;
                PBasedModel pbm = ta.getModel();
                if(pbm != null) {
                    oo = pbm.getProperty("-1021A");
                    if(oo!= null && oo instanceof String) {
                        this.tableQueryType = (String)oo;
                    }
                }
            }
        }
    } 

    public void editOK(EditEvent e) {
        final String[] ID = { "Public", "editOK(EditEvent)" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        // OK closes the dialog only after field validation (when enabled) and validateDialog()
        // pass and the model has been updated. A validation failure leaves it open.
        if (isValidateAtEnd()) {
            if (!validateAllComponents()) {
                if(trace.isTracing(classOf.Detail)) {
                    trace.print("ValidateAll found invalid fields.");
                    trace.exit();
                }
                return;
            }
        }
        if (validateDialog()) {
            updateModelFromClient();
            end();
        }
        trace.exit();
    }

    public void editCancel(EditEvent evt) {
        final String[] ID = { "Public", "editCancel(EditEvent)" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        end();
        trace.exit();
    }

    public void editHelp(EditEvent evt) {
        final String[] ID = { "Public", "editHelp(EditEvent)" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        String lookup = "";
        // helpPage is a key in appBundle. When it has no text the key itself is the topic, and
        // without helpPage an empty topic is loaded.
        if (helpPage != null) {
            lookup = appBundle
                    .getString(getHelpPage());
            
            if (lookup == null || lookup.length() == 0)
                lookup = getHelpPage();
        }
       
        HelpManager.loadTopic(lookup,null);
    
        // After loading the topic, help is also passed to the edit adapter for appContext, when
        // there is one.
        EditAdapter editAdapter = (EditAdapter) getEditAdapter(appContext);
        if(editAdapter != null) {
            editAdapter.editHelp(evt);
        }
        trace.exit();
    }

    public boolean validateDialog() {
        return true;
    }

    public boolean validatePanel(GPanel gp) {
        return true;
    }

    public void focusOn(JComponent comp) {}

    public void focusOff(JComponent comp) {}

    public void selectAction(GComponent comp) {}

    public void editAction(GComponent comp) {}

    public boolean initializeClientFromModel() {
        final String[] ID = {"Public", "initializeClientFromModel()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        // Saved data is restored before the backend is read, so values from the input query win
        // for fields set by both.
        if(getDataForRestore() != null)
            restoreFromString(getDataForRestore());
        
        readBackend();
        
        for (int i=0;i<panels.size();i++) {
            GPanel gp = (GPanel)panels.get(i);
            // Each panel gets a fresh pool. The loaded values become the checkpoint and table
            // dirty flags are reset, so the dialog starts clean.
            gp.setPool(new PBasedPanelDataPool());
            CPanel cp = gp.getPanel();
            if (cp != null) {
                cp.setData(gp.getPool());
                gp.setCheckPoint();
                GDialogUtils.resetTableDirtyFlag(gp);
            } else {
                trace.print(gp + " has no CPanel defined");
            }
        }
        return trace.exitFunction(true);
    }

    public boolean updateClientFromModel() {
        final String[] ID = {"Public", "updateClientFromModel()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        CPanel cp;
        readBackend();

        for(int i=0; i<panels.size(); i++) {
            cp = ((GPanel)panels.get(i)).getPanel();
            cp.getData();
        }
        
        return trace.exitFunction(true);
    }

    public void updateModelFromClient() {
        final String[] ID = {"Public", "updateModelFromClient()"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        CPanel cp;
        GPanel gp;

        // Widget values are pulled into the pools first, so the dirty check sees the user's edits.
        for(int i=0; i<panels.size(); i++) {
            cp = ((GPanel)panels.get(i)).getPanel();
            cp.getData();
        }
        
        // The backend is written only with modify permission and, when checkDirty is set, only if
        // some panel changed.
        if(canModify && (!isCheckDirty() || (isCheckDirty() && isDirty()))) {
            updateBackend();
        
            // Make the current values the new initial values
            for(int i=0; i<panels.size(); i++) {
                // Without this, a later OK would find the same edits dirty again and send them
                // again.
                gp = ((GPanel)panels.get(i));                 
                gp.getPool().setInitialValuesFromCurrent();            
            }
        }
        
        trace.exit();
    }
    
    public void updateBackend() {
        runQueryWithFollowup(outputQuery);
    }

    /**
     * Runs the input query and imports its results into the fields
     * described by the input parameters.
     */
    public void readBackend() {
        // importFields() also returns without running the query when there are no input parms.
        if (getInputQuery() != null)
            importFields(getInputQuery(), getInputParms());
    }
    
    /**
     * Returns the value of a parameter. The qualifier selects the source:
     * <br>S: special dialog-level values (node or originnode for the origin node,
     * dialog for the export of the whole dialog)
     * <br>D: the dialog variable named parmName
     * <br>P: the export value of the panel named parmName
     * <br>otherwise: the export value of the component named parmName
     * @param parmName the parameter name.
     * @param qualifier the parameter qualifier.
     * @return String the parameter's value, or null if not found.
     */ 
    public String getParm(String parmName, String qualifier) {
        String ret = null;
        if(qualifier != null)
            qualifier = qualifier.trim();
        // parmName must not be null; both arguments are trimmed before matching.
        parmName = parmName.trim();
        
        // Only the first letter of the qualifier counts. S means node, originnode or dialog (other
        // S names give null), D a dialog variable, P a panel, and anything else or null a
        // component.
        if(qualifier!=null && qualifier.startsWith("S")) {            
            // Then use the defaults.
            if((parmName.equalsIgnoreCase("node"))
                    || (parmName.equalsIgnoreCase("originnode")))   
                ret = this.originNode;
            else if(parmName.equalsIgnoreCase("dialog"))
                ret = this.export();
        } else if(qualifier!=null && qualifier.startsWith("D")) {
            // Return the string variable value, referenced by its var name.
            ret = getDialogVar(parmName);
        } else if(qualifier!=null && qualifier.startsWith("P")) {
            // Then search for the panel that matches its panel name
            for(int i=0; i<panels.size(); i++) {
                // The loop does not stop at a match, so with duplicate panel names the last one is
                // exported. Every panel needs a loaded CPanel.
                if(((GPanel)panels.get(i)).getPanel().getName().equals(parmName))
                    ret = ((GPanel)panels.get(i)).export();
            }
        } else {
            GComponent gc = (GComponent)components.get(parmName);
            if(gc != null)
                ret = gc.export();
        }
        return ret;
    }
    
    public String[] splitParm(String parm, int maxLength) {
        ArrayList result = new ArrayList();
        // maxLength must be positive; with 0 a non-empty string never shrinks. "abcdefg" with 3
        // gives abc, def, g; "abcdef" gives abc, def; an empty string gives one empty part.
        while(parm.length()>maxLength) {
            result.add(parm.substring(0, maxLength));
            parm = parm.substring(maxLength);
        }
        result.add(parm);
        String[] resString = new String[result.size()];
        return (String[])result.toArray(resString);
    }

    public void setSinglePanel() {
        this.panelLayout = PANEL_SINGLE;
    }
    
    public void setTabbedPanel() {
        this.panelLayout = PANEL_TABBED;
    }
    
    /**
     * Sets the GDialog application resource bundle.
     * @param appBundle the resource bundle.
     */
    public void setAppBundle(Bundle appBundle) {
        // A null bundle is ignored, so a bundle once set cannot be cleared here.
        if(appBundle != null)
            this.appBundle = appBundle;
    }
    
    /**
     * Sets the GDialog message bundle.
     * @param msgBundle the message bundle.
     */
    public void setMsgBundle(Bundle msgBundle) {
        if(msgBundle != null)
            this.msgBundle = msgBundle;
    }

    
    /**
     * Returns the state flag of validation check when dialog is closed.
     * @return isValidateAtEnd boolean flag.
     */
    public boolean isValidateAtEnd() {
        return this.validateAtEnd;
    }
    /**
     * When this value is set to true, validateAllComponents is called in OK method.
     * <br></br>To disable filtering writeback based on dirty flag, call
     * setCheckDirty(false).
     * @param validateAtEnd the state flag to be set in validateAt end state.
     */
    public void setValidateAtEnd(boolean validateAtEnd) {
        this.validateAtEnd = validateAtEnd;
    }

    /**
     * Get the saved initial value string that is applied at the start of
     * the initializeClientFromModel() method.
     * @return dataForRestore the saved initial value string
     */
    public String getDataForRestore() {
        return this.dataForRestore;
    }
    /**
     * Reset the saved initial value string
     * @param dataForRestore the saved initial value string 
     */
    public void setDataForRestore(String dataForRestore) {
        this.dataForRestore = dataForRestore;
    }
    /**
     * Add a new panel to existing set of added panels.
     * @param serPath is the serialized path.
     * @return true if success, false otherwise.
     */
    public boolean addPanel(String serPath) {
        GPanel gp = new GPanel(serPath);
        // The addPanelToTabbedPane() hook can veto the panel. A panel built here always gets this
        // dialog as owner.
        if(this.addPanelToTabbedPane(gp)) {
            gp.setOwnerDialog(this);
            this.panels.add(gp);
            return true;
        }
        return false;
    }

    public boolean addPanel(String serPath, String title, String icon) {
        GPanel gp = new GPanel(serPath, title, icon);
        return addPanel(gp);
    }
    
    /**
     * Add a new GPanel instance to list of added panels.
     * @param gp is the panel to add.
     * @return true if success, false if failure.
     */
    public boolean addPanel(GPanel gp) {
        if(this.addPanelToTabbedPane(gp)) {
            // An owner set beforehand is kept.
            if (gp.getOwnerDialog() == null)
                gp.setOwnerDialog(this);
            this.panels.add(gp);
            return true;
        }
        return false;
    }    
    
    /**
     * Called before a panel is added; returning false rejects the panel.
     * @param gp the GPanel instance to add.
     * @return true if success, false if failure.
     */
    protected boolean addPanelToTabbedPane(GPanel gp) {
        return true;
    }
    
    /**
     * Inquiry if specified panel is found within the set of panels managed by the current
     * GDialog instance.
     * @param gp is the GPanel instance to check.
     * @return true if found, false if not.
     */
    public boolean isPanelAvailable(GPanel gp) {
        return gp!=null && this.panels.contains(gp);
    }
    
    /**
     * Collect all panels to determine if any one of it contains dirty data.
     * Each CPanel is refreshed as data is updated via getData() command.
     * <br></br>
     * Applications can use this method to determine whether the GDialog content
     * was updated in the widgets.  If so, the model can be updated via
     * updateModelFromClient() method.  Otherwise, the routine will not commit
     * data if unchanged.  
     * @return boolean true if any one of the panels' dirty flag is set,
     * false if all of the panels are not dirty.
     */
    public boolean isDirty() {
        // Every panel must have a loaded CPanel. Widget values are pulled into all pools before
        // any pool is checked.
        for(int i=0; i<panels.size(); i++) {
            ((GPanel)panels.get(i)).getPanel().getData();
        }
        for(int i=0; i<panels.size(); i++) {
            if(((GPanel)(panels.get(i))).getPool().isDirty())
                return true;
        }
        return false;
    }
    
    /**
     * Retrieves the GComponent by the the component key.
     * @param key is the GComponent key. 
     * @return the GComponent associated with the given key.
     */
    public GComponent getGComponent(String key) {
        return((GComponent)components.get(key));
    }
    
    /**
     * Retrieves the GComponent that holds the given JComponent.
     * @param jcomp is the JComponent. 
     * @return the GComponent holding the given JComponent, or null.
     */
    public GComponent getGComponent(JComponent jcomp) {
        Enumeration enumn = components.elements();
        while (enumn.hasMoreElements()) {
            GComponent gc = (GComponent) enumn.nextElement();
            if(gc.hasComponent(jcomp))
                return gc;
        }
        return null;
    }    

    /**
     * Clean up method to free up members of this GDialog class instance.
     */    
    public void cleanup() {
        final String[] ID = { "Public", "cleanup()" };
        Function trace = unit.entry(entryOf.Public, ID[1]);
        // The window is hidden and closed before its parts are released. Afterwards panels,
        // components and queries are null, and the dialog cannot be started again.
        super.cleanup();
        setVisible(false);
        close();
        
        for(int i=0; i<panels.size(); i++) {
            GPanel gp = (GPanel)panels.get(i);
            gp.cleanup();
        }
        panels = null;

        Enumeration enu = components.elements();
        Object comp;
        
        while (enu.hasMoreElements()) {
            comp = enu.nextElement();
            if (comp instanceof GComponent)
                ((GComponent)comp).cleanup();
        }
        components = null;
        dialogVars = null;
        basePane = null;
        appBundle = null;
        msgBundle = null;
        if(inputQuery != null) {
            inputQuery.cleanup();
            inputQuery = null;
        }
        if(outputQuery != null) {
            outputQuery.cleanup();
            outputQuery = null;
        }
        inputParms = null;
        focusListener = null;
        eventListeners = null;
        trace.exit();
    }
    
    /**
     * Retrieves the Dialog title.
     * @return String. The title of the dialog.
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Sets the dialog title.
     * @param dialogTitle
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * Retrieves the XML portion of the field definitions.
     * @return String the field definition XML.
     */
    public String getFieldDefXML() {
        return fieldDefXML;
    }

    /**
     * Sets the XML portion of the field definitions.
     * @param fieldDefXML the field definition XML. 
     */
    public void setFieldDefXML(String fieldDefXML) {
        this.fieldDefXML = fieldDefXML;
    }

    /**
     * Enable the GComponent by its name.
     * @param key the GComponent name
     */
    public void enable(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.enable();
    }

    /**
     * Disable the GComponent by its name.
     * @param key the GComponent name.
     */
    public void disable(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.disable();
    }

    /**
     * Show the GComponent by its name.
     * @param key the GComponent name.
     */
    public void show(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.show();
    }

    /**
     * Hide the GComponent by its name.
     * @param key the GComponent name.
     */
    public void hide(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.hide();
    }

    /**
     * Select the GComponent by its name.
     * @param key the GComponent name.
     */
    public void select(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.select();
    }

    /**
     * Deselect the GComponent by its name.
     * @param key the GComponent name.
     */
    public void deselect(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.deselect();
    }

    /**
     * Lock the GComponent by its name.
     * @param key the GComponent name.
     */
    public void lock(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.lock();
    }

    /**
     * Unlock the GComponent by its name.
     * @param key the GComponent name.
     */
    public void unlock(String key) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.unlock();
    }

    /**
     * Set the GComponent's text by its name.
     * @param key the GComponent name.
     */
    public void setText(String key, String text) {
        GComponent gc = (GComponent) components.get(key);
        if (gc != null)
            gc.setText(text);
    }

    /**
     * Retrieves the permission path that is used to determine whether the
     * dialog can be modified.
     * @return String the permission path.
     */
    public String getPermissionPath() {
        return permissionPath;
    }

    /**
     * Sets the permission path that is used to determine whether the dialog
     * can be modified.
     * @param permissionPath String the permission path.
     */
    public void setPermissionPath(String permissionPath) {
        this.permissionPath = permissionPath;
    }

    public boolean validateAllComponents() {
        GComponent gc;
        JComponent jc;
        Enumeration eFields = components.elements();
        // A display-only dialog skips validation entirely.
        if(!canModify)
            return true;
        while (eFields.hasMoreElements()) {
            gc = (GComponent) eFields.nextElement();
            jc = (JComponent) gc.getComponent();
            // Only text, combo box and table widgets are checked, in Hashtable order. The first
            // failure stops the loop, brings its tab forward and takes the focus.
            if((jc!=null)&&(jc instanceof JTextComponent||
                    jc instanceof JComboBox||jc instanceof JTable)) {
                if(!validateTextComponent(jc)) {
                    
                    if(!jc.isShowing())
                        bringForward(jc);
                    
                    jc.grabFocus();                    
                    return false;
                }//E of !validateTextComponent(jc) 
            }//E of (jc!=null)
        }// E loop of eFields components;
        return true;
    }// E of validateAllComponents()
    
    
    protected boolean validatePanelComponents(GPanel gp) {
        GComponent gc;
        JComponent jc;
        // Same checks as validateAllComponents(), limited to this panel's components.
        Iterator ite = gp.getComponents().iterator();
        if(!canModify)
            return true;
        while (ite.hasNext()) {
            gc = (GComponent)ite.next();
            jc = (JComponent) gc.getComponent();
            if((jc!=null)&&(jc instanceof JTextComponent||
                    jc instanceof JComboBox||jc instanceof JTable)) {
                if(!validateTextComponent(jc)) {
                    
                    if(!jc.isShowing())
                        bringForward(jc);
                    
                    jc.grabFocus();                    
                    return false;
                }//E of !validateTextComponent(jc) 
            }//E of (jc!=null)
        }// E loop of components;
        return true;
    }// E of validatePanelComponents()
    
    
    
    
    /**
     * Bring forward a panel or tabbed pane with a given JComponent inside. If it is
     * in a second level tabbed pane, second level tabbed pane will be brought forward too.
     * @param jc is the JComponent of focus.
     */
    public void bringForward(JComponent jc) {
        // Only the tabbed layout has tabs to select; with a single panel nothing happens.
        if(rootComponent instanceof TabbedAdapter) {
            GComponent gc = getGComponent(jc);
            if(gc != null) {                
                
                GPanel gp = gc.getGPanel();
                
                JTabbedPane jtp = (JTabbedPane)((TabbedAdapter) rootComponent).getComponent();
                jtp.setSelectedComponent(gp.getPanel());
                
                // check if it has second level tabbed pane and is located at second level
                // tabbed pane. If so, bringforward second level tabbed pane too.
                JTabbedPane jtp2 = gp.getTabbedPane();
                if(jtp2 != null) {
                    // When the panel has its own tabbed pane, the inner tab containing the widget
                    // is selected too. Every inner tab must be a JPanel.
                    for(int i=0; i<jtp2.getTabCount(); i++) {
                        // check the enclosing state of the jc on each tab of the tabbed pane.
                        JPanel jp = (JPanel)jtp2.getComponentAt(i);
                        if(jp.isAncestorOf(jc)) {
                            // if found, bring it forward
                            jtp2.setSelectedComponent(jp);
                        }
                    }
                }
            }
        }
    }           
    
    /**
     * Validate the GComponent holding the given JComponent, if it is enabled
     * and visible.  When the component's own validation fails,
     * validationReact(GComponent) is called; when it passes but isValid()
     * fails, validationReact() is called.
     * @param textComponent the JComponent that may contain data to be
     * validated.
     * @return boolean true is validation is successful.  False if problems
     * occur. 
     */
    public boolean validateTextComponent(JComponent textComponent) {
        final String[] ID = {"Public", "validateTextComponent(JComponent)"};
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        GComponent gc = getGComponent(textComponent);
        // A widget without a GComponent counts as valid, so it never blocks OK.
        if (gc == null) {
            trace.print("Internal error: cannot locate GComponent.");
            return trace.exitFunction(true);
        }
        
        // Disabled or hidden components are not validated and count as valid.
        if (gc.isEnabled()&&gc.isVisible()) {
    		boolean valid = gc.validate();
            JComponent jc = (JComponent)gc.getComponent();
            // There are two stages: a failed component check reports the component's message, and
            // a failed isValid() hook reports lastMsg.
            if (!valid) {
         
                if(!jc.isShowing())
                    bringForward(jc);
                
                validationReact(gc);
            } else { 
                if (!isValid(gc)) {
                    valid = false;
                    
                    if(!jc.isShowing())
                        bringForward(jc);
                    
                    validationReact();
                }
            }
            
            return trace.exitFunction(valid);
        }
        return true;
    }

    /**
     * Reports a validation problem of the given GComponent.  The message ID is
     * obtained from the GComponent validationMsg() method and looked up in the
     * message bundle; when no bundle text exists, the ID itself is displayed.
     */
    public void validationReact(GComponent gc) {
        final String[] ID = { "Public", "validationReact(GComponent)" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        String message, msgOrID;

        msgOrID = gc.validationMsg();
        if (msgOrID != null && msgOrID.length()!=0) {
            // msgAlert() looks the resolved text up again and shows it unchanged when the bundle
            // has no entry.
            message = msgBundle.getString(msgOrID);
            if(message == null || message.length()==0)
                message = msgOrID;
            msgAlert(message);
        } else {
            trace.print("Internal error: empty validation error message ID.");
        }
    }

    public void validationReact() {
        String msg = getLastMsg();
        if(msg!=null)
            msgAlert(msgBundle.getString(msg));
    }

    public boolean isValid(GComponent gc) {
        // No default control logic is added here.

        return true;
    }

    
    /**
     * Retrieve the checkDirty flag.  
     * @return boolean the checkDirty value
     */
    public boolean isCheckDirty() {
        return this.checkDirty;
    }
    /**
     *  Sets the checkDirty flag.  When set, the backend is only updated
     *  if the dialog data is dirty.
     */
    public void setCheckDirty(boolean checkDirty) {
        this.checkDirty = checkDirty;
    }
    /**
     * Sets the help attribute to the target page.
     * @param helpPage the help page to be set.
     */
    public void setHelpPage(String helpPage) {
        this.helpPage = helpPage;
    }

    /**
     * Return the helpPage attribute of this GDialog instance.  This is the
     * id of the page in the resource file.
     * @return String the helpPage id.
     */
    public String getHelpPage() {
        return this.helpPage;
    }
    
    /**
     * Set the lastMsg attribute, used by validationReact() for simple error
     * messages.
     * @param lastMsg String the last message object.
     */
    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }
    public String getLastMsg() {
        return this.lastMsg;
    }
    /**
     * Pads the string with trailing spaces up to the given width.
     * @param in the string to pad
     * @param width the target width
     * @return String is the padded string.
     */
    public static String spacePad(String in, int width) {
        if(in==null) in="";
        StringBuffer out = new StringBuffer(in);
        // This never truncates: "ab" at width 5 becomes "ab   ". A longer string or a negative
        // width leaves the input unchanged, and null pads an empty string.
        int padding = width - out.length();
        for (int i = 0; i < padding; i++) {
            out.append(' ');
        }
        return out.toString();
    }
    public String export(GComponent gc) {
        String ret = "";
        GPanel gp = gc.getGPanel();
        // A component not bound to a panel exports an empty string.
        if(gp != null)
            ret = gp.export(gc);        
        return ret;
    }
    
    /**
     * Shows a modal message box.
     * @param msg the message or message ID to display in the message box.
     */
    public void msgAlert(String msg) {
        if(msg != null) {
            // msg is first tried as a key in msgBundle and shown literally when it has no text. A
            // null msg shows nothing.
            String bundleMsg = msgBundle.getString(msg);
            if(bundleMsg != null && bundleMsg.length()!=0)
                msg = bundleMsg;
            JOptionPane.showMessageDialog(GDialogUtils.getContainerFromDialog(this), msg);
        }
    }
    
    /**
     * Get the value from a dialog variable.
     * @param varName is the dialog variable name
     * @return String dialog variable's value.
     */
    public String getDialogVar(String varName) {
        return (String)dialogVars.get(varName);
    }
    
    /**
     * Set the value of the given dialog variable.  It is not related to saved data.
     * @param varName is the dialog variable name.
     * @param value is the variable's value.
     * @return always true.
     */
    public boolean setDialogVar(String varName, String value) {
        // Hashtable rejects null names and null values.
        dialogVars.put(varName, value);
        return true;
    }

    /**
     * Sets the maximum dialog size in pixels.  A zero value leaves the
     * corresponding dimension unbounded.
     * @param width the maximum width.
     * @param height the maximum height.
     */
    public void setDialogMaxSize(int width, int height) {
        if(this.dialogMaxSize == null)
            dialogMaxSize = new Dimension();
        
        // Only start() reads these limits, and zero in a dimension means no limit.
        this.dialogMaxSize.width = width;
        this.dialogMaxSize.height = height;
    }

    /**
     * Sets the minimum dialog size in pixels.  A zero value leaves the
     * corresponding dimension unbounded.
     * @param width the minimum width.
     * @param height the minimum height.
     */
    public void setDialogMinSize(int width, int height) {
        if(this.dialogMinSize == null)
            this.dialogMinSize = new Dimension();
        
        this.dialogMinSize.width = width;
        this.dialogMinSize.height = height;
    }    

    
        /**
         * Retrieves the GQuery object containing the inputQuery parm definition.
         * @return GQuery inputQuery
         */
        public GQuery getInputQuery() {
            return inputQuery;
        }
        public void setInputQuery(GQuery inputQuery) {
            this.inputQuery = inputQuery;
        }
        
        
    
        public void setInputQuery(String queryName, String[][] parms) {
            // This dialog is passed to the new query as its GIParmFinder.
            this.inputQuery = new GQuery(queryName, parms, this);
        }
        
        /**
         * Returns a boolean indication if this dialog is invisible or hidden.
         * @return boolean
         */
        public boolean isInvisible() {
            return isInvisible;
        }
        /**
         * Sets hidden or invisible.
         * @param isInvisible
         */
        public void setInvisible(boolean isInvisible) {
            this.isInvisible = isInvisible;
        }
        /**
         * Retrieves the GQuery object containing the outputQuery parm definition.
         * @return GQuery outputQuery
         */
        public GQuery getOutputQuery() {
            return outputQuery;
        }
        public void setOutputQuery(GQuery outputQuery) {
            this.outputQuery = outputQuery;
        }
        public void setOutputQuery(String queryName, String[][] parms) {
            this.outputQuery = new GQuery(queryName, parms, this);
        }
        /**
         * set the secondary query to execute in follow-up the outputQuery.
         * @param queryName
         * @param parms
         */
        public void setFollowupQuery(String queryName, String[][] parms) {
            this.followupQuery = new GQuery(queryName, parms, this);
        }
        
        protected boolean prepareFollowupQuery(GQuery theQuery) {
            return true;
        }
        
        
        
        protected void runQueryWithFollowup(GQuery theQuery) {
            final String[] ID = { "Public", "runQueryWithFollowup(GQuery)" };
            Function trace = null;
            trace = unit.entry(entryOf.Public, ID[1]);
            
            if(theQuery != null) {
                theQuery.runQuery();
                trace.print("Main query issued.");
            }
            // The flag is reset on every call, so it reflects only the latest update.
            wasFollowupCalled = false;
            // The follow-up query runs even when there is no main query, unless
            // prepareFollowupQuery() declines.
            if(followupQuery != null) {
                if(prepareFollowupQuery(theQuery)) {
                    followupQuery.runQuery();
                    wasFollowupCalled = true;
                    trace.print("Follow up query issued.");
                } else {
                    trace.print("Follow up query not issued due to prepareFollowupQuery status.");
                }
            }
            trace.exit();
        }
        
        /**
         * Retrieves a list of parms to map the inputQuery resultset to the GUI structure.
         * @return ArrayList of GImportParm objects.
         */
        public ArrayList getInputParms() {
            return inputParms;
        }
        
        /**
         * Adds an input parameter for every entry of the passed array that
         * has at least three elements.
         * @param parms
         */
        public void setInputParms(String[][] parms) {
        	// Each row is fieldName, qualifier, sourcePattern. Shorter rows are skipped, extra
        	// entries are ignored, and rows add to those already set.
        	for(int i=0; i < parms.length; i++) {
                // parms[i] should at least contain 3 elements (0-2)
                if(parms[i].length>2) {
                    this.inputParms.add(new GImportParm(parms[i][0], parms[i][1], parms[i][2]));
                }
            }
        }
        
        /**
         * Finds a GPanel instance by a panel title that may be displayed
         * to the user.  The comparison ignores case.
         * @param title is the title string.
         * @return GPanel instance that holds the given title, or null.
         *
         */
        public GPanel findPanelByTitle(String title) {
            final String[] ID = {"Public", "findPanelByTitle()"};
            Function trace = unit.entry(entryOf.Public, ID[1]);
            GPanel gp = null;
            for(int i=0; i<panels.size(); i++) {
                gp = (GPanel)panels.get(i);
                // Every panel needs a title, and a null argument matches no panel.
                if(gp.getPanelTitle().equalsIgnoreCase(title)) {
                    
                    return (GPanel)trace.exitFunction(gp);
                }
            }
            return (GPanel)trace.exitFunction(null);
        }
        
        /**
         * Finds a GPanel instance by the JPanel instance associated with the
         * GPanel.
         * @param jp the JPanel to look for.
         * @return the GPanel holding the JPanel, or null.
         */
        public GPanel findPanelByJPanel(JPanel jp) {
            final String[] ID = {"Public", "findPanelByJPanel"}; 
             
            Function trace = unit.entry(entryOf.Public, ID[1]);
            GPanel gp = null;
            for(int i=0; i<panels.size(); i++) {
                gp = (GPanel)panels.get(i);
                // Panels are compared by identity.
                if(gp.getPanel() == jp)
                    return (GPanel)trace.exitFunction(gp);
            }
            return (GPanel)trace.exitFunction(null);
        }
        
        /**
         * Runs the query and copies each row of its results into dialog
         * variables or GComponents as described by the parameter list.
         * @param query the GQuery instance that does the retrieving.
         * @param parmList the list of GImportParm mappings to use.
         */
        public void importFields(GQuery query, ArrayList parmList) {
            final String[] ID = {"Public", "importFields()"};
            Function trace = null;
            trace = unit.entry(entryOf.Public, ID[1]);
            String qualifier = null;
            String fieldName = null;
            
            // Without parameter mappings the query is not even run, so an input query with no
            // input parms has no effect.
            if(parmList.size()==0 || query==null) {
                trace.exit();
                return;
            }
            String sourcePattern = null;
            // The query runs once and every result row is applied to the same mappings. With
            // several rows, the last row's values are the ones left in dialog variables.
            query.runQuery();
            
            for(int i=0; i<query.getRowCount(); i++) {
                trace.print("query.getRowCount() = " + query.getRowCount());
                // Values are collected in column order, which is what the numeric %n% parameters
                // index.
                java.util.ArrayList rowValue = new java.util.ArrayList(); 
                for (int j = 0; j < query.getColumnCount(); j++) {
                    trace.print("query.getItem(" + i + "," + j + ") = "
                            + query.getItem(i, j));
                    rowValue.add(query.getItem(i, j));
                }
                for (int k=0; k<parmList.size(); k++) {
                    GImportParm gip = (GImportParm)parmList.get(k);
                    // Qualifier and field name must not be null and are trimmed. The pattern
                    // itself is not trimmed, except for its bundle lookup.
                    qualifier = gip.getQualifier().trim();
                    fieldName = gip.getFieldName().trim();
                    sourcePattern = gip.getSourcePattern();
                    // Look for a string to translate here...
                    if(sourcePattern != null && sourcePattern.length()!=0
                            && qualifier.indexOf('T')!=-1) {
                        String translated = this.msgBundle.getString(sourcePattern.trim());
                        if(translated != null && translated.length()!=0)
                            sourcePattern = translated;
                    }
                    
                    
                    
                    Object value = resolveImportPattern(rowValue, sourcePattern);
                    
                    // Look for a string to translate here...
                    if(value instanceof String && qualifier.indexOf('T')!=-1) {
                        String translated = this.msgBundle.getString(((String)value).trim());
                        if(translated != null && translated.length()!=0)
                            value = translated;
                    }
                    
                    // A qualifier starting with D writes a dialog variable, and only a String
                    // result is stored. Every other qualifier targets the component named
                    // fieldName, and an unknown name is skipped.
                    if(qualifier!=null && qualifier.startsWith("D")) {
                        
                        // Set the data under the name specified by fieldName.
                        if(value instanceof String)
                            setDialogVar(fieldName, (String)value);
                        
                    } else {
                        GComponent gc = (GComponent)components.get(fieldName);
                        if(gc != null) {
                            gc.readObject(value);
                        }
                            
                    }
                }
            }
            return;
    }
        
    /**
     * Resolves the pattern against the values of a row.  Parameters are
     * delimited by % markers; a numeric parameter is replaced by the value at
     * that index, any other parameter by the dialog variable of that name.
     * When the pattern is null or empty, the values list itself is returned.
     * @param values the array list containing the row values.
     * @param pattern the pattern.
     * @return the resolved string, or the values list.
     */
    protected Object resolveImportPattern(ArrayList values, String pattern) {
        final String[] ID = {"Protected", "resolveImportPattern(ArrayList, String)"};
        Function trace = unit.entry(entryOf.Public, ID[1]);
        StringBuffer ret = new StringBuffer();
        String parmName = null;
        // A null or empty pattern returns the row list itself, not a String. importFields() then
        // hands that list to readObject(), and a D-qualified parm ignores it because it is not a
        // String.
        if(pattern==null || pattern.length()==0)
            return trace.exitFunction(values);
        int nextPos = -1; 
        
        while(pattern!=null && pattern.length()!=0) {
            // The first search uses '%' and the second PARM_MARKER. Both are the same character,
            // so a parameter is the text between two consecutive markers.
            if((nextPos = GValidator.findNextElement(pattern, '%'))==-1) {
                ret.append(GValidator.removeEscaper(pattern));
                pattern = null;
            } else {
                // The text before the marker is taken up to nextPos-1 and scanning resumes at
                // nextPos, so findNextElement() is read as returning the index just past the
                // marker.
                ret.append(GValidator.removeEscaper(pattern.substring(0, nextPos-1)));
                pattern = pattern.substring(nextPos);
                if((nextPos = GValidator.findNextElement(pattern, PARM_MARKER))!=-1){
                    parmName = GValidator.removeEscaper(pattern.substring(0, nextPos-1));
                    pattern = pattern.substring(nextPos);    
                    // An empty parameter, as in %%, contributes nothing and parsing goes on.
                    if(parmName.length()==0) continue;
                                        
                    // A leading digit selects a row value by column index from 0. For row ["eu",
                    // "7"] and pattern %1%-%0% the result is 7-eu.
                    if(Character.isDigit(parmName.charAt(0))) {
                        int index = Integer.parseInt(parmName);    
                        // An index at or beyond the column count appends nothing and raises no
                        // error.
                        if(index < values.size()) {
                            // A value that is not a String fails the cast and is appended through
                            // toString() instead.
                            try { ret.append((String)values.get(index)); }
                            catch (Exception e) {
                                // in case it is not a String, convert to string first.
                                ret.append(values.get(index).toString());
                            }
                        }
                    } else {
                        // Any other name is looked up among the dialog variables. An unset
                        // variable appends the text null, as StringBuffer does for a null String.
                        ret.append(this.getDialogVar(parmName));
                    }
                } else {
                    // An opening marker without a closing one ends parsing, and the text collected
                    // so far is still returned.
                    trace.print("Error, parameter markers mismatch.");
                    pattern = null;
                }
            }
        }// E loop of while(pattern!=null...)
        return (String)trace.exitFunction(ret.toString());
    }

    /**
     * Gets all data from the GDialog container. Each panel is parsed and its controls are exported
     * along the result string.
     * @return String the string representation of dialog data.
     */
    public String export() {
        final String[] ID = { "Public", "export()" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        GPanel gp;
        StringBuffer ret = new StringBuffer();
        for(int i=0; i<panels.size(); i++) {
            gp = (GPanel)panels.get(i);
            // Every panel's export is followed by a space, the last one too: panels exporting x
            // and y give "x y ".
            if(gp != null)
                ret.append(gp.export() + " ");
        }
        return (String)trace.exitFunction(ret.toString());
    }
    
    /**
     * Generates an XML string representation of the dialog's persisted components.
     * <br>
     * Calls beforeSavingToString() first and appends the result of
     * saveOtherToString() at the end.
     * @return String containing the persisted value of all persisted GComponents
     * @see #restoreFromString(String)
     */
    public String saveToString() {
        final String[] ID = { "Public", "saveToString()" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        beforeSavingToString();
        
        String compName;
        GComponent gc;
        String val;
        StringBuffer ret = new StringBuffer();
        // Class name, dialog ID and version are written without escaping, and an unset dialog ID
        // is written as the text null. getPersistedClassName(), getPersistedDialogID() and
        // getPersistedGUIVer() read these attributes back.
        ret.append("<DIALOG CLASS=\"" + getClassNameToSave() + "\" ");
        ret.append("ID=\"" + getDialogID() + "\" ");
        ret.append("GUIVER=\"" + getDialogVersion() + "\">");

        // Fields appear in Hashtable iteration order, not panel or tab order. restoreFromString()
        // matches them by name, so the order does not matter.
        Iterator ite = components.entrySet().iterator();
        while(ite.hasNext()) {
            Map.Entry ent = (Map.Entry)ite.next();
            compName = (String) ent.getKey();
            gc = (GComponent) ent.getValue();
            // Only persisted components are written. bindFields() marks checkboxes, combo boxes,
            // radio buttons, text areas, text fields and tables.
            if(gc != null && gc.isPersist()) {
                ret.append("<FIELD NAME=\""
                        + compName + "\">");
                
                val = "";
                try {
                    val = gc.getPersistValue();
                    // Base64 encoding happens before XML escaping, so only ASCII reaches the XML
                    // text. If reading the value throws, an empty value is written for this field.
                    val = encodeForWire(val);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                ret.append("<V>" + Util.escapeXMLChars(val) + "</V>");
                ret.append("</FIELD>");
            }
        }
        ret.append(saveOtherToString());
        ret.append("</DIALOG>");
        return (String)trace.exitFunction(ret.toString());
    }
    
    /**
     * Utility method to help testing if value needs to be 
     * encoded.
     */
    public static boolean canBeWired(String inp) {
        // Any character above 127 requires encoding: "abc" passes, while "é" (code 233) does not.
        // The input must not be null.
        for(int i=0; i<inp.length(); i++) {
            if(inp.charAt(i)>127) return false;
        }
        return true;
    }
    /**
     * Utility method to encode a string for wire.
     */
    public static String encodeForWire(String inp) {
        String ret = inp;
        // Only values holding non-ASCII characters get the header and Base64; ASCII values are
        // stored as they are. If encoding throws, the unencoded value is returned.
        if(!canBeWired(inp)) {
            try {
                ret = ENC_HEADER + Util.utf8Base64(inp);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    /**
     * Utility method to decode a string from wire.
     */
    public static String decodeFromWire(String inp) {
        String ret = inp;
        // Values without the header are returned unchanged. If decoding throws, the value is
        // returned with its header already removed.
        if(inp.startsWith(ENC_HEADER)) {
            try {
                ret = inp.substring(ENC_HEADER.length());
                ret = Util.base64Utf8(ret);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    
    /**
     * Save other data to a string.  By default, it does nothing.
     * @return String saved data in user-defined format
     */
    protected String saveOtherToString() {return "";}
    
    /**
     * Any operations that must be done prior to saving to string.
     */
    protected void beforeSavingToString() {}
    
    /**
     * Any operations that must be post to restoreFromString.  By default, this
     * method does nothing.  See restoreOtherFromString() method.
     *
     *
     */
    protected void afterRestoreFromString() {}
    
    
    /**
     * Get the classname to save in the saved data string.
     * @return the class name.
     */
    protected String getClassNameToSave() {
        return getClass().getName();
    }
    
    /**
     * Restores the persisted component values from an XML string created by
     * saveToString().  Nodes other than FIELD are passed to
     * restoreOtherFromString().
     * @param value XML string representation of encoded data.
     * @see #saveToString()
     */
    public void restoreFromString(String value) {

        final String[] ID = { "Public", "restoreFromString()" };
        Function trace = null;
        trace = unit.entry(entryOf.Public, ID[1]);
        
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        try {
            // DOCTYPE declarations are refused when the parser supports this feature. Otherwise
            // entity references at least stay unexpanded.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        }
        catch (Exception e) {
            // Feature not supported by this parser; at least do not expand entities.
            factory.setExpandEntityReferences(false);
        }
        DocumentBuilder builder = null;
        Document doc = null;
        try {
            builder = factory.newDocumentBuilder();
            // saveToString() writes no encoding declaration, so the parser reads these bytes as
            // UTF-8. ISO-8859-1 gives one byte per character, leaving ASCII unchanged, and
            // saveToString() keeps field values ASCII by Base64-encoding any others.
            byte [] byteArray = value.getBytes("ISO-8859-1");
            doc = builder.parse(new ByteArrayInputStream (byteArray));
        }
        catch (Exception e) {
            // On a parse failure nothing is restored and afterRestoreFromString() is not called.
            e.printStackTrace();
            return;
        }
        Element root = doc.getDocumentElement();
        NodeList nl = root.getChildNodes();
        // Only direct children of the root are examined. Any other child, including whitespace
        // text between elements, goes to restoreOtherFromString().
        for(int i=0; i<nl.getLength(); i++) {
            Node node = nl.item(i);
            if ("FIELD".equalsIgnoreCase(node.getNodeName())) {
                Element elem = (Element)node;
                String fieldName = elem.getAttribute("NAME");
                // Only the first V element found below the FIELD is used. A missing or empty V
                // restores an empty string.
                NodeList values = elem.getElementsByTagName("V");
                String fieldValue = "";
                if (values.getLength() > 0) {
                    Text textNode = (Text)values.item(0).getFirstChild();
                    if (textNode != null) {
                        fieldValue = textNode.getData();
                    }
                }
                // Names without a GComponent are ignored, so data saved from a different field set
                // restores whatever still matches.
                GComponent gc = getGComponent(fieldName);
                // decodeFromWire() runs after the parser has undone the XML escaping, the reverse
                // of the order used when saving.
                if (gc != null)
                    gc.setPersistValue(decodeFromWire(fieldValue));     
            } else {
                restoreOtherFromString(node);
            }
        }
        afterRestoreFromString();
        trace.exit();
    }
    
    protected void restoreOtherFromString(Node node) {
    }
    
    public static String getPersistedClassName(String savedString) {
        String attrName = "CLASS=\"";
        String tagName = "<DIALOG";
        return findXMLAttribValue(savedString, attrName, tagName);
    }
    
    public static String getPersistedGUIVer(String savedString) {
        String attrName = "GUIVER=\"";
        String tagName = "<DIALOG";
        return findXMLAttribValue(savedString, attrName, tagName);
    }
    
    public static String getPersistedDialogID(String savedString) {
        String attrName = "ID=\"";
        String tagName = "<DIALOG";
        return findXMLAttribValue(savedString, attrName, tagName);
    }
    
    protected static String findXMLAttribValue(String savedString, String attrName, String tagName) {
        String ret = "";
     
        // Only a string beginning exactly with the tag is searched, and only within the opening
        // tag up to the first '>'. For <DIALOG CLASS="a.B" ID="x" GUIVER="1"> and ID=" the result
        // is x. Anything missing yields an empty string, never null.
        if(savedString.startsWith(tagName)) {
            int ind = savedString.indexOf('>');
            if(ind != -1)
                ret = savedString.substring(0, ind);
        
            ind = ret.indexOf(attrName);
            if(ind != -1) {
                ret = ret.substring(ind + attrName.length());
                ind = ret.indexOf('\"');
                // Without a closing quote, the rest of the opening tag is returned.
                if(ind != -1)
                    ret = ret.substring(0, ind);
            } else {
                ret = "";
            }
        }
        
        return ret;
    }
    
    /**
     * Return the originNode string.
     * @return String is the origin node.
     */
    public String getOriginNode() {
        return originNode;
    }

    /**
     * Set the initial origin node of this dialog.
     * @param originNode
     */
    public void setOriginNode(String originNode) {
        this.originNode = originNode;
    }
    
    /**
     * Retrieve the context of this dialog.
     * @return Hashtable context
     */
    public Hashtable getDataContext() {
        return context;
    }

    /**
     * Sets the context.
     * @param context
     */
    public void setDataContext(Hashtable context) {
        this.context = context;
    }
    
    /**
     * Returns the objects of which are actually to be operated on.
     * @return Objects array the target objects of this dialog.
     */
    public Object[] getDataTargets() {
        return targets;
    }
    /**
     * Sets the target objects.
     * @param targets objects to set.
     */
    public void setDataTargets(Object[] targets) {
        this.targets = targets;
    }
    
    
    /**
     * Retrieves the data identifier associated with this dialog box.
     * @return String the data identifier.
     */
    public String getDataID() {
        return dataID;
    }
    /**
     * Sets the data model identifier.
     * @param dataID the data identifier.
     */
    public void setDataID(String dataID) {
        this.dataID = dataID;
    }
    /**
     * Returns the version attribute of this GDialog.  It is written by
     * saveToString() along with the dialogID attribute.
     * @return int is the dialog's version, 1 by default.
     */
    public int getDialogVersion() {
        return dialogVersion;
    }

    /**
     * Sets the version attribute of this GDialog.
     * @param dialogVersion is the dialog's version.
     */
    public void setDialogVersion(int dialogVersion) {
        this.dialogVersion = dialogVersion;
    }

    /**
     * Retrieves the backend version required to process the dialog.
     * @return backendVersion is the backend version for this data model.
     */
    public int getBackendVersion() {
        return backendVersion;
    }

    /**
     * Sets the backendVersion for the data specified by the specific GDialog
     * instance. 
     * @param backendVersion
     */
    public void setBackendVersion(int backendVersion) {
        this.backendVersion = backendVersion;
    }
    
    public String getDialogID() {
        return dialogID;
    }

    /**
     * Sets the dialog symbolic identifier for this instance of the GDialog.  This
     * ID is used in saveToString to indicate the origin of the saved
     * data string.
     * @param dialogID the GDialog symbolic identifier.
     */
    public void setDialogID(String dialogID) {
        this.dialogID = dialogID;
    }

    
    /**
     * Creates a new subject parameter in the host dialog.
     * <br><br>See GSubjectBean for parameter details.
     * @param name is the subject variable name such as %SUB99%.
     * @param attribute is the subject attribute used to create the GSubjectBean.
     */
    public void addSubject(String name, String attribute) {
        this.addSubject(name, new GSubjectBean(attribute));
    }
    
    /**
     * Adds a new subject by using a variable name that is generated internally
     * by the dialog.
     * @param attribute is the attribute of the variable.
     */
    public void addSubject(String attribute) {
        this.addSubject(getNextSubParmName(), attribute);
    }
    
    /**
     * Adds a new subject (parameter) using the name and a GSubjectBean instance.
     * @param name is the subject variable name such as %SUB99%.
     * @param subject is the GSubjectBean created and updated with the GUI.
     */
    public void addSubject(String name, GSubjectBean subject) {
        // A subject under the same name is replaced. The map keeps first-insertion order for
        // getSubVarNames().
        subjects.put(name, subject);
    }
    
    /**
     * Adds a new subject (parameter) using a GSubjectBean instance.  A new internal name
     * is generated by the dialog.
     * @param subject is the GSubjectBean created and updated with the GUI.
     */
    public void addSubject(GSubjectBean subject) {
        this.addSubject(getNextSubParmName(), subject);
    }
    
    /**
     * Retrieves the GSubjectBean object by its variable name.
     * @param subjectVar is the variable name (not its attribute).
     * @return gsb is the corresponding GSubjectBean for the given variable name.
     */
    public GSubjectBean getSubject(String subjectVar) {
        return (GSubjectBean)subjects.get(subjectVar);
    }
    
    /**
     * Lookup a variable name based on its GSubjectBean instance.
     * @param gsb is the GSubjectBean created and updated with the GUI.
     * @return String variable name or null if not found.
     */
    public String lookupSubVarName(GSubjectBean gsb) {
        Set entries = subjects.entrySet();
        Iterator ite = entries.iterator();
        Map.Entry entry;
        while(ite.hasNext()) {
            entry = (Map.Entry)ite.next();
            // Beans are compared by identity, not equals().
            if(gsb == entry.getValue())
                return (String)entry.getKey();
        }
        return null;        
    }
    
    /**
     * Retrieves the subject name attribute from a subject.
     * @see GSubjectBean
     * @param subjectVar is the %SUBxx% variable name that identifies the subject.
     * @return new String containing the subject name, or null if not found.
     */
    public String getSubjectName(String subjectVar) {
        GSubjectBean gsb = (GSubjectBean)subjects.get(subjectVar);
        if(gsb==null)
            return null;
        else
            return gsb.getSubjectName();
    }
    
    /**
     * Retrieves the variable names of the subjects associated with this Dialog.
     * @return Collection instance containing the subject variable names.
     */
    public Collection getSubVarNames() {
        return subjects.keySet();
    }
    
    /** 
     * Clears the set of subjects from this GDialog.
     */
    public void clearSubjects() {
        subjects.clear();
    }
    /**
     * Removes the given subject by the specified name.  Note that the program
     * is to use lookupSubVarName() method to figure out the the name of the 
     * target subject.
     * @param name is the subject variable.
     */
    public void removeSubject(String name) {
        subjects.remove(name);
    }
    
    /**
     * Returns the values of a subject.  When the subject has no values yet,
     * they are collected from the target column named by the subject name.
     * @param gsb is the GSubjectBean containing the subject name.
     * @return values is the ArrayList of values, or null
     */
    public ArrayList getSubjectValues(GSubjectBean gsb) {
        // Values are computed once and kept in the bean. A null result is not kept, so the column
        // is read again on the next call.
        if(gsb.getSubjectValue()!=null)
            return gsb.getSubjectValue();
        
        String subName = gsb.getSubjectName();
        // A subject without a name has no column to read.
        if(subName==null) return null;
        gsb.setSubjectValue(getValuesFromColumn(subName));
        return gsb.getSubjectValue();
    }
    
    public static void resetDialogOwner() {
        dialogOwner = null;
    }
    
    public static boolean isOwnerTEP() {
        return true;
    }
    
    /**
     * Disposes the GDialog instance and also calls resetDialogOwner
     * to reset the dialogOwner reference.
     */
    public void dispose() {
        super.dispose();
        // Clearing the static owner keeps later dialogs from the owner-less constructors off this
        // dialog's owner.
        resetDialogOwner();
    }
    
    /**
     * Creates or updates subjects from a comma-separated list of
     * name:pattern entries.  An entry without a colon has an empty pattern.
     * @param subjectPatterns are the declarative definition of the subjects.
     */
    public void setSubjectsPattern(String subjectPatterns) {
        // Escapes are encoded before splitting on commas and colons and decoded in each part
        // afterwards, so the splitting works on the encoded form.
        subjectPatterns = GDialogUtils.encodeEscape(subjectPatterns, null, null);
        // StringTokenizer skips empty entries, so "a,,b" defines two subjects.
        StringTokenizer tokens = new StringTokenizer(subjectPatterns, ",");
        while(tokens.hasMoreTokens()) {
            String cpat = tokens.nextToken();
            String sName = GDialogUtils.decodeEscape(getSubjectNamePart(cpat));
            String sPat = GDialogUtils.decodeEscape(getSubjectPatternPart(cpat));
            // The lookup key is the variable name. When nothing is stored under it, a new bean is
            // built from the name and stored under a generated %SUBnn% variable.
            GSubjectBean temp_sub = this.getSubject(sName);
            if(temp_sub != null) {
                temp_sub.setSubjectPattern(sPat);
            }
            else{
                temp_sub = new GSubjectBean(sName);
                temp_sub.setSubjectPattern(sPat);
                this.addSubject(temp_sub);
            }
        }
    }

    private String getSubjectNamePart(String str) {
        // Only the first colon separates: "a:b:c" has name a and pattern b:c.
        int ind = str.indexOf(":");
        if(ind==-1) return str;
        return str.substring(0, ind);
    }
    private String getSubjectPatternPart(String str) {
        int ind = str.indexOf(":");
        if(ind==-1) return "";
        return str.substring(ind+1);
    }
    
    /**
     * Collect values stored in a specified column of all targets.
     * @param columnName is the column's name.
     * @return values ArrayList of Strings, or null if none found
     */
    protected ArrayList getValuesFromColumn(String columnName) {
        String thisValue = null;
        PBasedTable.Row target = null;
        ArrayList values = new ArrayList();
        String columnKey = null;
        
        // targets must be set and hold PBasedTable.Row objects. The column key is resolved from
        // the first row and used for all rows.
        for(int i=0; i<targets.length; i++) {
            target = (PBasedTable.Row)targets[i];
            // Resolve the column key from the column name using the first row.
            if(i==0) {
                columnKey = Util.getColumnKeyFromTableRow(target, columnName);
            }
            thisValue = Util.getValueFromTableRowByKey(target, columnKey);
            // Rows without a value are left out. When none has one, null is returned rather than
            // an empty list.
            if(thisValue != null)
                values.add(thisValue);
        }
        
        if(values.size()>0)
            return values;
        else
            return null;
            
    }  

    /**
     * Returns the next subject parameter name in sequence, such as %SUB01%.
     */
    protected String getNextSubParmName() {
        // Numbering starts at the subject count plus one and skips names already taken. With
        // %SUB01% and %SUB03% present, %SUB03% is tried first and %SUB04% returned. Numbers below
        // 10 get a leading zero; from 100 on they have three digits.
        int nextNumber = subjects.size()+1;
        String name;
        do {
            String sNextNumber = "" + nextNumber++;
            if(sNextNumber.length()==1)
                sNextNumber = "0" + sNextNumber;
            name = "%SUB" + sNextNumber + "%";
        } while(subjects.containsKey(name));
        return name;
    }
    
    /**
     * Maps a query result pattern to a dialog variable or a field.
     */
    protected static class GImportParm {
        private String fieldName = null;
        private String qualifier = null;
        private String sourcePattern = null;
        
        public GImportParm() {}
        
        /**
         * The constructor passing an import parm.
         * @param fieldName
         * @param qualifier
         * @param sourcePattern
         */
        public GImportParm(String fieldName, String qualifier, String sourcePattern) {
            this.qualifier = qualifier;
            this.fieldName = fieldName;
            this.sourcePattern = sourcePattern;
        }
        /**
         * @return Returns the fieldName.
         */
        public String getFieldName() {
            return fieldName;
        }
        /**
         * @param fieldName The fieldName to set.
         */
        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
        /**
         * @return Returns the qualifier.
         */
        public String getQualifier() {
            return qualifier;
        }
        /**
         * @param qualifier The qualifier to set.
         */
        public void setQualifier(String qualifier) {
            this.qualifier = qualifier;
        }
        /**
         * @return Returns the sourcePattern.
         */
        public String getSourcePattern() {
            return sourcePattern;
        }   
        /**
         * @param sourcePattern The sourcePattern to set.
         */
        public void setSourcePattern(String sourcePattern) {
            this.sourcePattern = sourcePattern;
        }   
    }// E of Class GImportParm

    class SetCursor implements Runnable {
        public void run() {
            if(panelInError != null) {
                // The pause places the focus request 200 ms after the panel activation that
                // started this thread.
                try { Thread.sleep(200); }
                catch(Exception e) { e.printStackTrace(); }
                GComponent gc = panelInError.getProblemField();
                JComponent jc = (JComponent)gc.getComponent();
                jc.grabFocus();
            }
        }
    }
    
    protected class GPanelAdapter extends PanelAdapter {
        public GPanelAdapter() {}
        public GPanelAdapter(JPanel jp) {
            super(jp);
        }
        /**
         * The adapter's own activation runs first, then the dialog's refresh and error handling.
         */
        public void activate() {
            super.activate();
            
            Object pp = getComponent();
            if(pp instanceof JPanel) {
                panelActivate((JPanel)pp);
            }
        }

        public void deactivate() {
            super.deactivate();
            
            Object pp = getComponent();
            if(pp instanceof JPanel) {
                panelDeactivate((JPanel)pp);
            }
            
        }
    }
    
    protected boolean panelActivate(JPanel jp) {
        GPanel gp = findPanelByJPanel(jp);
        
        if(gp != null)
	{
            // REFRESH_SELECTED is tested as a bit flag. When the activated panel has it, only that
            // panel is refreshed and the REFRESH_ANYCHANGE panels are not.
            if((gp.getRefreshDataWhen()&GPanel.REFRESH_SELECTED) == GPanel.REFRESH_SELECTED) {
                gpanelActivate(gp, gp);
            } else {
                GPanel gpi = null;
                // Loop through the list of panels and check if any of the tabs
                // refresh the GPanel that is in focus.
                for(int i=0; i<panels.size(); i++) {
                    gpi = (GPanel)panels.get(i);
                    // Every panel flagged REFRESH_ANYCHANGE, possibly including the activated one,
                    // is told which panel came into focus.
                    if((gpi.getRefreshDataWhen()&GPanel.REFRESH_ANYCHANGE) == GPanel.REFRESH_ANYCHANGE)
                        gpanelActivate(gpi, gp);
                }
            }
        }
        
        // Set cursor to problem field and show the validation message
        // if one exists when bringForward() brings forward the panel.
        if(panelInError != null) {
            // panelInError stays set until gpanelValidate() succeeds, so every tab activation
            // while it is set ends on the error panel. For example, leaving tab A invalid and
            // clicking tab B selects A again, which then shows the message and refocuses the
            // field.
            GComponent gc = panelInError.getProblemField();
            JComponent jc = (JComponent)gc.getComponent();
            if(gc.getGPanel().getPanel() == jp) {
                String errMsgID = gc.validationMsg();
                if(errMsgID != null && errMsgID.length()!=0)
                    validationReact(gc);
                else
                    validationReact();
                
                // Focus is requested from a separate thread that waits 200 ms first, so it happens
                // after this activation has returned.
                Thread tt = new Thread(new SetCursor());
                tt.start();
            } else {
                // The activated panel does not hold the problem field. It is remembered here and
                // the error panel's tab is selected instead. That selection deactivates this
                // panel, and panelDeactivate() then skips its refresh and validation exactly once.
                panelInTransition = jp;
                bringForward(jc);
            }
        }
        
        return true;
    }
    
    protected void panelDeactivate(JPanel jp) {
        // A panel left only because validation pulled the user back to the error panel is neither
        // refreshed nor validated. The marker is cleared so that the next real deactivation is
        // handled normally.
        if(panelInTransition == jp) {
            panelInTransition = null;
            return;
        }
        
        GPanel gp = findPanelByJPanel(jp);
        
        if(gp != null) {
            // REFRESH_LOSTFOCUS is tested as a bit flag and may be combined with the other refresh
            // flags.
            if((gp.getRefreshDataWhen()&GPanel.REFRESH_LOSTFOCUS) == GPanel.REFRESH_LOSTFOCUS)
                gpanelDeactivate(gp);
            
            // Validation on losing focus is what sets panelInError; see panelActivate().
            if(gp.isValidateWhenLostFocus()) {
                gpanelValidate(gp);
            }
        
        }
    }
    
    protected boolean gpanelValidate(GPanel gp) {
        // The error marker is cleared before validating, so a panel that now passes releases the
        // hold on tab changes. On failure the failing panel becomes the marker that
        // panelActivate() acts on.
        panelInError = null;
        // Component checks run before the validatePanel() hook, and the hook is skipped when they
        // fail.
        if(gp.validateAllComponents()) {
            if(validatePanel(gp))
                return true;
        }
        panelInError = gp;
        return false;
    }
    
    /**
     * Called when a panel is activated.  By default, it does nothing.
     * @param gpCheck panel to be checked and to update.
     * @param gpSelected panel that has been brought into focus.
     */
    protected void gpanelActivate(GPanel gpCheck, GPanel gpSelected) {}
    
    /**
     * Called when a panel is deactivated.  By default, it does nothing.
     * @param gp
     */
    protected void gpanelDeactivate(GPanel gp) {}
}// E of GDialog
