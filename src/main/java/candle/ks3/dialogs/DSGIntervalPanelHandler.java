/*
 * Handler for the interval panel that switches the minutes field on or off as the radio buttons
 * change, and that validates the minutes text. Once the panel is built, it finds the components by
 * name and attaches one shared listener to all three buttons. Choosing the first or second button
 * disables the field, and choosing the third enables it. setData keeps the pool that the dialog
 * hands in and resets its current values to the initial ones. checkValidity accepts minutes made
 * only of digits that pass a 5 to 360 range check, and shows a message otherwise.
 */
package candle.ks3.dialogs;

import candle.fw.model.PBasedPanelDataPool;
import candle.fw.resources.KfwBundle;
import candle.kjr.panel.CPanel;
import candle.kjr.panel.CPanelBaseHandler;
import candle.kjr.panel.CPanelDialog;
import candle.kjr.resource.Bundle;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.entryOf;
import candle.kjr.util.FixMessageFormat;
import candle.ks3.resources.Ks3Bundle;
import candle.ks3.resources.Ks3Ids;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class DSGIntervalPanelHandler extends CPanelBaseHandler implements Ks3Ids {
	public static final String copyright =
		"\nLicensed Materials - Property of Exemplar Systems"
		+"\n5698-A46"
		+"\nCopyright Exemplar Systems 2006, 2007 All Rights Reserved"
		+"\nUS Government Users Restricted Rights - Use, duplication or" 
		+"\ndisclosure restricted by GSA ADP Schedule Contract with"
		+"\nExemplar Systems."
		+"\n";
	
	static Unit unit = null;
	static {
		unit = new Unit("DSGIntervalPanelHandler", "candle.ks3.dialogs", "$Revision: 1.5 $");
	}        

	private CPanel cPanel = null;
	private Bundle bundle;
	private Bundle local_bundle;
	private JPanel rootPanel;
	private JPanel jpBasePanel = null;

	private JRadioButton jrRMFInterval      = null;
	private JRadioButton jrOnDemand         = null;
	private JRadioButton jrMins             = null;
	private JTextField jtMins               = null;

	private ActionListener rbListener = null;
	private PBasedPanelDataPool thePool = null;
	/**
	 * Set by the button choice: RMF_INTERVAL (-1) for the first button, ON_DEMAND (0) for the
	 * second; choosing minutes leaves it unchanged.
	 */
	private int interval = -1;
	private static final int ON_DEMAND    = 0;
	private static final int RMF_INTERVAL = -1;

	public DSGIntervalPanelHandler() {
		super();

		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "DSGIntervalPanelHandler()");

		bundle = KfwBundle.getBundle();
		local_bundle = Ks3Bundle.getBundle();
		
		ras1.exit();
	}

	@Override
	public void beforePanelBuilt(CPanelDialog theDialog) {
		super.beforePanelBuilt(theDialog);


	}

	@Override
	public void afterPanelBuilt() {
		super.afterPanelBuilt();
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "afterPanelBuilt()");

		// The component names below are the same ones the dialog looks up in the panel definition
		// it loads.
		cPanel = tPanel();

//		get the root panel
		rootPanel = (JPanel)cPanel.getComponent("Root");

		jpBasePanel=	(JPanel)cPanel.getComponent("JPanel");

		jrRMFInterval  = 	(JRadioButton)cPanel.getComponent("JRRMF");
		jrOnDemand     = 	(JRadioButton)cPanel.getComponent("JRdemand");
		jrMins         = 	(JRadioButton)cPanel.getComponent("JRmins");
		jtMins         =	(JTextField)cPanel.getComponent("JTmins");

//		create the listener
		rbListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				buttonProcess(e);
			}
		};

//		add the listener to each radio button
		jrRMFInterval.addActionListener(rbListener);
		jrOnDemand.addActionListener(rbListener);
		jrMins.addActionListener(rbListener);
		ras1.exit();
	}

	private void buttonProcess(ActionEvent e) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "buttonProcess(ActionEvent)");

		if(e != null) {
			// The cast holds because this listener is registered only on the three radio buttons.
			JRadioButton b = (JRadioButton)e.getSource();

			if (b == jrRMFInterval) {
				interval = RMF_INTERVAL;
				jtMins.disable();
				jtMins.repaint();
			} else if (b == jrOnDemand) {
				interval = ON_DEMAND;
				jtMins.disable();
				jtMins.repaint();
			} else if (b == jrMins) {
				jtMins.enable();
				jtMins.repaint();
			}
		}
		ras1.exit();
	}


	@Override
	public void setData(Object dataPackage) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "setData(Object)");

		//ok, now we got some data...  try to set it into the components
		if (dataPackage instanceof PBasedPanelDataPool) {
			thePool = (PBasedPanelDataPool)dataPackage;
			super.setData(dataPackage);
		}
		
		// Resets the pool so the components show its initial values.
		thePool.setCurrentValuesFromInitial();			

		ras1.exit();
	}


	@Override
	public void getData() {
		super.getData();
	}
	
	 @Override
	 public void cleanup() {
		 super.cleanup();
		 
		 // Each button's listener is detached before the fields are cleared.
		 jrRMFInterval.removeActionListener(rbListener);
		 jrOnDemand.removeActionListener(rbListener);
		 jrMins.removeActionListener(rbListener);
		 rbListener = null;
		 
		 cPanel.cleanup();
		 cPanel = null;
		 bundle = null;
		 rootPanel = null;
		 jrRMFInterval = null;
		 jrOnDemand = null;
		 jrMins = null;
		 jtMins = null;
		 rbListener = null;
	 }

	public boolean checkValidity( JTextComponent field ) {
		Function ras1 = null;
		ras1 = unit.entry(entryOf.Public, "checkValidity(JTextComponent)");
		
		// Only the minutes field is checked; any other field passes. For example, "12a" stops at
		// 'a' with message KS3V004E, while empty text passes the digit loop and goes on to the
		// range check.
		if ( field == jtMins ) {
			String text = field.getText().trim();
			for ( int i = 0 ; i < text.length() ; i++ ) {
				if ( !Character.isDigit(text.charAt(i))) {
					JOptionPane.showMessageDialog(null, local_bundle.getString("KS3V004E"));
					return ras1.exitFunction(false);                  
				}
			}
			// A value such as "400" fails here and shows KS3V003E, with 5 and 360 filled in as its
			// two parameters.
			if (!checkRange(field, 5, 360, true)) {
				String[] msgParms = new String[2];
				msgParms[0] = "5";
				msgParms[1] = "360";
				String msgText = FixMessageFormat.format(local_bundle.getString("KS3V003E"), msgParms);
				JOptionPane.showMessageDialog(null, msgText);
				return ras1.exitFunction(false);                  
			}
		}
		return ras1.exitFunction(true);                  
	}



}
