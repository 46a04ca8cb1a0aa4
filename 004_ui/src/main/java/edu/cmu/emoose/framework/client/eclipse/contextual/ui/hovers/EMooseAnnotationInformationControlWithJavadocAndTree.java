/*
 * Provides an information control for eMoose hovers that stacks a browser showing the input's
 * Javadoc HTML above a tree viewer showing its focal tree, with a rating context menu on the tree.
 * createControlContents builds both widgets from fInput, adds direction and overflow styles to the
 * HTML, and sizes the widgets through GridData hints. computeSizeHint and the setSize overloads
 * stack the two preferred sizes vertically, add 20 pixels of margin each way and cap the result at
 * 700 by 2500. When the control is resizable, sizing is left to the superclass.
 * disposeDeferredCreatedContent clears the toolbar and releases the widgets, then nulls the fields
 * that the sizing code checks.
 */
package edu.cmu.emoose.framework.client.eclipse.contextual.ui.hovers;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.contextual.model.focaltree.IFocalNodeRoot;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.internal.text.html.BrowserInformationControl;
import org.eclipse.jface.internal.text.html.HTMLPrinter;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;

/**
 * Used for concrete subclass of AbstractEMooseAnnotationInformationControl. Expects an instance of type
 * FocalTreeRoot as input element. Expects the information control to have a children SWT element of
 * type TreeViewer with input associated with the FocalTreeRoot
 * 
 */
public class EMooseAnnotationInformationControlWithJavadocAndTree 
extends AbstractEMooseAnnotationInformationControl
implements IInformationControl
{
	/**
	 * Stays null when the input has no Javadoc text, so the sizing methods test it before use.
	 */
	protected Browser htmlViewer = null;
	protected TreeViewer treeViewer = null;
	
	protected BrowserInformationControl browserInformationControl = null;
	
    /**
     * Holds the styled HTML last given to the browser; calculatePreferredSizeForBrowser measures
     * this text rather than the live browser.
     */
    private String lastTextForBrowser = null;

	public EMooseAnnotationInformationControlWithJavadocAndTree(Shell parent, String tooltipAffordanceString) {
		super(parent, tooltipAffordanceString);
	}

	public EMooseAnnotationInformationControlWithJavadocAndTree(Shell parent, ToolBarManager toolBarManager) {
		super(parent, toolBarManager);
	}

	@Override
	protected void createControlContents(Composite parent) {
		try{
			// fInput comes from the superclass and must be set before the contents are created.
			String javadocText = fInput.getJavadocText();
			if(javadocText!=null){
				htmlViewer = new Browser(parent, BROWSER_FLAGS);
				String actualTextToUse = adjustBrowserTextIfNecessary(javadocText);
				htmlViewer.setText(actualTextToUse);
				lastTextForBrowser = actualTextToUse;
			}

			Control[] children = parent.getChildren();
			
			
			// The tree viewer is always created; when the input has no focal tree, setupTreeViewer
			// returns early and leaves it empty.
			treeViewer = new TreeViewer(parent);
			setupTreeViewer();
		
			// Sizing runs only after both widgets exist, because each size is measured from the
			// widget's content.
			resizeContentsIfNecessary();
		}
		catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			/*
			 * Now the default SWT exception handling mechanism may still throw this up to the console. 
			 * However, at least we have printed it to our own EMooseConsoleLog
			 */
		}
	}

	
	
	private void setupTreeViewer() {
		IFocalNodeRoot treeRoot = fInput.getFocalNodeRoot();
		if(treeRoot == null)
			return;
		
		// Content and label providers are set before setInput so the viewer can render the root as
		// soon as it receives it.
		treeViewer.setContentProvider( new FocalTreeDecoratingContentProvider());

		MemoryTreeLabelProvider treeLabelProvider = 
			new MemoryTreeLabelProvider(treeViewer.getControl().getDisplay(),
				treeViewer.getControl());
		FocalTreeDecoratingLabelProvider decoratingTreeLabelProvider = 
			new FocalTreeDecoratingLabelProvider(treeLabelProvider,
				treeLabelProvider,
				(treeViewer.getControl().getDisplay())
			);
		treeViewer.setLabelProvider(decoratingTreeLabelProvider);
		
		treeViewer.setInput(treeRoot);
		
		// Expanding every node before sizing makes the measured tree size cover the whole focal
		// tree.
		treeViewer.expandAll();
		
		hookContextMenu();

	}


	/**
	 * Null or empty text is replaced with a minimal HTML document so there is markup to insert
	 * styles into. RTL adds direction and word-wrap styles, and resizability chooses overflow
	 * scroll over hidden; for example, a left-to-right, non-resizable shell gets only overflow
	 * hidden. On any failure the original, unstyled text is returned.
	 */
	private String adjustBrowserTextIfNecessary(String originalText) {
		try {
			String content= originalText;
			boolean fBrowserHasContent = 
				content != null &&
				content.length() > 0;
			if (!fBrowserHasContent)
				content = "<html><body ></html>";

			boolean RTL = (getShell().getStyle() & SWT.RIGHT_TO_LEFT) != 0;
		
			boolean resizable = isResizable();
			
			String[] styles= null;
			if (RTL && resizable)
				styles= new String[] { "direction:rtl;", "overflow:scroll;", "word-wrap:break-word;" };
			else if (RTL && !resizable)
				styles= new String[] { "direction:rtl;", "overflow:hidden;", "word-wrap:break-word;" };
			else if (!resizable)
				styles= new String[] { "overflow:hidden;" };
			else
				styles= new String[] { "overflow:scroll;" };
			

			StringBuffer buffer= new StringBuffer(content);
			HTMLPrinter.insertStyles(buffer, styles);
			content= buffer.toString();
			return content;
		}
		catch(Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
			return originalText;
		}
	}
	
	private void resizeContentsIfNecessary() {
		if(htmlViewer!=null){
			Point newHtmlSize = calculatePreferredSizeForBrowser(htmlViewer);
			overwriteHtmlViewerSize(newHtmlSize);
		}
		if(treeViewer!=null){
			Point newTreeSize = calculatePreferredSizeForTreeViewer(treeViewer);
			overwriteTreeViewerSize(newTreeSize);
		}
	}
	private void overwriteHtmlViewerSize(
			Point newHtmlSize) {
		if(htmlViewer==null)
			return;
		// A resizable control lets the browser grab extra space in both directions; otherwise it
		// does not grow vertically, and its minimum width and height are pinned to the hint so the
		// layout cannot shrink it.
		if(isResizable())
		{
			GridData gd = new GridData(
					SWT.FILL, // horizontal alignment 
					4, // vertical alignment 
					true, //grab excess horizontal space 
					true //grab excess vertical space 
					);
			gd.widthHint = newHtmlSize.x;
			gd.heightHint = newHtmlSize.y;
			
			htmlViewer.setLayoutData(gd);
		}
		else
		{
			GridData gd = new GridData(
					SWT.FILL, // horizontal alignment 
					128, // vertical alignment 
					true, //grab excess horizontal space 
					false //DO NOT grab excess vertical space 
				);
			gd.widthHint = newHtmlSize.x;
			gd.heightHint = newHtmlSize.y;
			gd.minimumWidth = newHtmlSize.x;
			gd.minimumHeight = newHtmlSize.y;
			htmlViewer.setLayoutData(gd);
		}
	}

	
	
	private void overwriteTreeViewerSize(
			Point newTreeSize) {
		if(treeViewer==null)
			return;
		if(isResizable())
		{
			GridData gd = new GridData(
					SWT.FILL, // horizontal alignment 
					4, // vertical alignment 
					true, //grab excess horizontal space 
					true //grab excess vertical space 
				);
			gd.widthHint = newTreeSize.x;
			gd.heightHint = newTreeSize.y;
			gd.minimumHeight =-1;
			 
			treeViewer.getControl().setLayoutData(gd);
		}
		else
		{
			GridData gd = new GridData(
					SWT.FILL, // horizontal alignment 
					128, // vertical alignment 
					true, //grab excess horizontal space 
					false //DO NOT grab excess vertical space 
				);
			gd.widthHint = newTreeSize.x;
			gd.heightHint = newTreeSize.y;
			
			treeViewer.getControl().setLayoutData(gd);
		}
	}

	
	/**
	 * Measures by loading lastTextForBrowser into a temporary BrowserInformationControl, reading
	 * its size hint and disposing it. The browser argument is used only for the fallback size when
	 * this fails.
	 */
	private Point calculatePreferredSizeForBrowser(Browser htmlViewer) {
		try{
			BrowserInformationControl bic = new BrowserInformationControl(null,"Title","None");
			if(lastTextForBrowser== null)
			{
				lastTextForBrowser="";				
				EMooseConsoleLog.error("No text for browser");
			}
			bic.setInput(lastTextForBrowser);
			Point sizeHint = bic.computeSizeHint();
			bic.dispose();
			return sizeHint;
		}
		catch(Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
			return htmlViewer.getSize(); // probably will use default size
		}
	}

	
	/**
	 * The value returned is the tree control's computed default size including trim; with no tree
	 * viewer it is 0 by 0.
	 */
	private Point calculatePreferredSizeForTreeViewer(TreeViewer viewer) {
		if(treeViewer==null)
			return new Point(0,0);
		Point treePreferredSize = treeViewer.getTree().computeSize(
				SWT.DEFAULT, 
				SWT.DEFAULT,
				true);
		
		
		treePreferredSize = treeViewer.getTree().getSize();
		
		treePreferredSize = treeViewer.getControl().computeSize( 
				SWT.DEFAULT, 
				SWT.DEFAULT,
				true);
		
		return treePreferredSize;
	}

	/**
	 * Nothing is released here; widget disposal happens in disposeDeferredCreatedContent.
	 */
	@Override
	protected void disposeControlContents(Composite parent) {

	}


	@Override
	protected void disposeDeferredCreatedContent() {
		
		EMooseConsoleLog.log("***Concrete AnnotationInformationControl*** started dispose");
		
		ToolBarManager toolBarManager = getToolBarManager();
		if(toolBarManager != null){
			toolBarManager.removeAll();
		}

		if(htmlViewer != null){
			if(htmlViewer.isDisposed() == false && isResizable()==false){
				try{
					htmlViewer.dispose(); // not disposed here when resizable
				}
				catch(Exception e)
				{
					EMooseConsoleLog.printStackTrace(e);
				}
			}
			htmlViewer = null;

		}
		// The tree control is disposed only if still alive, and the field is nulled so later size
		// calculations skip it.
		if(treeViewer !=null)
		{
			if(treeViewer.getControl().isDisposed() == false)
				treeViewer.getControl().dispose();
			treeViewer = null;
		}
		
		EMooseConsoleLog.log("***ConcreteAnnotationInformationControl*** finished dispose");

	}



	@Override
	public void setSize(int width, int height) {
		// A non-resizable control uses its own size hint as the child size and the requested size
		// as the recommended size; with no hint both pairs are equal, which selects the even-split
		// branch of the four-argument setSize.
		if(isResizable()){ // allow the superclass to handle resize if present
			super.setSize(width, height);
			return;
		}
		
		Point sizeHint = computeSizeHint();
		
		if(sizeHint == null){
			/*
			 * Can't really apply any nice 'intelligent' behavior. Just make children same
			 * requested size
			 */
			setSize(width, height, width, height);
		}else{
			int childWidth = sizeHint.x;
			int childHeight = sizeHint.y;
			
			setSize(childWidth, childHeight, width, height);
		}
	}



	/**
	 * When the two pairs match, both widgets get the full width minus 20 and half of the height
	 * minus 20; for example, 400 by 300 gives each widget 380 by 140 and the shell 400 by 300.
	 */
	public void setSize(int width, int height,
			int systemRecommendedWidth, int systemRecommendedHeight) {
		
		if((systemRecommendedWidth == width) && (systemRecommendedHeight == height)){
			// A missing browser gets a placeholder point so the split can still be computed.
			Point htmlSize = (htmlViewer != null) ? htmlViewer.getSize() : new Point(0, 0);
			Point treeSize = treeViewer.getControl().getSize();
			
			int totalWidth = width - 20;
			int totalHeight= height - 20;
			htmlSize.x = totalWidth;
			treeSize.x = totalWidth;
			htmlSize.y = totalHeight / 2;
			treeSize.y = totalHeight / 2;
			
			/*
			 * Now set the new sizes on the two controls
			 */
			overwriteHtmlViewerSize(htmlSize);
			overwriteTreeViewerSize(treeSize);					
			getShell().setSize(width,height); // just overwrite coming from original
		}else{
			// Otherwise the browser takes the recommended size and the tree its preferred size,
			// and both are widened to the larger width. For example, recommended 300 by 200 with a
			// tree of 250 by 100 makes both 300 wide and the shell 320 by 320.
			Point newHtmlSize = new Point(systemRecommendedWidth, systemRecommendedHeight); 
			Point newTreeSize = calculatePreferredSizeForTreeViewer(treeViewer);
			
			if(newHtmlSize.x < newTreeSize.x){
				newHtmlSize.x = newTreeSize.x;
			}else{
				newTreeSize.x = newHtmlSize.x;			
			}
	
			Point newShellSize = calculatePreferredShellSizeFromHtmlAndTree(
					newHtmlSize,
					newTreeSize);
			
			overwriteHtmlViewerSize(newHtmlSize);
			overwriteTreeViewerSize(newTreeSize);
			getShell().setSize(newShellSize);
		}
	}


	@Override
	public Point computeSizeHint() {

		// Stacks the preferred sizes and then caps them; for example, a browser of 500 by 150 and
		// a tree of 300 by 400 give 520 by 570, while a browser 800 wide would give 820, cut to
		// 700.
		Point htmlPreferredSize = calculatePreferredSizeForBrowser(htmlViewer);
		Point treePreferredSize = calculatePreferredSizeForTreeViewer(treeViewer);
		
		Point sizeHint = calculatePreferredShellSizeFromHtmlAndTree(
				htmlPreferredSize,
				treePreferredSize
		);

		int maxWidth = getMaxAllowedWidth();
		int maxHeight = getMaxAllowedHeight();
		
		if(sizeHint.x > maxWidth){
			sizeHint.x = maxWidth;
		}
		if(sizeHint.y > maxHeight){
			sizeHint.y = maxHeight;
		}
		return sizeHint;
	}



	private int getMaxAllowedHeight() {
		/*
		 * Note that this can be varied
		 */
		return 2500;
	}



	private int getMaxAllowedWidth() {
		/*
		 * Note that this can be varied
		 */
		return 700;
	}



	/**
	 * The width is the wider of the two plus 20, and the height is their sum plus 20.
	 */
	private Point calculatePreferredShellSizeFromHtmlAndTree(Point newHtmlSize, Point newTreeSize) {
		
		
		/*
		 * Shell layout is vertical, just lie on top of html and tree
		 */
		Point newShellSize = new Point(newTreeSize.x, newTreeSize.y);
		newShellSize.y = newHtmlSize.y + newTreeSize.y;
		if(newHtmlSize.x > newShellSize.x)
			newShellSize.x = newHtmlSize.x;
		
		/*
		 * Heuristics to fill in the blanks around for margins and such
		 */
		newShellSize.x+=20;
		newShellSize.y+=20;
		
		
		return newShellSize;
	}
	private void hookContextMenu() {
		try
		{
			MenuManager menuMgr = new MenuManager("#PopupMenu");
			// The menu is emptied before every showing, so each showing builds a fresh creator
			// that adds the five rating actions again and registers its own selection listener on
			// the tree.
			menuMgr.setRemoveAllWhenShown(true);
			menuMgr.addMenuListener(new IMenuListener() {
				public void menuAboutToShow(IMenuManager manager) {
					ContextMenuCreatorForAnnotationInformationControl creator = 
						new ContextMenuCreatorForAnnotationInformationControl();
					creator.hookup(manager, treeViewer);
				}
			});
			Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
			treeViewer.getControl().setMenu(menu);
		}
		catch(Exception e)
		{
			EMooseConsoleLog.printStackTrace(e);
		}
	}

	/**
	 * Style bits passed when creating the Javadoc browser.
	 */
	public static final int BROWSER_FLAGS = SWT.BORDER;

}
