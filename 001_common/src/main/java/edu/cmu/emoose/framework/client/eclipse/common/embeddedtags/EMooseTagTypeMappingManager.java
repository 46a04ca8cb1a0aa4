package edu.cmu.emoose.framework.client.eclipse.common.embeddedtags;

import java.util.Map;
import java.util.TreeMap;

public class EMooseTagTypeMappingManager {
	//predefined tags
	public static final String PREFIX_GENERAL = "general";
	/**
	 * The PREFIX_ constants, USAGE_LOCKING and REFERENCE_GENERAL2 get no entry in initialize, so
	 * getTypeForTag returns null for them.
	 */
	public static final String PREFIX_TASK = "task";
	
	public static final String TASK_TODO = "task.todo";
		
	public static final String PREFIX_MINITASK = "minitask";
	
	public static final String MINITASK_TODO = "minitask.todo";
	
	public static final String PREFIX_USAGE = "usage";
	
	public static final String USAGE_GENERAL2 = "usage.general";
	public static final String USAGE_PROTOCOL = "usage.protocol";
	public static final String USAGE_THREADING = "usage.threading";
	public static final String USAGE_LOCKING = "usage.locking";
	public static final String USAGE_PARAMETER = "usage.parameter";
	public static final String USAGE_RETURN = "usage.return";
	public static final String USAGE_PATTERNROLE = "usage.patternrole";
	public static final String USAGE_ASSOCIATION = "usage.association";
	public static final String USAGE_SIDEEFFECT = "usage.sideeffect";
	public static final String USAGE_LIMITATION = "usage.limitation";
	public static final String USAGE_RESTRICTION = "usage.restriction";
	public static final String USAGE_PERFORMANCE = "usage.performance";
	public static final String USAGE_SECURITY = "usage.security";
	public static final String USAGE_ALTERNATIVE = "usage.alternative";
	public static final String USAGE_RECOMMENDATION = "usage.recommendation";
	
	public static final String PREFIX_TODO = "todo";
	
	public static final String TODO_GENERAL2 = "todo.general";
	public static final String TODO_TASK = "todo.task";
	public static final String TODO_MINITASK = "todo.minitask";
	public static final String TODO_STEP = "todo.step";
	public static final String TODO_LOCAL = "todo.local";
	public static final String TODO_LOOKOUT = "todo.lookout";
	public static final String TODO_REFACTOR = "todo.refactor";
	public static final String TODO_OPTIMIZE = "todo.optimize";
	
	public static final String PREFIX_BUG = "bug";
	
	public static final String BUG_GENERAL2 = "bug.general";
	public static final String BUG_TASK = "bug.task";
	public static final String BUG_UNRELATED = "bug.unrelated";
	public static final String BUG_RESOLVED = "bug.resolved";
	public static final String BUG_FILED = "bug.filed";
	
	public static final String PREFIX_CONTEXT = "artifact";
	
	public static final String CONTEXT_DECISION = "artifact.decision";
	public static final String CONTEXT_ASSUMPTION = "artifact.assumption";
	public static final String CONTEXT_RATIONALE = "artifact.rationale";
	public static final String CONTEXT_EXPLANATION = "artifact.explanation";
	public static final String CONTEXT_LIMITATION = "artifact.limitation";
	public static final String CONTEXT_PROBLEM = "artifact.problem";
	public static final String CONTEXT_QUESTION = "artifact.question";
	public static final String CONTEXT_REFACTOR = "artifact.refactor";
	public static final String CONTEXT_OPTIMIZE = "artifact.optimize";
	public static final String CONTEXT_SIDEEFFECT = "artifact.sideeffect";
	
	public static final String PREFIX_REFERENCE = "reference";
	
	public static final String REFERENCE_GENERAL2 = "reference.general";
	public static final String REFERENCE_EXTERNALDOC = "reference.document";
	public static final String REFERENCE_WEB = "reference.web";
	
	/**
	 * Keyed by tag name and valued by type id, and null until initialize runs. As a TreeMap it
	 * iterates its entries in key order, which getTagForType depends on.
	 */
	protected Map<String,String> mapTagNamesToEMooseTypes = null;
	
	private EMooseTagTypeMappingManager() {
	}
	
	public void initialize() {
		// Each call replaces the map with a fresh one, so calling initialize again rebuilds the
		// same pairs from scratch.
		mapTagNamesToEMooseTypes = new TreeMap<String, String>();
			
		mapTagNamesToEMooseTypes.put(TASK_TODO, "observer.subjective.task.high.todo");
		mapTagNamesToEMooseTypes.put(MINITASK_TODO, "observer.subjective.task.low.todo");
		
		mapTagNamesToEMooseTypes.put(USAGE_GENERAL2, "observer.subjective.artifactusage.general");	
		mapTagNamesToEMooseTypes.put(USAGE_PROTOCOL, "observer.subjective.artifactusage.protocol");
		mapTagNamesToEMooseTypes.put(USAGE_THREADING, "observer.subjective.artifactusage.threading");
		mapTagNamesToEMooseTypes.put(USAGE_PARAMETER, "observer.subjective.artifactusage.parameter");
		mapTagNamesToEMooseTypes.put(USAGE_RETURN, "observer.subjective.artifactusage.returnvalue");
		mapTagNamesToEMooseTypes.put(USAGE_PATTERNROLE, "observer.subjective.artifactusage.patterns.role");
		mapTagNamesToEMooseTypes.put(USAGE_ASSOCIATION, "observer.subjective.artifactusage.association.general");
		mapTagNamesToEMooseTypes.put(USAGE_SIDEEFFECT, "observer.subjective.commenting.context.sideeffect");
		mapTagNamesToEMooseTypes.put(USAGE_RESTRICTION, "observer.subjective.artifactusage.restriction");
		mapTagNamesToEMooseTypes.put(USAGE_SECURITY, "observer.subjective.artifactusage.security");
		mapTagNamesToEMooseTypes.put(USAGE_LIMITATION, "observer.subjective.artifactusage.limitation");
		mapTagNamesToEMooseTypes.put(USAGE_PERFORMANCE, "observer.subjective.artifactusage.performance");
		mapTagNamesToEMooseTypes.put(USAGE_ALTERNATIVE, "observer.subjective.artifactusage.alternative");
		mapTagNamesToEMooseTypes.put(USAGE_RECOMMENDATION, "observer.subjective.artifactusage.recommendation");
	
		mapTagNamesToEMooseTypes.put(TODO_GENERAL2, "observer.subjective.todo.new");
		mapTagNamesToEMooseTypes.put(TODO_TASK, "observer.subjective.task.high.todo");
		mapTagNamesToEMooseTypes.put(TODO_MINITASK, "observer.subjective.task.low.todo");
		mapTagNamesToEMooseTypes.put(TODO_STEP, "observer.subjective.todo.inminitask");
		mapTagNamesToEMooseTypes.put(TODO_LOCAL, "observer.subjective.todo.local.new");
		mapTagNamesToEMooseTypes.put(TODO_LOOKOUT, "observer.subjective.todo.lookout");
		mapTagNamesToEMooseTypes.put(TODO_REFACTOR, "observer.subjective.commenting.context.refactoring");
		mapTagNamesToEMooseTypes.put(TODO_OPTIMIZE, "observer.subjective.commenting.context.optimize");
	
		mapTagNamesToEMooseTypes.put(BUG_GENERAL2, "observer.subjective.bugs.noting");
		mapTagNamesToEMooseTypes.put(BUG_TASK, "observer.subjective.bugs.noting.withintask");
		mapTagNamesToEMooseTypes.put(BUG_UNRELATED, "observer.subjective.bugs.noting.outsidetask");
		mapTagNamesToEMooseTypes.put(BUG_RESOLVED, "observer.subjective.bugs.resolved");
		mapTagNamesToEMooseTypes.put(BUG_FILED, "observer.subjective.bugs.filing");
		
		mapTagNamesToEMooseTypes.put(CONTEXT_DECISION, "observer.subjective.commenting.context.decision");
		mapTagNamesToEMooseTypes.put(CONTEXT_ASSUMPTION, "observer.subjective.commenting.code.assumption");
		mapTagNamesToEMooseTypes.put(CONTEXT_RATIONALE, "observer.subjective.commenting.code.rationale");
		mapTagNamesToEMooseTypes.put(CONTEXT_EXPLANATION, "observer.subjective.commenting.code.explanation");
		mapTagNamesToEMooseTypes.put(CONTEXT_LIMITATION, "observer.subjective.commenting.context.limitation");
		mapTagNamesToEMooseTypes.put(CONTEXT_PROBLEM, "observer.subjective.commenting.context.potentialProblem");
		mapTagNamesToEMooseTypes.put(CONTEXT_QUESTION, "observer.subjective.commenting.context.question");
		mapTagNamesToEMooseTypes.put(CONTEXT_REFACTOR, "observer.subjective.commenting.context.refactoring");
		mapTagNamesToEMooseTypes.put(CONTEXT_OPTIMIZE, "observer.subjective.commenting.context.optimize");
		mapTagNamesToEMooseTypes.put(CONTEXT_SIDEEFFECT, "observer.subjective.commenting.context.sideeffect");
		
		mapTagNamesToEMooseTypes.put(REFERENCE_EXTERNALDOC, "observer.subjective.reference.externaldoc.consult");
		mapTagNamesToEMooseTypes.put(REFERENCE_WEB, "observer.subjective.reference.externalurl.consult");
	}

	public String getTypeForTag(String tagName) {
		String result = mapTagNamesToEMooseTypes.get(tagName.toLowerCase());
		return result;
	}

	public void registerPredefinedTagsWithTagModel() {
		
	}

	public boolean hasTagForType(String typeId) {
		// Takes time linear in the map size, since containsValue scans every entry.
		return mapTagNamesToEMooseTypes.containsValue(typeId);
	}

	public String getTagForType(String typeId) {
		for (Map.Entry<String,String> entry : mapTagNamesToEMooseTypes.entrySet()) {
			if (entry.getValue().equals(typeId)) {
				return entry.getKey();
			}
		}
		
		// This is also the result when typeId is null, since equals never matches null.
		return null;
	}

	public boolean hasTypeForTag(String actualTag) {
		if (mapTagNamesToEMooseTypes.containsKey(actualTag)) {
			return true;
		}
		
		return false;
	}

	private static EMooseTagTypeMappingManager instance = null;

	/**
	 * The instance is created and initialized on the first call, and later calls return the same
	 * object.
	 */
	public static EMooseTagTypeMappingManager getInstance() {
		if (instance == null) {
			instance = new EMooseTagTypeMappingManager();
			instance.initialize();
		}

		return instance;
	}
}
