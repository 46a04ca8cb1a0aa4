package edu.cmu.emoose.framework.client.eclipse.subjective.localtags.monitor;

import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommon;
import edu.cmu.emoose.framework.client.eclipse.common.ObservationsClientCommonPlugin;
import edu.cmu.emoose.framework.client.eclipse.common.embeddedtags.EMooseTagTypeMappingManager;
import edu.cmu.emoose.framework.client.eclipse.common.logging.EMooseConsoleLog;
import edu.cmu.emoose.framework.client.eclipse.common.model.IVirtualSubjectiveObservationListener;
import edu.cmu.emoose.framework.client.eclipse.common.model.ObservationCreator;
import edu.cmu.emoose.framework.client.eclipse.common.model.observations.IVirtualSubjectiveObservation;
import edu.cmu.emoose.framework.client.eclipse.common.model.observationsmodel.IObservationsModel;
import edu.cmu.emoose.framework.client.eclipse.subjective.localtags.LocalTagConstants;
import edu.cmu.emoose.framework.common.observations.observationevent.IObservationEvent;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationEventNamedParameter;
import edu.cmu.emoose.framework.common.observations.observationevent.ObservationMechanismObjectsFactory;
import edu.cmu.emoose.framework.common.observations.utils.EMooseClientStringsPool;
import edu.cmu.emoose.framework.common.utils.collections.EMooseCollectionUtils;
import edu.cmu.emoose.framework.common.utils.collections.ILinearRange;
import edu.cmu.emoose.framework.common.utils.collections.LinearRange;
import edu.cmu.emoose.framework.common.utils.collections.Pair;
import edu.cmu.emoose.framework.common.utils.collections.TwoLevelMap;
import edu.cmu.emoose.framework.common.utils.collections.impl.ArrayBasedSet;
import edu.cmu.emoose.framework.common.utils.collections.impl.TwoLevelMapImpl;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.EclipseJavaUtils;
import edu.cmu.emoose.framework.common.utils.eclipse.jdt.JavaEntitySeeker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IMember;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Only the pending-update queue is guarded by lockPendingUpdates; the two maps are read and
 * written by the scanning and removal methods without any lock.
 */
public class LocalTagsAndObservationsManager {
	
	/**
	 * Kept in a field so that listenToResources(false) unregisters the same object that
	 * listenToResources(true) registered.
	 */
	private ResourceListener resourceListener = new ResourceListener();

	/**
	 * Holds the tags last found per resource and method; a scan compares fresh text against this
	 * to decide what to add and delete, and removeAllObservationsForResource drops a whole
	 * resource at once.
	 */
	private TwoLevelMap<IResource, IMember, Set<LocalTagRepresentation>> mapResourceToMemberToTagRepresentations = null;
	/**
	 * Links each tracked tag to its live observation. A tag stored in the first map but missing
	 * here has no observation, and the next scan of its method creates one again.
	 */
	private Map<LocalTagRepresentation, IVirtualSubjectiveObservationFromLocalTag> mapTagRepresentationToObservation = null;

	protected List<IVirtualSubjectiveObservationListener> virtualSubjectiveObservationListeners = null;
	
	EMooseClientStringsPool stringsPool = EMooseClientStringsPool.getInstance();
		
	EMooseTagTypeMappingManager tagTypeMappingManager = EMooseTagTypeMappingManager.getInstance();
	
	/**
	 * Written by the resource listener and drained by processResourcesRequiringUpdates; a set, so
	 * a resource changed several times before draining is updated once.
	 */
	protected Set<IResource> resourcesRequiringUpdates = null;
	
	private Pattern patternForTags = null;	
	private Pattern patternForTagsWithComponents = null;
	private Pattern patternForTagsWithinParameter = null;
	private Pattern patternForTodosWithComponents;
	
	/**
	 * Held around both the add in the delta visitor and the pick-then-remove in
	 * processResourcesRequiringUpdates, so that picking and removing an element happen as one
	 * step.
	 */
	private ReentrantLock lockPendingUpdates;
	
	public static final String REGEXP_SPACE = "\\s";
	public static final String REGEXP_SPACE_TYPE = "[\\s]";
	public static final String REGEXP_EQUALS = "=";
	public static final String COLON = ":";
	public static final String REGEXP_MINUS = "-";
	public static final String REGEXP_DOT = "\\.";
	public static final String REGEXP_WORDCHAR = "\\w";
	public static final String REGEXP_ANYCHAR = ".";	
	public static final String REGEXP_ANYCHAR_STAR = REGEXP_ANYCHAR + "*";
	public static final char QUOTE = '"';
	public static final String REGEXP_QUOTE = "\\\""; 
	public static final String REGEXP_WORDCHAR_OR_DOT = "[" + REGEXP_WORDCHAR + REGEXP_DOT + "]";
	
	public static final String REGEXP_MATCH_TAGS_WITH_COMPONENTS = "@tag" + REGEXP_SPACE_TYPE + "+([" + REGEXP_WORDCHAR + REGEXP_DOT + "]+)" + REGEXP_SPACE_TYPE + "*" + "(" + REGEXP_SPACE_TYPE + "+" + REGEXP_MINUS + REGEXP_WORDCHAR_OR_DOT + "+" + REGEXP_EQUALS + REGEXP_QUOTE + REGEXP_ANYCHAR_STAR + REGEXP_QUOTE + ")*" + REGEXP_SPACE_TYPE + "*" + COLON + "(" + REGEXP_ANYCHAR_STAR + ")";
	/**
	 * Uses a lazy .*? so that each match stops at the first closing quote; on  -a="1" -b="2" it
	 * matches twice, giving the pairs (a, 1) and (b, 2).
	 */
	public static final String REGEXP_MATCH_SINGLE_PARAMETER = REGEXP_SPACE_TYPE + "*" + REGEXP_MINUS + "([" + REGEXP_WORDCHAR + REGEXP_DOT + "]+)" + REGEXP_EQUALS + "\\\"(" + REGEXP_ANYCHAR_STAR + "?)\\\"";
	public static final String REGEXP_MATCH_TODO_WITH_COMPONENTS = "(TODO|FIXME+):?" + REGEXP_SPACE_TYPE + "*(" + REGEXP_ANYCHAR_STAR + ")";
	
	/**
	 * Copied as the string "true" into the ExcludeFromEpisodic parameter of every event this class
	 * creates.
	 */
	public static final boolean EXCLUDE_FROM_EPISODIC = true;

	/**
	 * A listener already in the list is not added again, so it gets one callback per addition or
	 * deletion.
	 */
	public void addVirtualSubjectiveObservationListener(IVirtualSubjectiveObservationListener listener) {
		if (virtualSubjectiveObservationListeners.contains(listener))
			return; // already registered
		virtualSubjectiveObservationListeners.add(listener);
	}

	public void removeVirtualSubjectiveObservationListener(IVirtualSubjectiveObservationListener listener) {
		virtualSubjectiveObservationListeners.remove(listener);				
	}

	/**
	 * Every collection, pattern and the lock start out null, so calling any other method before
	 * this one fails.
	 */
	public void init() {
		virtualSubjectiveObservationListeners = new ArrayList<IVirtualSubjectiveObservationListener>(1);
		patternForTagsWithComponents = Pattern.compile(REGEXP_MATCH_TAGS_WITH_COMPONENTS);
		patternForTagsWithinParameter = Pattern.compile(REGEXP_MATCH_SINGLE_PARAMETER);
		patternForTodosWithComponents = Pattern.compile(REGEXP_MATCH_TODO_WITH_COMPONENTS);
		
		mapResourceToMemberToTagRepresentations = new TwoLevelMapImpl<IResource, IMember, Set<LocalTagRepresentation>>();
		mapTagRepresentationToObservation = new HashMap<LocalTagRepresentation, IVirtualSubjectiveObservationFromLocalTag>();
		
		lockPendingUpdates = new ReentrantLock();

		resourcesRequiringUpdates = Collections.synchronizedSet(new HashSet<IResource>());
	}

	/**
	 * Entry point for one queued resource: a resource that no longer exists loses all its
	 * observations, and one with no compilation unit is ignored.
	 */
	public void updateObservationsForResource(IResource resource) {
		// CHECK IF resource still exists
		if (!resource.exists()) {
			// Deleted files cannot be rescanned, so their stored tags and observations are dropped
			// wholesale instead.
			removeAllObservationsForResource(resource);			
			return;
		}
		// Any failure is printed and swallowed so that one bad resource does not stop
		// processResourcesRequiringUpdates from draining the rest.
		try {
			ICompilationUnit cUnit = JavaEntitySeeker.obtainCompilationUnitFromResource(resource);
			// Resources that are not Java compilation units, such as folders or other files queued
			// by the listener, end here.
			if (cUnit == null)
				return;			
			updateObservationsForCompilationUnit(cUnit);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes every observation tied to a tag stored for the resource, then the resource's whole
	 * entry in the tag map. With nothing stored it returns at once, without opening a batch.
	 */
	private void removeAllObservationsForResource(IResource resource) {
		try {
			IObservationsModel observationsList = ObservationsClientCommon.getObservationsModelSingletonInstance();
			// The batch is opened only when the first observation to delete is found, so resources
			// whose tags have no observations cause no empty transaction.
			boolean batchStarted = false;
			Map<IMember, Set<LocalTagRepresentation>> mapForResource = mapResourceToMemberToTagRepresentations.getMapForCategory(resource);
			if (mapForResource == null)
				return;
			for (Set<LocalTagRepresentation> tagsForMember : mapForResource.values()) {
				for (LocalTagRepresentation tag : tagsForMember) {
					// Removing from the tag-to-observation map here keeps it in step with the
					// category removed at the end.
					IVirtualSubjectiveObservationFromLocalTag observation = mapTagRepresentationToObservation.remove(tag);
					if (observation == null)
						continue;
					// DELETE
					if (!batchStarted) {
						observationsList.beginBatchTransaction();
						batchStarted = true;
					}
					deleteObservation(observation);
				}
			}
			if (batchStarted)
				observationsList.endBatchTransaction();
			// Runs after the loop, because the loop iterates over the very map this call discards.
			mapResourceToMemberToTagRepresentations.removeCategory(resource);			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * getAllTypes includes nested member types, so methods of inner classes are scanned too; only
	 * method source is read, so tags in field declarations or type-level comments are not tracked.
	 */
	private void updateObservationsForCompilationUnit(ICompilationUnit cUnit) {
		try {
			for (IType type : cUnit.getAllTypes()) {
				for (IMethod method : type.getMethods()) {
					scanTagsAndUpdateObservationsForSpecificMethod(method, cUnit);
				}
			}
			cUnit.getSource();			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}			

	/**
	 * Diffs the tags now in the method's source against the tags stored for it, then adds
	 * observations for new tags and deletes those for tags no longer present. For example, stored
	 * {A, B} and found {B, C} adds C and deletes A, and B is left as it is.
	 */
	private void scanTagsAndUpdateObservationsForSpecificMethod(IMethod method, ICompilationUnit containingCompilationUnit) {
		try {
			IResource containingResource = containingCompilationUnit.getResource();
			String methodText = method.getSource();
			// A cheap substring test run before any regular expression.
			boolean methodContainsRelevantTokens = doesMethodContainRelevantTokens(methodText);				
			Set<LocalTagRepresentation> setOfOldTagsStoredForThisMethod = mapResourceToMemberToTagRepresentations.get(containingResource, method);
			boolean methodHasOldTags = setOfOldTagsStoredForThisMethod != null && !setOfOldTagsStoredForThisMethod.isEmpty();
			// The scan is skipped only when the text has no marker and nothing was stored; if old
			// tags exist, it must still run so that removed markers lead to deletions.
			if (!methodContainsRelevantTokens && !methodHasOldTags)
				return;
			// The returned set is never null; whether a tag counts as new or old depends on
			// LocalTagRepresentation's equals and hashCode.
			Set<LocalTagRepresentation> tagsInCurrentMethodText = identifyAllTagsInMethodText(method, methodText);
			// IDENTIFY TAGS TO DELETE
			Set<LocalTagRepresentation> setOfTagsToDelete = new HashSet<LocalTagRepresentation>();
			// setOfTagsToDelete can be non-empty only when this set is non-null, which is what
			// lets the delete loop below call remove on it.
			if (setOfOldTagsStoredForThisMethod != null) {
				for (LocalTagRepresentation oldTag : setOfOldTagsStoredForThisMethod) {
					if (tagsInCurrentMethodText == null
							|| !tagsInCurrentMethodText.contains(oldTag))
						setOfTagsToDelete.add(oldTag);
				}
			}
			// IDENTIFY TAGS TO ADD
			Set<LocalTagRepresentation> setOfTagsToAdd = new HashSet<LocalTagRepresentation>();
			if (tagsInCurrentMethodText != null) {
				if (setOfOldTagsStoredForThisMethod != null) {
					for (LocalTagRepresentation currentTag : tagsInCurrentMethodText) {
						// A stored tag whose observation was removed (its kind was switched off) is added again.
						if (!setOfOldTagsStoredForThisMethod.contains(currentTag) || !mapTagRepresentationToObservation.containsKey(currentTag))
							setOfTagsToAdd.add(currentTag);
					}
				}
				else { // no prior tags
					setOfTagsToAdd.addAll(tagsInCurrentMethodText);
				}
			}			
			// first ADD tags, then DELETE missing ones
			if (!setOfTagsToAdd.isEmpty()) {
				// All additions for the method go inside one batch transaction on the model;
				// deletions further down run outside it, one by one.
				IObservationsModel observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();
				observationsModel.beginBatchTransaction();
				for (LocalTagRepresentation newTag : setOfTagsToAdd) {
					handleLocalTagAddition(newTag, containingCompilationUnit, method);
				}
				observationsModel.endBatchTransaction();
			}
			// DELETE
			for (LocalTagRepresentation representation : setOfTagsToDelete) {
				// The tag leaves the stored set even if it has no observation, so it is not
				// treated as deleted again on later scans.
				setOfOldTagsStoredForThisMethod.remove(representation);
				IVirtualSubjectiveObservationFromLocalTag observation = mapTagRepresentationToObservation.get(representation);
				if (observation == null)
					continue;
				mapTagRepresentationToObservation.remove(representation);
				deleteObservation(observation);
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * The two preferences decide which kinds of tags are collected. With both off the result is
	 * empty, so every stored tag of the method is deleted when it is next scanned.
	 */
	private Set<LocalTagRepresentation> identifyAllTagsInMethodText(
			IMethod method, String methodText) {			
		Set<LocalTagRepresentation> accumulator = new HashSet<LocalTagRepresentation>();
		if (isLocalActualTagTrackingEnabled())
			identifyAllActualTagsInMethodText(method, methodText, accumulator);
		if (isLocalTodoTagTrackingEnabled())
			identifyAllTodoTagsInMethodText(method, methodText, accumulator);
		return accumulator;
	}

	private void identifyAllActualTagsInMethodText(IMethod method,
			String methodText, Set<LocalTagRepresentation> accumulator) {
		Matcher matcher = patternForTagsWithComponents.matcher(methodText);
			
		// find continues from the end of the previous match, so several tags in one method yield
		// several representations, each with its own offsets.
		while (matcher.find()) {
			LocalTagRepresentation representation = getActualTagEncounteredRepresentationFromMatcherMatch(matcher, method);
			if (representation == null) // error processing the match
				continue;				
			accumulator.add(representation);
		}
	}

	private void identifyAllTodoTagsInMethodText(IMethod method,
			String methodText, Set<LocalTagRepresentation> accumulator) {
		Matcher matcher = patternForTodosWithComponents.matcher(methodText);
			
		while (matcher.find()) {
			LocalTagRepresentation representation = getTodoTagEncounteredRepresentationFromMatcherMatch(matcher, method);
			if (representation == null) // error processing the match
				continue;				
			accumulator.add(representation);
		}			
	}

	private boolean doesMethodContainRelevantTokens(String methodText) {
		if (methodText.indexOf("@tag") >= 0)
			return true;
		if (methodText.indexOf("TODO") >= 0)
			return true;
		if (methodText.indexOf("FIXME") >= 0)
			return true;
		return false;
	}

	/**
	 * Returns false when no observation could be built; the only caller ignores the result.
	 */
	private boolean handleLocalTagAddition(LocalTagRepresentation representation,
			ICompilationUnit containingCompilationUnit, IMethod method) {
		IVirtualSubjectiveObservationFromLocalTag observation = null;
		observation = mapTagRepresentationToObservation.get(representation);
		// The tag is stored for the method before the observation is built, so if building fails
		// the tag stays without an observation and the next scan tries it again.
		updateMappingFromMembersToTagRepresentations(method, containingCompilationUnit, representation);
		
		observation = generateObservationForLocalTag(representation, method, containingCompilationUnit, true);	
		if (observation == null) {
			EMooseConsoleLog.warning("Failure to create observation for tag " + representation);
			return false;
		}
		// Registered before listeners are told, so a listener already finds the tag mapped to its
		// observation.
		mapTagRepresentationToObservation.put(representation, observation);
		addNewObservationToListAndAnnounce(observation);
		return true;
	}

	/**
	 * Adds the observation to the shared model and then notifies every listener. A null
	 * observation throws, and the exception is caught and printed like any other failure.
	 */
	private void addNewObservationToListAndAnnounce(IVirtualSubjectiveObservation observation) {
		try {
			IObservationsModel observationsModel = ObservationsClientCommon.getObservationsModelSingletonInstance();
			observationsModel.countAllSubjectiveObservations();
			if (observation == null) {
				throw new RuntimeException("Received null observation at addNewObservationToListAndAnnounce");
			}
			observationsModel.attemptAddObservation(observation, observation.getAssociatedObservationEvent(), 
					false,
					false);
			observationsModel.countAllSubjectiveObservations();
			// Listeners are notified only after attemptAddObservation has returned without
			// throwing.
			for (IVirtualSubjectiveObservationListener listener : virtualSubjectiveObservationListeners) {
				listener.onVirtualSubjectiveObservationAdded(observation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private LocalTagRepresentation getActualTagEncounteredRepresentationFromMatcherMatch(
			Matcher matcher, IMethod method) {
		String text = matcher.group();
		int start = matcher.start();
		int end = matcher.end();
		LinearRange range = LinearRange.createFromStartAndEnd(start, end);
		int groupCount = matcher.groupCount();
		if (groupCount < 3) {
			EMooseConsoleLog.warning("CANNOT FIND SUFFICIENT GROUPS IN " + text);
		}
		String tagtype = matcher.group(1);
		String parametersString = matcher.group(2);
		String message = matcher.group(3);
		// Spaces between the colon and the message, and at its end, are trimmed before the text
		// goes into the pool.
		message = message.trim();
		tagtype = stringsPool.processInPool(tagtype, 13);
		
		message = stringsPool.processInPool(message, 4);
		
		// Each key-value pair found in group 2 is copied into the representation, where
		// generateObservationForLocalTag later reads the author and base rating.
		Vector<Pair<String, String>> parameters = breakParametersMatchIntoIndividualParameters(parametersString);
		LocalTagRepresentation representation = new LocalTagRepresentation(text, method.getHandleIdentifier(), range, tagtype, message);
		if (parameters != null) {
			for (Pair<String, String> parameterPair : parameters) {
				representation.addParameter(parameterPair.first, parameterPair.second);
			}
			return representation;
		}
		return representation;
	}

	private LocalTagRepresentation getTodoTagEncounteredRepresentationFromMatcherMatch(
			Matcher matcher, IMethod method) {
		String text = matcher.group();
		int start = matcher.start();
		int end = matcher.end();
		LinearRange range = LinearRange.createFromStartAndEnd(start, end);
		int groupCount = matcher.groupCount();
		if (groupCount < 2) {
			EMooseConsoleLog.warning("CANNOT FIND SUFFICIENT GROUPS IN " + text);
		}
		String tagtype = matcher.group(1);
		String message = matcher.group(2);
		message = message.trim();
		tagtype = stringsPool.processInPool(tagtype, 13);
		message = stringsPool.processInPool(message, 4);
		
		LocalTagRepresentation representation = new LocalTagRepresentation(text, method.getHandleIdentifier(), range, tagtype, message);
		representation.setTaskTag(true);
		return representation;
	}	

	/**
	 * Splits the captured parameter text into key-value pairs in source order. It returns an empty
	 * vector, never null, when the text is null or empty.
	 */
	private Vector<Pair<String, String>> breakParametersMatchIntoIndividualParameters(
			String parametersString) {
		Vector<Pair<String, String>> results = new Vector<Pair<String,String>>(0);
		if (parametersString == null || parametersString.length() == 0)
			return results;
		String currentText = parametersString;
		boolean resume = true; 
		if (resume) {
			Matcher matcher = patternForTagsWithinParameter.matcher(currentText);
			// One pair is added for each -key="value" match.
			while (matcher.find()) {
				String allMatch = matcher.group();
				if (matcher.groupCount() != 2) {
					EMooseConsoleLog.warning("Bad format while parsing tag parameters " + currentText);
					return results;
				}
				String key = matcher.group(1);
				// Keys and values are interned, so repeated strings across many tags share one
				// instance.
				key = key.intern();
				String value = matcher.group(2);
				value = value.intern();
				Pair<String, String> pair = new Pair(key, value);
				results.add(pair);
				if (currentText.length() > allMatch.length()) {
					currentText = currentText.substring(allMatch.length());					
				}
			}
		}
		return results;
	}

	/**
	 * Removes the observation from the model and then notifies listeners. It does not touch either
	 * map, so callers must update those themselves.
	 */
	private void deleteObservation(IVirtualSubjectiveObservationFromLocalTag observation) {		
		try {
			IObservationsModel observationsList = ObservationsClientCommon.getObservationsModelSingletonInstance();
			observationsList.attemptRemoveObservation(observation, true);
			for (IVirtualSubjectiveObservationListener listener : virtualSubjectiveObservationListeners) {
				listener.onVirtualSubjectiveObservationDeleted(observation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the tag to the set stored for the resource and method, creating an ArrayBasedSet when
	 * none exists. A tag already in the set changes nothing.
	 */
	private void updateMappingFromMembersToTagRepresentations(IMethod method, ICompilationUnit containingCompilationUnit, LocalTagRepresentation representation) {
		try {
			IResource resource = containingCompilationUnit.getResource();
			Set<LocalTagRepresentation> existingTags = null;
			existingTags = mapResourceToMemberToTagRepresentations.get(containingCompilationUnit.getResource(), method);
			if (existingTags == null || existingTags.isEmpty() || !existingTags.contains(representation)) {
				if (existingTags == null)
					existingTags = new ArrayBasedSet<LocalTagRepresentation>();
				existingTags.add(representation);
				mapResourceToMemberToTagRepresentations.put(resource, method, existingTags);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an observation event with type, message, timestamps, session data, location and
	 * optional author and rating, then wraps it in an observation object. On an unknown tag type
	 * or any exception it returns null.
	 */
	private IVirtualSubjectiveObservationFromLocalTag generateObservationForLocalTag(LocalTagRepresentation representation,
			IMember containingMember, ICompilationUnit containingCompilationUnit, boolean useCurrentTimestamp) {
		try {
			String typeId = null;
			if (representation.isTaskTag())
				typeId = "observer.subjective.todo.todocomment";
			else 
				typeId = tagTypeMappingManager.getTypeForTag(representation.getTagType());
			if (typeId == null) {
				EMooseConsoleLog.warning("Invalid tag type " + representation.getTagType());
				return null;
			}
			ILinearRange rangeInMember = representation.getTextRangeRelativeToContainer();
			ISourceRange memberRangeInFile = containingMember.getSourceRange();
			// Turns the method-relative range into a file offset by adding the method's source
			// offset: a match at 40 of length 20 in a method starting at 1000 becomes 1040 to
			// 1060.
			LinearRange range = LinearRange.createFromStartAndLength(rangeInMember.getStartOffset() + memberRangeInFile.getOffset(), rangeInMember.getLength());
			String actualMessageText = representation.getMessage();
			long currentTimestamp = System.currentTimeMillis();
			IObservationEvent event = ObservationMechanismObjectsFactory.createObservationEvent(IObservationEvent.ObservationEventClassification.ORIGINAL);
			event.setUniqueId(ObservationMechanismObjectsFactory.generateNewObservationEventUniqueId());
			// The filing timestamp is always set, but the firing timestamp only when asked; the
			// only caller passes true.
			if (useCurrentTimestamp)
				event.setFiringTimestamp(currentTimestamp);
			event.setFilingTimestamp(currentTimestamp);
			event.setAssociatedRecordingTag(ObservationsClientCommon.getCurrentRecordingTag());
			event.setAssociatedUserName(ObservationsClientCommon.getCurrentUserName());
			event.setSessionId(ObservationsClientCommon.getCurrentSessionId());
			event.setTypeId(typeId);
			event.setMessageText(actualMessageText);
			event.setFilingObserverId("SubjectiveObserver.Automated");
			// classification fields
			String resourceId = containingCompilationUnit.getHandleIdentifier();
			resourceId = stringsPool.processInPool(resourceId, 7);				
			String containingTypeName = EclipseJavaUtils.getFullyQualifiedTypeNameFromTypeRoot(containingCompilationUnit);
			containingTypeName = stringsPool.processInPool(containingTypeName, 9);				
			String entityId = containingMember.getHandleIdentifier();
			entityId = stringsPool.processInPool(entityId, 8);				
			String memberName = EclipseJavaUtils.getFullySignaturedNameOfMember(containingMember);
			memberName = stringsPool.processInPool(memberName, 10);				
			// add all named parameters
			event.addParameter(ObservationEventNamedParameter.create("file.portable.name", resourceId));
			event.addParameter(ObservationEventNamedParameter.create("resource.enclosing.java.typename", containingTypeName));
			event.addParameter(ObservationEventNamedParameter.create("entity.enclosing.id", entityId));
			event.setParameter("entity.enclosing.java.membername", memberName);
			String excerpt = representation.getEntireMatchedText();
			excerpt = EMooseClientStringsPool.getInstance().processInPool(excerpt, 11);
			event.setParameter("selection.text.contents", excerpt);
			event.setParameter("selection.text.offset.start", range.getStartOffset());
			event.setParameter("selection.text.offset.end", range.getEndOffset());
			event.setParameter("selection.text.length", range.getLength());
			event.setParameter("Observation.Flags.ExcludeFromEpisodic", Boolean.toString(EXCLUDE_FROM_EPISODIC));
			// Only these two tag parameters are carried into the event; any other parameter on the
			// tag is ignored here.
			if (representation.hasParameter(LocalTagConstants.TAG_PARAMETER_AUTHOR))
				event.setParameter("meta.author", representation.getParameter(LocalTagConstants.TAG_PARAMETER_AUTHOR));
			if (representation.hasParameter(LocalTagConstants.TAG_PARAMETER_BASE_RATING))
				event.setParameter("rating.base", representation.getParameter(LocalTagConstants.TAG_PARAMETER_BASE_RATING));
			IVirtualSubjectiveObservationFromLocalTag observation = null;
			// The concrete class follows the task-tag flag; removeObservationsForActualTags and
			// removeObservationsForTodoTags later pick observations by their interface type.
			if (representation.isTaskTag())
				observation = new VirtualSubjectiveObservationFromLocalTodoTagImpl();
			else 
				observation = new VirtualSubjectiveObservationFromLocalActualTagImpl();
			ObservationCreator.setupObservationFromEvent(event, observation, false);
			return observation;
		}
		catch (Exception e) {
			EMooseConsoleLog.printStackTrace(e);
			return null;
		}
	}

	/**
	 * Processes queued resources one at a time until the queue is empty, including any that are
	 * added while the loop is running.
	 */
	public void processResourcesRequiringUpdates() {
		try {
			while (true) {
				IResource resource;
				try {
					// The lock is held only while one resource is picked and removed, so the
					// listener can keep queueing while a resource is being scanned.
					lockPendingUpdates.lock();
					if (resourcesRequiringUpdates.isEmpty())
						return;
					resource = (IResource) EMooseCollectionUtils.getAnyElement(resourcesRequiringUpdates);
					resourcesRequiringUpdates.remove(resource);
				}
				finally {
					lockPendingUpdates.unlock();
				}
				// Called outside the lock, because rescanning a file can take a long time.
				updateObservationsForResource(resource);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Stops listening first, so that no new resources are queued while the observations of both
	 * kinds are removed. The stored tag map is left as it is.
	 */
	public void disconnectCompletely() {
		try {
			EMooseConsoleLog.criticallog("Completely disconnecting model");
			listenToResources(false);
			removeObservationsForActualTags();
			removeObservationsForTodoTags();
			
			virtualSubjectiveObservationListeners.clear();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers for POST_CHANGE events only, so resources are queued after the workspace change
	 * has been applied.
	 */
	public void listenToResources(boolean listen) {
		if (listen)
			ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceListener, IResourceChangeEvent.POST_CHANGE);
		else
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceListener);
	}
	
	/**
	 * Only queues resources; it never scans them, so the queue stays unprocessed until
	 * processResourcesRequiringUpdates is called.
	 */
	protected class ResourceListener implements IResourceChangeListener {

		// queues every resource in the delta for a later update pass
		private class ResourceDeltaVisitor implements IResourceDeltaVisitor {
			/**
			 * Every resource in the delta is queued, whatever its kind or change type, including
			 * folders, projects and removed files.
			 */
			public boolean visit(IResourceDelta delta) throws CoreException {
				delta.getKind();
				IResource resource = delta.getResource();
				try {
					lockPendingUpdates.lock();
					resourcesRequiringUpdates.add(resource);
				}
				finally {
					lockPendingUpdates.unlock();
				}
				// Returning true makes the visitor descend into children, so every changed file
				// under a changed folder is reached.
				return true;
			}
		}

		/**
		 * A CoreException from the visit is logged, and any resources queued before it stay in the
		 * queue.
		 */
		public void resourceChanged(IResourceChangeEvent event) {
			try {
				event.getDelta().accept(new ResourceDeltaVisitor());
			} catch (CoreException e) {
				EMooseConsoleLog.printStackTrace(e);
			}
		}
	}
	
	/**
	 * Reads the preference store on every call, so changing the setting takes effect at the next
	 * scan.
	 */
	public boolean isLocalActualTagTrackingEnabled() {
		IPreferenceStore preferenceStore = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		Boolean isLocalTagTrackingEnabled = preferenceStore.getBoolean("P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_LOCAL_TAGS_OBSERVATIONS");
		if (isLocalTagTrackingEnabled != null && isLocalTagTrackingEnabled)
			return true;
		return false;
	}
	
	public boolean isLocalTodoTagTrackingEnabled() {
		IPreferenceStore preferenceStore = ObservationsClientCommonPlugin.getDefault().getPreferenceStore();
		Boolean isLocalTodoTrackingEnabled = preferenceStore.getBoolean("P_EMOOSE_VIRTUALOBSERVATIONS_TRACK_TODO_COMMENTS");
		if (isLocalTodoTrackingEnabled != null && isLocalTodoTrackingEnabled)
			return true;
		return false;
	}

	/**
	 * Only observations from actual tags are deleted; their map entries go too, so that the next
	 * scan with tracking on adds them again.
	 */
	public void removeObservationsForActualTags() {
		// Removing through the iterator drops the entry from the map while looping, without a
		// ConcurrentModificationException.
		for (Iterator<IVirtualSubjectiveObservationFromLocalTag> it = mapTagRepresentationToObservation.values().iterator(); it.hasNext();) {
			IVirtualSubjectiveObservationFromLocalTag observation = it.next();
			if (!(observation instanceof IVirtualSubjectiveObservationFromLocalActualTag))
				continue;
			it.remove();
			deleteObservation(observation);
		}
	}

	public void removeObservationsForTodoTags() {
		for (Iterator<IVirtualSubjectiveObservationFromLocalTag> it = mapTagRepresentationToObservation.values().iterator(); it.hasNext();) {
			IVirtualSubjectiveObservationFromLocalTag observation = it.next();
			if (!(observation instanceof IVirtualSubjectiveObservationFromLocalTodoTag))
				continue;
			it.remove();
			deleteObservation(observation);
		}
	}
}
