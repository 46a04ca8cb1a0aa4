package edu.cmu.emoose.framework.client.eclipse.viewers.subjectiveobserver.controls;

import eclipsebasedsubjectiveobserver.Activator;

import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.subjective.SubjectiveObservationConstants;
import edu.cmu.emoose.framework.common.observations.types.IObservationCategoryRepresentation;
import edu.cmu.emoose.framework.common.observations.types.IObservationTypeRepresentation;
import edu.cmu.emoose.framework.common.observations.types.ObservationTypeRepresentationsManager;
import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseContext;
import edu.cmu.emoose.framework.common.utils.eclipse.context.EclipseJavaEditorContext;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaLabelProvider;
import edu.cmu.emoose.framework.common.utils.sound.capture.SoundCaptureService;
import edu.cmu.emoose.framework.common.utils.time.ui.ITimeRangeControlListener;
import edu.cmu.emoose.framework.common.utils.time.ui.TimeRangeControl;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;

/**
 * Control for editing and creating subjective observations
 */
@SuppressWarnings("restriction")
public class SubjectiveObservationEditingControl extends Composite implements ITimeRangeControlListener {
  
  //
  // Observation being edited by this control
  //  
  protected IObservationEvent editedObservationEvent;
  
  // Creation mode flag (if true, we are creating a new observation, otherwise we are editing existing one)
  protected boolean newObservationCreationMode = true;
  
  //
  // Fonts
  //
  private Font boldLabelFont = null;

  //
  // Widget size constants
  //
  public static final int DEFAULT_MESSAGE_TEXTBOX_WIDTH = 500;
  public static final int DEFAULT_MESSAGE_TEXTBOX_HEIGHT = 30;
  public static final int SELECTION_TEXTBOX_HEIGHT = 60;
  public static final int SELECTION_TEXTBOX_WIDTHT = 350;
  /**
   * The message box's setTextLimit caps typed input at this many characters.
   */
  public static final int MAX_MESSAGEBOX_CHARS = 254;
  
  //
  // Fillers (long strings) used for controlling the relative controls widths
  //
  private static final String DEFAULT_FILLER = "                                                                                                             ";
  /**
   * The trailing spaces make each radio button's first preferred size wide.
   * loadContextDetailsIntoControl later swaps in longer texts that name the resource and entity,
   * and this width keeps them from being clipped.
   */
  private static final String DEFAULT_TIMESTAMP_TEXT =
      "TIMESTAMP                                                                                                                                       ";
  private static final String DEFAULT_CONTEXT_TEXT_NOT_ASSOCIATED =
      "Not associated                                                                                                                                  ";
  private static final String DEFAULT_CONTEXT_TEXT_ASSOCIATE_WITH_RESOURCE =
      "Associate with resource                                                                                                                         ";
  private static final String DEFAULT_CONTEXT_TEXT_ASSOCIATE_WITH_RESOURCE_AND_ENTITY =
      "Associate with resource and entity                                                                                                              ";
  private static final String DEFAULT_CONTEXT_SELECTION_TEXT =
      "Associate with selection";
  
  //
  // Filler strings that control the widths of the category and types list in "group type"
  //  
  private static final String CATEGORY_LIST_FILLER = "AAAAAAAAAAAAAAAAAA";
  private static final String TYPES_LIST_FILLER    = "AAAAAAAAAAAAAAAAAAAAAA";

  //
  // Controls within the composite
  //   
  private Group groupTime;
  protected Group groupMessage;
  protected Group groupType;
  protected Group groupTypeNew;
  protected Label timestampHeaderLabel;
  protected Label timestampContentsLabel;
  protected TimeRangeControl timeRangeControl;
  protected Label messageInputLabel;
  protected Text messageInputTextbox;
  
  // The following map serves as a mapping between types and their corresponding type buttons
  protected Map<String, Button> mapTypeToButton;
  
  // The following map serves as a reversed mapping between buttons and 
  // the types they represent
  protected Map<Button, String> mapButtonToType;
  
  //
  // Controller / controlling listener
  //  
  private ISubjectiveObservationEditingControlListener containingListener;

  private Group groupContext;
  
  //
  // Current Eclipse state - needed for dialog display of related options (resource, entity, selection)
  //
  private EclipseContext currentEclipseContext = null;
  
  //
  // Association-related controls
  //
  private Button rbContextNone = null;
  private Button rbContextResource = null;
  private Button rbContextEntityAndResource = null;
  private Button cbAssociateWithTextSelection = null;
  private Text textSelectionText;
  private Button buttonReviewRecording;
  private Button checkboxIncludeSoundRecording;
  private String associatedSoundRecordingId;
  
  //
  // Category and types related controls
  //
  private org.eclipse.swt.widgets.List lstMainCategory;
  private org.eclipse.swt.widgets.List lstTypeInCategory;
  private java.util.List<Pair<IObservationCategoryRepresentation, java.util.List<IObservationTypeRepresentation>>> categorizedTypeRepresentations;
  private IObservationCategoryRepresentation[] arCurrentlyDisplayedCategories;
  private IObservationTypeRepresentation[] arCurrentlyDisplayedTypes;
  
  /**
   * Class constructor
   * @param parent parent control on which this control should be placed
   * @param style control's style
   * @param newObservationCreationMode Boolean flag. If true, this control is creating a new observation within a pop-up dialog.
   *   Otherwise, this control is used for editing / viewing existing observations within an observation viewer.
   * @param currentEclipseContext Eclipse context in which this observation is taken. If specified, 
   *   provides 'suggestions' to the user to associate this observation with resources / entities
   */
  public SubjectiveObservationEditingControl(Composite parent,
                                             int style,
                                             ISubjectiveObservationEditingControlListener containingListener,
                                             EclipseContext currentEclipseContext,
                                             boolean newObservationCreationMode,
                                             IObservationEvent observationEvent) {
    // The order matters: buildControls loads categorizedTypeRepresentations and creates
    // lstMainCategory, and populateCategoryList reads both.
    super(parent, style);
    
    // Create / init internal structures
    this.mapButtonToType = new HashMap<Button, String>();
    this.mapTypeToButton = new HashMap<String, Button>();
    
    // Init listener
    this.containingListener = containingListener;
    
    // Save the Eclipse context for later
    this.currentEclipseContext = currentEclipseContext;
    
    // Save new observation creation mode flag
    this.newObservationCreationMode = newObservationCreationMode;
    
    // Save editedObservation  
    this.editedObservationEvent = observationEvent;
        
    // Create controls within the shell    
    buildControls();
    
    // Populate category list
    populateCategoryList();
  }
  
  private void buildControls() {
    //
    // Update the default font name and height. Required to be able to calculate the appropriate sizes for text boxes
    //
    JFaceResources.getFontRegistry().put("SUBJECTIVE_OBSERVATION_CREATION_CONTROL_DEFAULT_FONT", this.getFont().getFontData());
    this.boldLabelFont = JFaceResources.getFontRegistry().getBold("SUBJECTIVE_OBSERVATION_CREATION_CONTROL_DEFAULT_FONT");
    
    Composite parent = this;
    
    // Create default layout for this control. We'll use grid layout
    GridLayout layoutForControl = new GridLayout();
    parent.setLayout(layoutForControl);
    // Setting numColumns after setLayout still works, because GridLayout reads its fields only
    // when the layout is computed.
    layoutForControl.numColumns = 1;
    
    //
    // Create 'timestamp' group (header)
    //    
    groupTime = new Group(parent, SWT.NONE);
    groupTime.setText("Observation time");

    GridData gdTime = new GridData();
    gdTime.horizontalAlignment = GridData.FILL;
    gdTime.verticalAlignment = GridData.FILL;
    gdTime.grabExcessHorizontalSpace = true;
    groupTime.setLayoutData(gdTime);    
    
    GridLayout layout = new GridLayout();
    layout.makeColumnsEqualWidth = true;
    layout.numColumns = 1;
    groupTime.setLayout(layout);    

    //
    // Create time range control in 'timestamp' group
    //
    timeRangeControl = new TimeRangeControl(groupTime);
    timeRangeControl.addListener(this);
    
    //
    // Create 'message' group (entry for the observation message)
    //
    groupMessage = new Group(parent, SWT.NONE);
    groupMessage.setText("Observation text");

    GridData gdMessage = new GridData();
    gdMessage.horizontalAlignment = GridData.FILL;
    gdMessage.verticalAlignment = GridData.FILL;
    gdMessage.grabExcessHorizontalSpace = true;
    groupMessage.setLayoutData(gdMessage);    
    createControlsForObservationText();

    //
    // Create context controls
    //
    // Create group to hold the context association options
    this.groupContext =  new Group(parent, SWT.NONE);
    this.groupContext.setText("Associated context for observation");
    
    // Define layout data for grid
    GridData gdContext = new GridData();
    gdContext.grabExcessHorizontalSpace = true;
    gdContext.grabExcessVerticalSpace = false;
    gdContext.horizontalAlignment = GridData.FILL;
    groupContext.setLayoutData(gdContext);
    
    createControlsForContextGroup();
    
    //
    // Create 'type' group (selection of the observation type)
    //
    // Create group to hold the list of Observation types
    this.groupTypeNew =  new Group(parent, SWT.NONE);
    this.groupTypeNew.setText("Observation type  (select only one)");
    
    // Define layout data for grid
    GridData gdTypeGroup = new GridData();
    gdTypeGroup.grabExcessHorizontalSpace = true;
    gdTypeGroup.grabExcessVerticalSpace = false;
    gdTypeGroup.horizontalAlignment = GridData.FILL;
    groupTypeNew.setLayoutData(gdTypeGroup);  
    
    createControlsForTypeNew(this.boldLabelFont);
    
    // Focus on the textbox for observation message
    messageInputTextbox.setFocus();
  }


  /**
   * Create controls for entering observation textual message
   *
   */
  private void createControlsForObservationText() {
    // Create grid layout for the message group
    GridLayout layout = new GridLayout();
    layout.makeColumnsEqualWidth = true;
    layout.numColumns = 2;
    this.groupMessage.setLayout(layout);
    
    // Input contents text box
    GridData gdInputTextbox = new GridData();
    // Height and width are hints. Because of the FILL alignment and grabbed space, the box can
    // still grow wider than 500.
    gdInputTextbox.heightHint = SubjectiveObservationEditingControl.DEFAULT_MESSAGE_TEXTBOX_HEIGHT;
    gdInputTextbox.widthHint = SubjectiveObservationEditingControl.DEFAULT_MESSAGE_TEXTBOX_WIDTH;
    gdInputTextbox.grabExcessHorizontalSpace = true;
    gdInputTextbox.horizontalAlignment = GridData.FILL;
    // The box spans both columns of the message group, so the recording button and checkbox share
    // the row below it.
    gdInputTextbox.horizontalSpan = 2;
    messageInputTextbox = new Text(this.groupMessage, SWT.SINGLE | SWT.WRAP | SWT.BORDER);
    messageInputTextbox.setLayoutData(gdInputTextbox);
    messageInputTextbox.setTextLimit(SubjectiveObservationEditingControl.MAX_MESSAGEBOX_CHARS);
    messageInputTextbox.addModifyListener(new ModifyListener() {
      
      public void modifyText(ModifyEvent e) {
        Text messageTextbox = (Text)e.getSource();
        String value = messageTextbox.getText();
        // Every keystroke updates the observation's message and notifies the listener. Calling
        // setMessageInDialog fires this too.
        changeObservationMessageText(value);
      }
    });
    
    // 'User recording' button
    this.buttonReviewRecording = new Button(this.groupMessage,  SWT.PUSH);
    this.buttonReviewRecording.setText("No recording set");
    GridData gdReviewRecording = new GridData();
    gdReviewRecording.horizontalAlignment = SWT.CENTER;
    buttonReviewRecording.setLayoutData(gdReviewRecording);
    // The button stays disabled until a recording id is supplied by setSoundRecordingInfoInDialog
    // or loadObservationContentsIntoControl.
    buttonReviewRecording.setEnabled(false);
    buttonReviewRecording.setVisible(true);
    buttonReviewRecording.addSelectionListener(new SelectionListener() {
        
      public void widgetSelected(SelectionEvent e) {
        playbackAttachedSoundFromDialog();
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    
    // 'Include user recording' checkbox
    this.checkboxIncludeSoundRecording = new Button(this.groupMessage,  SWT.CHECK);
    this.checkboxIncludeSoundRecording.setText("Associate recording");
    GridData gdIncludeRecording = new GridData();
    gdIncludeRecording.horizontalAlignment = SWT.CENTER;
    this.checkboxIncludeSoundRecording.setSelection(false);
    this.checkboxIncludeSoundRecording.setEnabled(false);
    this.checkboxIncludeSoundRecording.setLayoutData(gdIncludeRecording);
    this.checkboxIncludeSoundRecording.setVisible(true);
    this.checkboxIncludeSoundRecording.addSelectionListener(new SelectionListener() {
      
      public void widgetSelected(SelectionEvent e) {
        boolean state = checkboxIncludeSoundRecording.getSelection();
        // The stored recording id is passed back in. If it is null,
        // changeObservationRecordingAssociation keeps whatever id it already holds.
        changeObservationRecordingAssociation(state, associatedSoundRecordingId);
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    
        // Force the editor textbox to grab the same amount of horizontal space as the rest of dialog
    gdInputTextbox.grabExcessHorizontalSpace = true;    
  }
  
  /**
   * Create controls for 'type group' in an observation viewer.
   * @param boldLabelFont - Font to be used for 'bolded' labels
   */
  @SuppressWarnings("deprecation")
  private void createControlsForTypeNew(Font boldLabelFont) {
    // Obtain the local reference to manager of observation type representations
    ObservationTypeRepresentationsManager typeManager = ObservationTypeRepresentationsManager.getInstance(); 
         
    // Obtain the list of categories (together with their contained types) for presentation
    categorizedTypeRepresentations = typeManager.obtainCategorizedTypesForPresentation();
    
    // Calculate number of columns that we'll need
    final int TOTAL_COLUMNS = 2;
    
    // Create grid layout for the type group
    GridLayout layout = new GridLayout();
    layout.makeColumnsEqualWidth = false;
    this.groupTypeNew.setLayout(layout);
    layout.numColumns = TOTAL_COLUMNS;
    
    // Create list control for main category
    this.lstMainCategory = new org.eclipse.swt.widgets.List(this.groupTypeNew, SWT.SINGLE);
    
    // Fill in the list with placeholder entries (one per category) to size it
    final int numCategories = categorizedTypeRepresentations.size();
    // The placeholder entries give the list a preferred size before the real names are known.
    // populateCategoryList removes them.
    for (int i = 0; i < numCategories; i++)
      this.lstMainCategory.add(CATEGORY_LIST_FILLER);      
    
    GridData gdMainCategoryList = new GridData();
    gdMainCategoryList.grabExcessHorizontalSpace = true;
    gdMainCategoryList.grabExcessVerticalSpace = true;
    gdMainCategoryList.horizontalSpan = 1;
    gdMainCategoryList.minimumWidth = 300;
    gdMainCategoryList.minimumHeight = 200;
    this.lstMainCategory.setLayoutData(gdMainCategoryList);
    this.lstMainCategory.addSelectionListener(new SelectionListener() {      
      public void widgetSelected(SelectionEvent e) {
        handleCategoryListSelectionChange();    
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    
    // Create list control for the type
    this.lstTypeInCategory = new org.eclipse.swt.widgets.List(this.groupTypeNew, SWT.SINGLE);
    GridData gdTypeInTypeList = new GridData();
    gdTypeInTypeList.grabExcessHorizontalSpace = true;
    gdTypeInTypeList.horizontalSpan = 1;
    this.lstTypeInCategory.setLayoutData(gdMainCategoryList);
    this.lstTypeInCategory.addSelectionListener(new SelectionListener() {
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
      
      public void widgetSelected(SelectionEvent e) {
        handleTypeListSelectionChange();
      }
    });    
    
    // Add further placeholder entries for sizing
    final int maxTypesPerCategory = numCategories;
    for (int i = 0; i < maxTypesPerCategory; i++) {
      this.lstMainCategory.add(TYPES_LIST_FILLER);
    }
  }
  
  /**
   * Fill in the category list from the observation type repository information.
   */
  private void populateCategoryList() {
    // This clears the sizing placeholders so that list index i is the same as
    // arCurrentlyDisplayedCategories[i]. Both selection handlers depend on that.
    this.lstMainCategory.removeAll();
    final int numCategories = categorizedTypeRepresentations.size();
    this.arCurrentlyDisplayedCategories = new IObservationCategoryRepresentation[numCategories];
    int index = 0;    
    // Categories keep the order returned by the type manager, and the list shows them in that same
    // order.
    for (Pair<IObservationCategoryRepresentation, java.util.List<IObservationTypeRepresentation>> pair : this.categorizedTypeRepresentations)
      this.arCurrentlyDisplayedCategories[index++] = pair.first;    
    
    for (int i = 0; i < this.arCurrentlyDisplayedCategories.length; i++) {
      String catName = this.arCurrentlyDisplayedCategories[i].getShortName();
      this.lstMainCategory.add(catName);
    }    
  }
  
  /**
   * Fill in the type list from the observation type repository information, for a specific category.
   */
  private void populateTypeList(String categoryId) {    
    // The old types are removed first. The list and arCurrentlyDisplayedTypes are only rebuilt
    // when a matching category id is found.
    this.lstTypeInCategory.removeAll();
    
    // Find the description of this category
    IObservationCategoryRepresentation matchingCategory = null;
    java.util.List<IObservationTypeRepresentation> typesInMatchingCategory = null;
    for (Pair<IObservationCategoryRepresentation, java.util.List<IObservationTypeRepresentation>> pair : this.categorizedTypeRepresentations) {
      IObservationCategoryRepresentation category = pair.first;      
      if (category.getId().equals(categoryId)) {      
        matchingCategory = category;
        typesInMatchingCategory = pair.second;
        break;
      }
    }
    
    // If no category has this id, the type list is left empty and disabled, and
    // arCurrentlyDisplayedTypes keeps its previous contents.
    if (matchingCategory == null) {
      // No category with such ID
      this.lstTypeInCategory.setEnabled(false);
      return;
    }
    
    // Populate the type list
    this.arCurrentlyDisplayedTypes = new IObservationTypeRepresentation[typesInMatchingCategory.size()];
    int index = 0;    
    for (IObservationTypeRepresentation type : typesInMatchingCategory)
      this.arCurrentlyDisplayedTypes[index++] = type;    
    
    for (int i = 0; i < this.arCurrentlyDisplayedTypes.length; i++) {
      String typeName = this.arCurrentlyDisplayedTypes[i].getShortName();
      this.lstTypeInCategory.add(typeName);
    }      
      
  }
  
  /**
   * Handle category list selection change
   */
  private void handleCategoryListSelectionChange() {
    // A return value of -1 means nothing is selected. The type list and its backing array are then
    // cleared together.
    int selectionIndex = this.lstMainCategory.getSelectionIndex();
    if (selectionIndex == -1) {
      // Empty the type list
      this.lstTypeInCategory.removeAll();
      this.lstTypeInCategory.setEnabled(false);
      this.arCurrentlyDisplayedTypes = null;
      return;
    }
    
    assert(selectionIndex < this.arCurrentlyDisplayedCategories.length);
    // The list and the array are filled in the same order, so the selected index maps straight to
    // its category.
    IObservationCategoryRepresentation category = this.arCurrentlyDisplayedCategories[selectionIndex];
    populateTypeList(category.getId());
    
    // Select the first element in the type list (if available)
    if (this.arCurrentlyDisplayedTypes.length > 0) {
      this.lstTypeInCategory.setSelection(0);
      // Setting the selection from code sends no SWT selection event, so the type change is
      // applied here directly.
      changeObservationType(arCurrentlyDisplayedTypes[0].getId());
    }
  }
  
  private void handleTypeListSelectionChange() {
    int typeSelectionIndex = this.lstTypeInCategory.getSelectionIndex();
    if (typeSelectionIndex == -1) {
      changeObservationType(null);
      return;
    }
    
    // The type list and arCurrentlyDisplayedTypes are filled together in populateTypeList, so the
    // index lines up.
    assert(typeSelectionIndex < this.arCurrentlyDisplayedTypes.length);
    IObservationTypeRepresentation type = this.arCurrentlyDisplayedTypes[typeSelectionIndex];
    changeObservationType(type.getId());
  }
  

  
  /**
   * Create controls for the 'context group' in an observation viewer.
   */
  @SuppressWarnings("deprecation")
  private void createControlsForContextGroup() {
    // Calculate number of columns that we'll need
    final int TOTAL_COLUMNS = 2;
    
    // Create grid layout for the context group
    GridLayout layout = new GridLayout();
    layout.makeColumnsEqualWidth = false;
    this.groupContext.setLayout(layout);
    layout.numColumns = TOTAL_COLUMNS;     

    // Radio button for 'none' context
    this.rbContextNone = new Button(groupContext, SWT.RADIO);
    // Only "none" starts enabled. The resource and entity options are enabled by
    // loadContextDetailsIntoControl when the context supplies them.
    rbContextNone.setText(SubjectiveObservationEditingControl.DEFAULT_CONTEXT_TEXT_NOT_ASSOCIATED);
    GridData gdNoneButton = new GridData();
    gdNoneButton.grabExcessHorizontalSpace = true;
    gdNoneButton.horizontalSpan = 2;
    rbContextNone.setLayoutData(gdNoneButton);
    rbContextNone.addSelectionListener(new SelectionListener() {
      
      public void widgetSelected(SelectionEvent e) {
        // Each radio button writes its association type into the shared EclipseContext, and the
        // listener is then notified.
        changeObservationContextAssociationBasedOnDialogState(EclipseContext.ContextAssociationType.NONE);
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    }); 
    
    // Radio button for 'resource level' context
    this.rbContextResource = new Button(groupContext, SWT.RADIO);
    rbContextResource.setText(SubjectiveObservationEditingControl.DEFAULT_CONTEXT_TEXT_ASSOCIATE_WITH_RESOURCE);
    GridData gdResourceButton = new GridData();
    gdResourceButton.horizontalSpan = 2;
    gdResourceButton.grabExcessHorizontalSpace = true;
    rbContextResource.setLayoutData(gdResourceButton);
    rbContextResource.setEnabled(false);
    rbContextResource.addSelectionListener(new SelectionListener() {
      
      public void widgetSelected(SelectionEvent e) {
        changeObservationContextAssociationBasedOnDialogState(EclipseContext.ContextAssociationType.RESOURCE_ONLY);
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    
    // Radio button for 'entity and resource level' context
    this.rbContextEntityAndResource = new Button(groupContext, SWT.RADIO);
    rbContextEntityAndResource.setText(SubjectiveObservationEditingControl.DEFAULT_CONTEXT_TEXT_ASSOCIATE_WITH_RESOURCE_AND_ENTITY);
    GridData gdEntityButton = new GridData();
    gdEntityButton.horizontalSpan = 2;
    gdEntityButton.grabExcessHorizontalSpace = true;
    rbContextEntityAndResource.setLayoutData(gdEntityButton);
    rbContextEntityAndResource.setEnabled(false);
    rbContextEntityAndResource.addSelectionListener(new SelectionListener() {
      
      public void widgetSelected(SelectionEvent e) {
        changeObservationContextAssociationBasedOnDialogState(EclipseContext.ContextAssociationType.RESOURCE_AND_ENTITY);
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });
    
    // Checkbox for 'include selection in the context' option
    this.cbAssociateWithTextSelection = new Button(groupContext, SWT.CHECK);
    cbAssociateWithTextSelection.setText(SubjectiveObservationEditingControl.DEFAULT_CONTEXT_SELECTION_TEXT);
    cbAssociateWithTextSelection.setEnabled(false);
    cbAssociateWithTextSelection.addSelectionListener(new SelectionListener() {
      
      public void widgetSelected(SelectionEvent e) {
        boolean value = cbAssociateWithTextSelection.getSelection();
        // The checkbox state is written into the shared EclipseContext and reported to the
        // listener.
        changeObservationAssociationWithSelectionBasedOnDialogState(value);
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });    
    
    // Read-only text box maintaining the contents of the selection
    this.textSelectionText = new Text(groupContext, SWT.BORDER | SWT.WRAP | SWT.MULTI);
    // The box only shows the captured selection text. loadContextDetailsIntoControl makes it
    // visible when the context has a non-empty selection.
    textSelectionText.setEditable(false);
    textSelectionText.setEnabled(false);
    textSelectionText.setVisible(false);
    // A white background keeps the read-only, disabled box from looking greyed out.
    textSelectionText.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
    textSelectionText.setText(SubjectiveObservationEditingControl.DEFAULT_CONTEXT_SELECTION_TEXT);
    GridData gdTextSelection = new GridData();
    gdTextSelection.heightHint = SubjectiveObservationEditingControl.SELECTION_TEXTBOX_HEIGHT;
    gdTextSelection.widthHint = SubjectiveObservationEditingControl.SELECTION_TEXTBOX_WIDTHT;
    gdTextSelection.grabExcessHorizontalSpace = true;
    gdTextSelection.grabExcessHorizontalSpace = true;
    gdTextSelection.grabExcessVerticalSpace = true;
    textSelectionText.setLayoutData(gdTextSelection);
  }
  
  /**
   * Associate the button with the observation type with the 
   * same name (if defined). Call this really only for group controls.
   */
  protected void associateTypeAndButton(String typename, Button button) {
    // Add mappings to the maps
    this.mapButtonToType.put(button, typename);
    this.mapTypeToButton.put(typename, button);
    
    // If this type is hinted as bold, tell the button to bold its font
    if (SubjectiveObservationConstants.getBoldHintForType(typename)) {
      button.setFont(this.boldLabelFont);
    }
    
    // Add listener
    button.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        Button b = (Button)e.getSource();
        // The type is looked up from the clicked button, so one listener body serves every button.
        String type = mapButtonToType.get(b);
        changeObservationType(type);
      }
      
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });    
  }
  
  // Helper methods for changing dialog state  
  private void setMessageInDialog(String newMessage) {
    this.messageInputTextbox.setText(newMessage);
  }
  
  /**
   * Selects the category and type list entries for typeId. It throws a RuntimeException if the
   * manager does not know the type, if the type has no category, or if either entry is not among
   * the displayed ones.
   */
  private void setObservationTypeInDialog(String typeId) {
    // Find the category for this type
    ObservationTypeRepresentationsManager manager = ObservationTypeRepresentationsManager.getInstance();
    java.util.List<String> categories = manager.getCategoryIdsForType(typeId);
    if (categories == null)
      throw new RuntimeException("Invalid type: " + typeId);
    else if (categories.isEmpty())
      throw new RuntimeException("Unassigned type: " + typeId);
    
    // A type may belong to several categories, and only the first one returned is selected.
    String selectedCategoryId = categories.get(0);
    
    // Find the index of this category in the list
    int indexInCategoryList = -1;
    for (int i = 0; i < this.arCurrentlyDisplayedCategories.length; i++) {
      if (this.arCurrentlyDisplayedCategories[i].getId().equals(selectedCategoryId)) {
        indexInCategoryList = i;
        break;
      }
    }
    
    if (indexInCategoryList == -1)
      throw new RuntimeException("Cannot find appropriate category");
    
    // Selecting from code fires no listener. That is why populateTypeList is called explicitly
    // next, and the observation is not rewritten while it is being loaded.
    this.lstMainCategory.setSelection(indexInCategoryList);
    
    // Populate the type list
    populateTypeList(selectedCategoryId);
    
    // Find the index of this type in the list
    int indexInTypeList = -1;
    for (int i = 0; i < this.arCurrentlyDisplayedTypes.length; i++) {
      if (this.arCurrentlyDisplayedTypes[i].getId().equals(typeId)) {
        indexInTypeList = i;
        break;
      }
    }
    
    if (indexInTypeList == -1)
      throw new RuntimeException("Cannot find appropriate type");
    
    // Setting the selection from code does not call changeObservationType, so the stored type id
    // stays as it was loaded.
    this.lstTypeInCategory.setSelection(indexInTypeList);
  }  
  
  /**
   * Applies time edits to the observation. The start time must not be null. If there is no end
   * time, the last activity is set to the start, giving a zero-length range.
   */
  public void onTimeChange(Date startTime, Date endTime) {
    // Propagate the changes in observation's time to the observation object
    this.editedObservationEvent.setFiringTimestamp(startTime.getTime());
    
    if (endTime == null)
      this.editedObservationEvent.setLastActivityTimestamp(startTime.getTime());
    else
      this.editedObservationEvent.setLastActivityTimestamp(endTime.getTime());
  }
  
  /**
   * The null checks let this be called before the context controls exist.
   */
  public void setAssociateWithTextSelectionInDialog(boolean value) {
    if (this.cbAssociateWithTextSelection != null)
      this.cbAssociateWithTextSelection.setSelection(value);
  }
  
  /**
   * Only one radio button is selected. Any other association type value leaves the buttons as they
   * are.
   */
  public void setContextAssociationTypeInDialog(EclipseContext.ContextAssociationType associationType) {
    if (associationType == EclipseContext.ContextAssociationType.NONE) {
      if (this.rbContextNone != null) 
        this.rbContextNone.setSelection(true);
      return;
    }
    
    if (associationType == EclipseContext.ContextAssociationType.RESOURCE_ONLY) {
      if (this.rbContextResource != null) 
        this.rbContextResource.setSelection(true);
      return;
    }
    
    if (associationType == EclipseContext.ContextAssociationType.RESOURCE_AND_ENTITY) {
      if (this.rbContextEntityAndResource != null) 
        this.rbContextEntityAndResource.setSelection(true);
      return;
    }
  }  
  
  /**
   * Shows and enables the playback button and the association checkbox for recordingId. The
   * checkbox state comes from associateWithRecording, and no change event is fired.
   */
  public void setSoundRecordingInfoInDialog(String recordingId, boolean associateWithRecording) {
    this.associatedSoundRecordingId = recordingId;    
    this.buttonReviewRecording.setVisible(true);
    this.buttonReviewRecording.setEnabled(true);
    this.buttonReviewRecording.setText("Playback recording");    
    this.checkboxIncludeSoundRecording.setVisible(true);
    this.checkboxIncludeSoundRecording.setEnabled(true);
    this.checkboxIncludeSoundRecording.setSelection(associateWithRecording);
  }
  
  public void setTimeInDialog(Date startingTime, Date endingTime) {
    this.timeRangeControl.setFromTimestamp(startingTime, endingTime);
  }
  
  /**
   * Throws a RuntimeException if no recording id is set. Failures in the sound service or the
   * preferences lookup are logged and do not propagate.
   */
  private void playbackAttachedSoundFromDialog() {
    if (this.associatedSoundRecordingId == null)
      throw new RuntimeException("No recording specified");
    
    EMooseConsoleLog.log("Playing back attached sound");
    try {
      SoundCaptureService scs = SoundCaptureService.getInstance();

      // Obtain path to recording files
      Preferences prefs = Activator.getDefault().getPluginPreferences();
      // Recording files are looked up in the directory stored in the plug-in preferences under
      // this key.
      String soundFilePath = prefs.getString("p_subjectiveobserver_sound_path");

      // Set the desired recording files directory
      scs.setRecordingFilesDirectory(soundFilePath);
      scs.requestRecordingPlayback(this.associatedSoundRecordingId);
      
    }
    catch (Exception e) {
      EMooseConsoleLog.printStackTrace(e);
    }    
  }
  
  /**
   * Force the controls in the dialog to reflect the information in the observation being displayed
   */
  public void loadObservationContentsIntoControl() {
    // Ensure we have the observation to be placed in the control
    if (editedObservationEvent == null)
      throw new RuntimeException("No observation event...");
    
    //
    // Begin by loading time into control
    //
    Date startTime = null;
    Date endTime = null;
    
    // A timestamp of 0 is treated as unset and passed on as null. For example, firing 1000 with
    // last activity 0 gives a start time and no end time.
    if (this.editedObservationEvent.getFiringTimestamp() != 0) {
      startTime = new Date(this.editedObservationEvent.getFiringTimestamp());
    }
    
    if (this.editedObservationEvent.getLastActivityTimestamp() != 0) {
      endTime = new Date(this.editedObservationEvent.getLastActivityTimestamp());
    }
    
    this.setTimeInDialog(startTime, endTime);
    
    //
    // Load observation type
    //
    this.setObservationTypeInDialog(this.editedObservationEvent.getTypeId());
    
    //
    // Load observation details
    //
    if (this.editedObservationEvent.getMessageText() != null)
      this.setMessageInDialog(this.editedObservationEvent.getMessageText());
    
    // The key must match the one written and removed in changeObservationRecordingAssociation.
    // Otherwise loaded recordings would not be found.
    String recordingTag = (String)this.editedObservationEvent.getParameters(
        "Attachment.SoundRecording.Id");
    if (recordingTag == null) {
      // There is no recording associated with this observation
      this.associatedSoundRecordingId = null;      
        this.buttonReviewRecording.setEnabled(false);
        this.checkboxIncludeSoundRecording.setEnabled(false);
        this.checkboxIncludeSoundRecording.setSelection(false);      
    }
    else {
      // When a stored id is present, the checkbox starts checked, because the observation already
      // carries that id.
      this.associatedSoundRecordingId = recordingTag;      
      this.buttonReviewRecording.setEnabled(true);
      this.checkboxIncludeSoundRecording.setEnabled(true);
      this.checkboxIncludeSoundRecording.setSelection(true);
      this.buttonReviewRecording.setText("Review Recording");
    }    
  }
  
  /**
   * Force the controls in the dialog to reflect the association context currently active.
   * Known limitations: this control will *not* attempt establish context
   */
  public void loadContextDetailsIntoControl() {
    
    // The Eclipse context is optional; without it there are no details to load
    if (this.currentEclipseContext == null)
      return;
    
    // Update UI based on the current dialog state
    if (this.currentEclipseContext instanceof EclipseJavaEditorContext) {
      EclipseJavaEditorContext jeContext = (EclipseJavaEditorContext)this.currentEclipseContext;
      if (jeContext.typeRoot != null) {
        // Make resource capturing option available

        String resourceName = jeContext.typeRoot.getElementName();
        String messageForResourceAssociation = "Associate with " + resourceName;
        this.rbContextResource.setText(messageForResourceAssociation);
        this.rbContextResource.setEnabled(true);
        
        // See if it makes sense to attach to entity
        if (jeContext.containingJavaElements != null && jeContext.containingJavaElements.size() == 1) {
          String entityName = null;
          IJavaElement element = jeContext.containingJavaElements.get(0);
          entityName = obtainJavaElementName(element);

          String messageForEntityAssociation = "Associate with " + entityName +  " in " + resourceName;
          this.rbContextEntityAndResource.setText(messageForEntityAssociation);
          this.rbContextEntityAndResource.setEnabled(true);
        }
      }
      
      // See if it makes sense to enable the selection capturing
      if (jeContext.getSelectionText() != null && jeContext.getSelectionText().length() > 0) {
        this.cbAssociateWithTextSelection.setEnabled(true);
        this.textSelectionText.setText(jeContext.getSelectionText());
        this.textSelectionText.setVisible(true);
      }
    }
    else {
      // Make resource capturing option available
      if (this.currentEclipseContext.getResourceFilename() != null) {
        String resourceName = this.currentEclipseContext.getResourceFilename();
        String messageForResourceAssociation = "Associate with " + resourceName;
        this.rbContextResource.setText(messageForResourceAssociation);
        this.rbContextResource.setEnabled(true);
        
        // Check if it makes sense to ask to attach to entity
        if (this.currentEclipseContext.getEntityHandle() != null) {  
          String entityName = this.currentEclipseContext.getEntityHandle();
          String messageForEntityAssociation = "Associate with " + entityName +  " in " + resourceName;
          this.rbContextEntityAndResource.setText(messageForEntityAssociation);
          this.rbContextEntityAndResource.setEnabled(true);
        }
      }              
    }
    
    // This runs after the options are enabled. A saved association whose option stayed disabled is
    // still shown as selected.
    this.setContextAssociationTypeInDialog(this.currentEclipseContext.currentlyActiveAssociationType);
    // The checkbox is only ever set to checked here. A false value leaves it in its current state.
    if (this.currentEclipseContext.currentlyActiveSelectionInclusion)
      this.setAssociateWithTextSelectionInDialog(true);    
  }
  
  /**
   * Obtains the Java element name (with label provider text if the element exists)
   */
  private String obtainJavaElementName(IJavaElement element) {
    String entityName;
    if (element.exists())
      entityName = JavaLabelProvider.getInstance().getText(element);
    else
      entityName = element.getElementName();
    return entityName;
  }
  
  public void changeObservationMessageText(String messageText) {
    this.editedObservationEvent.setMessageText(messageText);
    
    this.containingListener.onObservationChanged(editedObservationEvent);
  }
  
  /**
   * A null associatedId keeps the previously stored id. Associating with no stored id writes a
   * null parameter value.
   */
  public void changeObservationRecordingAssociation(boolean associate, String associatedId) {
    if (associatedId != null)
      this.associatedSoundRecordingId = associatedId;
    
    if (associate) {
      this.editedObservationEvent.setParameter(
          "Attachment.SoundRecording.Id", 
          this.associatedSoundRecordingId);
    }
    else {
      this.editedObservationEvent.removeParameter(
          "Attachment.SoundRecording.Id");
    }
    
    this.containingListener.onObservationChanged(editedObservationEvent);
  }
  
  private void changeObservationAssociationWithSelectionBasedOnDialogState(boolean value) {
    // The shared EclipseContext object is changed in place. The listener sees the same instance.
    this.currentEclipseContext.currentlyActiveSelectionInclusion = value;
    
    this.containingListener.onEclipseContextChanged(this.currentEclipseContext);
  }
  
  private void changeObservationContextAssociationBasedOnDialogState(EclipseContext.ContextAssociationType associationType) {
    this.currentEclipseContext.currentlyActiveAssociationType = associationType;
    
    this.containingListener.onEclipseContextChanged(this.currentEclipseContext);
  }
  

  
  /**
   * Throws a RuntimeException if the type is null. Otherwise it sets the type and notifies the
   * listener.
   */
  private void changeObservationType(String observationType) {
    if (observationType == null)
      throw new RuntimeException("Observation type is null in changeObservationType");
    
    this.editedObservationEvent.setTypeId(observationType);
    this.containingListener.onObservationChanged(editedObservationEvent);
  }

}
