package quaronia.update;

import quaronia.gui.widget.WParagraph;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;

public class UpdateWindow extends JFrame {
	public static final Font font = new Font(traduction(""),Font.PLAIN,12);
	public final String title=traduction("");
	public final String message=traduction("");
	public final int width=400;
	public final int contentWidth=width-width/20;
	public final String primaryCommand=traduction("");
	public final String secondaryCommand=traduction("");

	private SoftwareUpdater updater;
	private UpdateInfo info;
	private int height;
	
	public static boolean shown=false;	
	
	public UpdateWindow(SoftwareUpdater up, UpdateInfo ui) {
		super(traduction(""));
		updater=up;
		info=ui;
		height=100;
		buildLayout();
		System.err.println(traduction(""));	
	}
	
	private void buildLayout() {
		setBounds(0,0,width,300);
		getContentPane().setLayout(new FlowLayout(FlowLayout.CENTER));
		addWindowListener(new ExitOnCloseAdapter());
		setResizable(false);
		addParagraph();
		addLabel();
		addTextArea();
		addSeparator();
		addButtons();
		setBounds(0,0,width,height);
		centerOnScreen();
		setVisible(true);
		toFront();
	}
	
	private void centerOnScreen() {
		Dimension sd=Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int)(sd.getWidth()/2)-width/2,(int)(sd.getHeight()/2)-height/2);
	}
	
	public void addParagraph() {
		WParagraph wp;
		if(info.applyBackup()) wp=new WParagraph(traduction(""));
		else wp= new WParagraph(traduction(""));
		wp.setFont(font);
		wp.setTransparent(true);
		wp.setBounds(0,0,width-20,1);
		getContentPane().add(wp);
		height+=wp.getHeight();
	}
	
	private void addLabel() {
		JLabel label=new UpdateProcedureFrame$XLabel(traduction(""));
		label.setBounds(0,0,width-20,20);
		label.setHorizontalAlignment(JLabel.LEFT);
		getContentPane().add(label);
		height+=label.getHeight();
	}
	
	private void addTextArea() {
		JTextArea txtArea=new JTextArea();
		txtArea.setText(info.getLabel());
		JScrollPane sc=new UpdateProcedureFrame$XScrollPane(txtArea);
		sc.setBounds(0,0,380,120);
		getContentPane().add(sc);
		height+=sc.getHeight();
	}
	
	private void addSeparator() {
		JSeparator sep=new UpdateProcedureFrame$XSeparator(this);
		getContentPane().add(sep);
		height+=sep.getHeight();
	}
	
	private void addButtons() {
		JPanel panel=new UpdateProcedureFrame$XPanel(this);
		panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton btnl=new JButton(traduction(""));
		JButton btnr=new JButton(traduction(""));
		btnl.setActionCommand(traduction(""));
		btnr.setActionCommand(traduction(""));
		btnl.addActionListener(new UpdateWindowActionListener(this));
		btnr.addActionListener(new UpdateWindowActionListener(this));
		panel.add(btnl);
		panel.add(btnr);
		getContentPane().add(panel);
		height+=panel.getHeight();
	}
	
	static UpdateInfo getInfo(UpdateWindow window) {
		return window.info;
	}
	
	static SoftwareUpdater getUpdater(UpdateWindow window) {
		return window.updater;
	}

	private static String traduction(String input) {
		char[] code= input.toCharArray();
		int len= code.length;
		int it= 0;
		for(boolean stop=it >= len;
				!stop;
				stop= true) {
			do {
				code[it]= (char)(code[it] ^ ("\u0007Fgiq".charAt(it % 5)));
				it++;
			} while(it < len);
		
			return new String(code);
		}
		
		return input;
	}

}
